package com.hzy.wif.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Glide image options used across the app. */
public class OptionsUtils {
    /** Round avatar. */
    public static RequestOptions circleHeadCrop() {
        return RequestOptions.circleCropTransform();
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions().centerCrop();
    }

    /** Banner pictures fill their frame. */
    public static RequestOptions bannerOptions(Context context) {
        return new RequestOptions().centerCrop();
    }

    /** Centre-cropped with corners rounded by {@code radius} dp. */
    public static RequestOptions transform(Context context, int radius) {
        // RoundedCorners refuses a radius of 0, so 0 dp, or a radius that rounds to 0 px, is
        // raised to 1 px.
        return new RequestOptions().transforms(new CenterCrop(),
                new RoundedCorners(Math.max(1, ScreenUtils.dip2px(context, radius))));
    }
}
