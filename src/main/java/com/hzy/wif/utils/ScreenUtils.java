/*
 * Converts dp to pixels and reads screen and status bar sizes from the context's resources.
 */
package com.hzy.wif.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes and dp conversion. */
public class ScreenUtils {
    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 3
     * dp at density 2.75 is 8.25, plus 0.5 is 8.75, which casts to 8 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Uses the platform status_bar_height dimension when it exists, otherwise 24 dp converted to
     * pixels.
     */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
