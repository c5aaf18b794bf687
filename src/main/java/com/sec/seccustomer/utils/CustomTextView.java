/*
 * An AppCompatTextView that adds nothing: both constructors pass straight to it, so text keeps the
 * typeface from its attributes or theme.
 */
package com.sec.seccustomer.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view (the default font).
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
