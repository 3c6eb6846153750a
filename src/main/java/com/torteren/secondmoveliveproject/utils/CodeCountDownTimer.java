/*
 * A CountDownTimer that shows the remaining seconds on a TextView and keeps it disabled while
 * counting, then re-enables it at the end. It stops itself once the activity is finishing.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the get-code button, which stays disabled until the count ends.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final Activity activity;
    private final TextView textView;

    public CodeCountDownTimer(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Cancelling also skips onFinish, so a closing screen's views are not touched again.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setEnabled(false);
        // Rounds up to whole seconds: 59001 ms shows "60s" and 59000 ms shows "59s".
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
