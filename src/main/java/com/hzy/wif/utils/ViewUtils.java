/*
 * Shows one shared loading dialog over an activity, either at once or after a two-second delay,
 * and dismisses it. The delayed overload sets isWaiting, and when its timer completes on the main
 * thread it calls the immediate overload only if cancelLoadingDialog has not cleared the flag in
 * the meantime. Quick operations therefore finish without the dialog appearing. The immediate
 * overload returns early while loadingDialog still refers to a showing dialog, so this class keeps
 * at most one on screen.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzy.wif.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.LogUtils;

public class ViewUtils {
	/**
	 * Held weakly so a dialog left here does not keep its activity alive; get() may return null
	 * once collected. A shown dialog stays reachable through its window until dismissed; while it is
	 * set up, createLoadingDialog holds it in a local.
	 */
	public static WeakReference<Dialog> loadingDialog;

    /**
     * Set by the delayed overload and cleared by cancelLoadingDialog. One flag serves all pending
     * timers, so creating at 0 s, cancelling at 1 s and creating again at 1.5 s lets the first
     * timer show the dialog at 2 s.
     */
    private static boolean isWaiting;

    /**
     * 创建加载窗口
     */
    public static void createLoadingDialog(final Activity activity, boolean cancelableOnTouchOutside, String msg) {
        if (null == activity) {
            return;
        }



        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.view_loading_dialog, null);// 得到加载view
        RelativeLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        TextView tvText = v.findViewById(R.id.tv_text);

        tvText.setText(msg);

        try{
            // While a dialog is still showing, no new one is created and msg is not applied to the
            // existing one.
            if (null != loadingDialog && null != loadingDialog.get() && loadingDialog.get().isShowing()){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // 创建自定义样式dialog
        Dialog dialog;
        // An activity embedded in a parent activity uses the parent's window, so the dialog is
        // built on the parent when getParent() is non-null.
        if ( null !=activity.getParent()){
            dialog = new Dialog(activity.getParent(), R.style.loading_dialog);
        }else{
            dialog = new Dialog(activity, R.style.loading_dialog);
        }
        loadingDialog = new WeakReference<>(dialog);
        dialog.setCancelable(true);// 按退键返回可取消Dialog
        dialog.setCanceledOnTouchOutside(false);// Dialog界面以外触碰不可退出
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        dialog.setContentView(layout);
        // A window cannot be added for a finishing or destroyed activity, so in that case the
        // dialog is created and referenced but never shown.
        if (!activity.isFinishing() && !activity.isDestroyed()){
            dialog.show();
        }




    }

    /**
     * 显示加载窗口
     */
    public static void createLoadingDialog(final Activity context, final  String msg) {

        isWaiting=true;

        // delay emits two seconds after subscription, and observeOn delivers onComplete on the
        // main thread, where the dialog can be created.
        Observable.just(1).delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.d("ViewUtils + onSubscribe  "+context.getLocalClassName());
                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtils.d("ViewUtils + onNext  "+context.getLocalClassName());
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("ViewUtils + onError  "+context.getLocalClassName());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("ViewUtils + onComplete  "+isWaiting+"  "+context.getLocalClassName());
                        if (isWaiting){
                            ViewUtils.createLoadingDialog(context,true,msg);
                        }
                    }
                });
    }
    /**
     * 取消所有加载窗口
     */
    public static void cancelLoadingDialog() {
        // Cleared before dismissing so that pending delayed calls skip their dialog even when none
        // is showing yet.
        isWaiting=false;
        try{
            if (null != loadingDialog &&null != loadingDialog.get() && loadingDialog.get().isShowing()){
                loadingDialog.get().dismiss();
                loadingDialog=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
