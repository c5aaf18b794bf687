/*
 * Reserves dividerHeight pixels under each item through getItemOffsets, then paints a rectangle of
 * that height into the gap in onDraw, spanning the list's width inside its horizontal padding.
 */
package com.sec.seccustomer.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grey divider of the given height (1 dp by default) under every item of a vertical list.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint dividerPaint = new Paint();

    public SimpleDividerDecoration(Context context) {
        // Rounds the screen density to whole pixels, with a minimum of 1, so 1 dp becomes 2 px at
        // density 1.5 and 1 px at density 0.75.
        this(context, Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)));
    }

    public SimpleDividerDecoration(Context context, int dividerHeight) {
        this.dividerHeight = dividerHeight;
        dividerPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets space; the left, top and right offsets stay 0.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each divider starts at the child's bottom edge, inside the space that getItemOffsets
            // reserved below it.
            float top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }
}
