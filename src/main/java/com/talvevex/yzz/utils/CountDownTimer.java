/*
 * start disables the view and runs a platform timer that ticks each second; stop and release
 * cancel it, with stop also enabling the view, while finishing enables it and restores the text.
 * Instances come from Builder with a TextView set.
 */
package com.talvevex.yzz.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Counts 60 s down on a "get code" text: disabled and showing the seconds left while counting,
 * enabled again when stopped or finished.
 */
public class CountDownTimer {
    private static final long DURATION = 60_000L;
    private final TextView textView;
    private android.os.CountDownTimer timer;

    private CountDownTimer(TextView textView) {
        this.textView = textView;
    }

    public void start() {
        // Cancelling first means a restart never leaves two timers writing to the view.
        cancel();
        textView.setEnabled(false);
        timer = new android.os.CountDownTimer(DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows 60s, and since a tick always has time left it
                // never shows 0s.
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                textView.setEnabled(true);
                textView.setText("重新获取");
            }
        }.start();
    }

    public void stop() {
        cancel();
        textView.setEnabled(true);
    }

    public void release() {
        // Cancels without touching the view, for teardown.
        cancel();
    }

    private void cancel() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public static class Builder {
        private TextView textView;

        public Builder(Context context) {
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public CountDownTimer build() {
            return new CountDownTimer(textView);
        }
    }
}
