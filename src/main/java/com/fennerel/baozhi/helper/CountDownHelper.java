/*
 * Runs a countdown in one-second ticks over an Android CountDownTimer. It can show the remaining
 * seconds as text like "42s" in a TextView, and it reports each tick and the end to a listener.
 * start() disables the TextView while counting, and stop() re-enables it and cancels the timer.
 * When the timer finishes on its own, it calls stop() before notifying the listener. The timer is
 * built once in the constructor, so each helper's total length is fixed.
 */
package com.fennerel.baozhi.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownHelper {
    private TextView textView;
    private CountDownTimer timer;
    private long remainingTicks;
    private long tickMillis;

    private CountDownListener listener;

    public CountDownHelper(TextView textView, long totalSeconds) {
        this(textView, totalSeconds, 1000);
    }

    public CountDownHelper(long totalSeconds) {
        this(null, totalSeconds, 1000);
    }

    private CountDownHelper(TextView textView, long totalSeconds, long tickMillis) {
        this.textView = textView;
        this.remainingTicks = totalSeconds;
        this.tickMillis = tickMillis;
        this.timer = new CountDownTimer(remainingTicks * 1000, tickMillis) {
            @Override
            public void onTick(long l) {
                // Converts the milliseconds left into whole ticks by truncating, e.g. 4999 ms with
                // 1000 ms ticks gives 4.
                remainingTicks = l / CountDownHelper.this.tickMillis;
                if (CountDownHelper.this.textView != null) {
                    CountDownHelper.this.textView.setText(String.format("%ds", remainingTicks));
                }
                if (CountDownHelper.this.listener != null) {
                    CountDownHelper.this.listener.onTick2((int) remainingTicks);
                }
            }

            @Override
            public void onFinish() {
                stop();
                if (CountDownHelper.this.listener != null) {
                    CountDownHelper.this.listener.onFinish2();
                }
            }
        };
    }

    public void start() {
        if (textView != null) {
            textView.setEnabled(false);
        }
        timer.start();
    }

    public void stop() {
        if (textView != null) {
            textView.setEnabled(true);
        }
        timer.cancel();
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onTick2(int remainingSeconds);

        void onFinish2();
    }
}
