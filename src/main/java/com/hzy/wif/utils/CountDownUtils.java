package com.hzy.wif.utils;

import android.os.CountDownTimer;

import com.hzy.wif.callBack.TickListener;

/**
 * Timer that forwards each tick and the finish to an optional TickListener.
 */
public class CountDownUtils extends CountDownTimer {

    private TickListener listener;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public CountDownUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownUtils(long millisInFuture, long countDownInterval, TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener, as with the two-argument constructor, ticks and the finish do nothing.
        if(listener!=null){
            listener.tick(millisUntilFinished);
        }

    }

    @Override
    public void onFinish() {
        if(listener!=null){
            listener.done();
        }
    }
}
