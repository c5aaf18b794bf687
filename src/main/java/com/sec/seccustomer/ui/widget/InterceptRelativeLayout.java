/*
 * A RelativeLayout whose intercept flag decides who gets touches. While it is set, the layout
 * claims every event before its children see it and consumes it itself; while clear, both steps
 * fall back to RelativeLayout.
 */
package com.sec.seccustomer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, while intercept is set, takes every touch and keeps it from its children.
 */
public class InterceptRelativeLayout extends RelativeLayout {
    private boolean intercept;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the down event makes the rest of the gesture come here too.
        return intercept || super.onTouchEvent(event);
    }
}
