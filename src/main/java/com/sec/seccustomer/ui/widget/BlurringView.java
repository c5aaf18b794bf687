/*
 * Paints a frosted-glass look on each draw. It renders the given view into a bitmap an eighth of
 * this view's size, aligned so the part under this view fills it. It blurs that bitmap with two
 * rounds of row-then-column box passes, stretches it back over this view and tints it white. With
 * no view set, or a zero size, only the tint is drawn.
 */
package com.sec.seccustomer.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (the part lying under this one) under a translucent white
 * tint. The copy is taken on each draw, so invalidate() after that view changes.
 */
public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private static final int RADIUS = 3;
    private static final int TINT = Color.argb(0x99, 0xFF, 0xFF, 0xFF);

    private View blurredView;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && getWidth() > 0 && getHeight() > 0) {
            // The bitmap keeps at least one pixel per side, so views under 8 px still get one; a
            // 360x200 px view gives 45x25.
            int w = Math.max(1, getWidth() / DOWNSAMPLE);
            int h = Math.max(1, getHeight() / DOWNSAMPLE);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas copy = new Canvas(bitmap);
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationInWindow(mine);
            blurredView.getLocationInWindow(theirs);
            copy.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // The translation comes after the scale, so it is in full-size pixels. With the other
            // view at y 0 and this one at y 100, it moves by -100, so the row under this view
            // lands at the bitmap's top.
            copy.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
            // Areas the other view leaves transparent blur as white rather than as empty.
            copy.drawColor(Color.WHITE);
            blurredView.draw(copy);

            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // two box passes come close to a gaussian blur
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, w, h, true);
                boxBlur(pixels, w, h, false);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            canvas.save();
            canvas.scale((float) getWidth() / w, (float) getHeight() / h);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.restore();
            bitmap.recycle();
        }
        canvas.drawColor(TINT);
    }

    /**
     * Averages each pixel with its RADIUS neighbours on either side, along rows or along columns.
     */
    private static void boxBlur(int[] pixels, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each row or column is copied first, so the averages read original values rather than
        // ones already rewritten in this pass.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near an edge the window is cut short and count shrinks: position 0 averages 4
                // pixels, not 7.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                pixels[horizontal ? l * w + i : i * w + l] =
                        Color.argb(a / count, r / count, g / count, b / count);
            }
        }
    }
}
