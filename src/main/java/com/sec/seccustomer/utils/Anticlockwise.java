package com.sec.seccustomer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * A Chronometer that counts down: reStart(seconds) shows the time left as mm:ss (HH:mm:ss from an
 * hour up), calls onTick each second and onTimeComplete when it reaches zero, then stops. It
 * ticks on its own handler, not through Chronometer's start().
 */
public class Anticlockwise extends Chronometer {
    private Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private OnTimeCompleteListener mListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = (endTime - SystemClock.elapsedRealtime() + 999) / 1000;
            if (left <= 0) {
                setText(format(0));
                if (mListener != null) {
                    mListener.onTimeComplete();
                }
            } else {
                setText(format(left));
                if (mListener != null) {
                    mListener.onTick();
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts down from seconds (zero or less completes at the first tick, a second later).
     */
    public void reStart(long seconds) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + seconds * 1000;
        setText(format(Math.max(0, seconds)));
        handler.postDelayed(tick, 1000);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.mListener = listener;
    }

    private static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();

        void onTick();
    }
}
