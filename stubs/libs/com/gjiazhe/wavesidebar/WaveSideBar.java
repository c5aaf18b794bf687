// Small stand-in for WaveSideBar (com.gjiazhe.wavesidebar, not served by any registry), written for this app.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical column of index letters. Touching or dragging over a letter highlights it and
 * reports it once to the listener.
 */
public class WaveSideBar extends View {
    private String[] mIndexItems = new String[0];
    private OnSelectIndexItemListener mListener;
    private int mSelected = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String... indexItems) {
        mIndexItems = indexItems;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        float max = 16 * getResources().getDisplayMetrics().scaledDensity;
        return Math.min(max, (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(1, mIndexItems.length));
    }

    /** The letters are centred vertically as one block. */
    private float top() {
        return (getHeight() - itemHeight() * mIndexItems.length) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        mPaint.setTextSize(itemHeight * 0.75f);
        float top = top();
        for (int i = 0; i < mIndexItems.length; i++) {
            // The touched letter is only drawn in red and bold here. The library's bar bulges into
            // a wave around the touch point, which this stub never draws.
            mPaint.setColor(i == mSelected ? Color.RED : Color.DKGRAY);
            mPaint.setFakeBoldText(i == mSelected);
            canvas.drawText(mIndexItems[i], getWidth() / 2f, top + itemHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - top()) / itemHeight());
                index = Math.max(0, Math.min(mIndexItems.length - 1, index));
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSelectIndexItem(mIndexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
