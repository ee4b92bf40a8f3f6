/*
 * Fills a PopupWindow from a PopupParams bundle. PopupParams.apply calls the private setters in a
 * fixed order: content view first, then size, touch handling, optional dimming and optional
 * animation. The controller keeps the content view in mPopupView so callers can find child views
 * after apply. Dimming changes the host activity's window, and nothing here restores it.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** Applies ChoicePopwindow's settings (content view, size, touch, dimming, animation) to the window. */
public class PopupController {
    private final Context context;
    private final PopupWindow popupWindow;
    public View mPopupView;

    public PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    /**
     * The layout is inflated without a parent, so the root's XML layout params are not applied
     * against a container. The window size comes from setWidthAndHeight instead.
     */
    private void setView(int layoutResId) {
        setView(LayoutInflater.from(context).inflate(layoutResId, null));
    }

    private void setView(View view) {
        mPopupView = view;
        popupWindow.setContentView(view);
    }

    /**
     * Zero means unset, and an unset side gets WRAP_CONTENT. For example, mWidth 0 and mHeight 600
     * give a wrap-width window 600 pixels high.
     */
    private void setWidthAndHeight(int width, int height) {
        popupWindow.setWidth(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width);
        popupWindow.setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
    }

    /** Dims the screen behind the popup: 1.0 is no dimming, lower is darker. */
    public void setBackGroundLevel(float level) {
        // Only an Activity context has a window to dim; any other context leaves the screen
        // unchanged. The alpha stays until another call sets it, so restoring 1.0 after dismissal
        // is up to the caller.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = level;
            window.setAttributes(params);
        }
    }

    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    private void setOutsideTouchable(boolean touchable) {
        // A background drawable is set together with the touch flags. Focusable follows touchable,
        // so a non-touchable popup also takes no key input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(touchable);
        popupWindow.setFocusable(touchable);
    }

    /** The settings collected by ChoicePopwindow.Builer. */
    public static class PopupParams {
        public Context mContext;
        public View mView;
        public int layoutResId;
        public int mWidth;
        public int mHeight;
        public boolean isShowBg;
        public float bg_level;
        /**
         * Defaults to true, so outside touches are enabled unless the builder turns them off.
         */
        public boolean isTouchable = true;
        public boolean isShowAnim;
        public int animationStyle;

        public PopupParams(Context context) {
            mContext = context;
        }

        /**
         * A supplied view wins over layoutResId. With neither, apply throws before the window is
         * touched, so a popup cannot be shown without content.
         */
        public void apply(PopupController controller) {
            if (mView != null) {
                controller.setView(mView);
            } else if (layoutResId != 0) {
                controller.setView(layoutResId);
            } else {
                throw new IllegalArgumentException("PopupView is null");
            }
            controller.setWidthAndHeight(mWidth, mHeight);
            controller.setOutsideTouchable(isTouchable);
            // bg_level and animationStyle are read only when their flags are set; otherwise the
            // window keeps its current dimming and animation.
            if (isShowBg) {
                controller.setBackGroundLevel(bg_level);
            }
            if (isShowAnim) {
                controller.setAnimationStyle(animationStyle);
            }
        }
    }
}
