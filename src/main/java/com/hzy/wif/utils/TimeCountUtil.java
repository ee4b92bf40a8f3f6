/*
 * Drives a get-code button with CountDownTimer. Each tick disables the button and shows the
 * seconds left, and onFinish enables it with the ask-again text. The owner must call start(), and
 * the activity supplies the formatted string.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.hzy.wif.R;

/** Countdown on a "get code" button: disabled and counting down, then enabled to ask again. */
public class TimeCountUtil extends CountDownTimer {
    private final Activity activity;
    private final TextView textView;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Adding 999 rounds up, so the label never shows 0 before the finish. For example, 59,001
        // ms left gives 60,000 / 1000 = 60 s, and 40,000 ms gives 40.
        textView.setText(activity.getString(R.string.framework_count_down, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(R.string.framework_get_code_again);
    }
}
