/*
 * A PopupWindow built through a nested builder. The builder gathers settings into
 * PopupController.PopupParams, and create makes the window, applies those params to its
 * controller, then hands the popup's view to an optional listener for wiring child views.
 * Dismissing resets the background level to 1.0f.
 */
package com.hzy.wif.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class ChoicePopwindow extends PopupWindow{

    PopupController pController;

    public ChoicePopwindow(Context context){
        // The controller is tied to this window; builder params are applied to it later, in
        // create.
        pController = new PopupController(context,this);
    }

    @Override
    public int getHeight() {
        // Reports the content view's current size rather than a size stored on the window.
        return pController.mPopupView.getHeight();
    }


    @Override
    public int getWidth() {
        return pController.mPopupView.getWidth();
    }

    //构建器
    public static class  Builer{
        private PopupController.PopupParams params;
        private ViewInterface listener;
        public Builer(Context context){
            params = new PopupController.PopupParams(context);
        }

        //设置view
        public Builer setView(int layoutResId){
            // The two setView overloads exclude each other: a layout id clears any View, and a
            // View sets the id to 0.
            params.mView = null;
            params.layoutResId = layoutResId;
            return this;
        }

        //设置view
        public Builer setView(View mView){
            params.mView = mView;
            params.layoutResId = 0;
            return this;
        }

        //设置view的监听事件
        public Builer setViewOnclickListener(ViewInterface listener ){
            this.listener = listener;
            return this;
        }

        //设置宽高
        public Builer setWidthAndHeight(int mWidth, int mHeight){
            params.mWidth = mWidth;
            params.mHeight = mHeight;
            return this;
        }

        //设置背景透明度
        public Builer setBackGroundLevel(float bg_level){
            // Setting a level also switches isShowBg on, so calling this method is what enables
            // the background effect.
            params.isShowBg = true;
            params.bg_level = bg_level;
            return this;
        }

        //是否可点击
        public Builer setOutsideTouchable(boolean isTouchable){
            params.isTouchable = isTouchable;
            return this;
        }

         //是否需要动画
        public Builer setAnimationStyle(int animationStyle){
            // Supplying a style is what turns the animation on.
            params.isShowAnim = true;
            params.animationStyle = animationStyle;
            return this;
        }

        public ChoicePopwindow create(){
            //通过P来 实现 popupwindow的属性效果
            final  ChoicePopwindow popupWindow = new ChoicePopwindow(params.mContext);
            //应用参数
            params.apply(popupWindow.pController);
            //设置监听事件
            if(listener != null){
                // Called after params are applied, so the view passed in is the popup's final
                // content; with a View source, layoutResId is 0.
                listener.getChildView(popupWindow.pController.mPopupView, params.layoutResId);
            }
            return popupWindow;
        }

    }

    /**
     * 加载popupwindow布局
     */
    public interface ViewInterface{
        void getChildView(View view, int layoutResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes, passing 1.0f to the controller's setBackGroundLevel so any
        // level set through the builder is reset.
        pController.setBackGroundLevel(1.0f);
    }

}
