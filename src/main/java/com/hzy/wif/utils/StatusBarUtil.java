package com.hzy.wif.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/** Status bar height and the colour of its icons and text. */
public class StatusBarUtil {
    /** Dark status bar text and icons when {@code dark} is true (for light backgrounds), else light. */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        // The dark-icon flag exists only from Android M (API 23); on earlier versions nothing
        // changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so that other system UI flags on the decor view are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; an id of 0 means it was not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Falls back to 24 dp when the platform resource is missing.
        return ScreenUtils.dip2px(context, 24f);
    }
}
