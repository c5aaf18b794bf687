// Small stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by any registry), written for this app.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A dialog with a NumberPicker wheel for each field that setType turned on, and cancel and
 * submit buttons. Submit reports the set date with the picked fields.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private Calendar mDate = Calendar.getInstance();

    public TimePickerView(final TimePickerBuilder builder) {
        mDialog = new Dialog(builder.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(builder.context);
        final Button cancel = new Button(builder.context);
        cancel.setText(builder.cancelText);
        final Button submit = new Button(builder.context);
        submit.setText(builder.submitText);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < builder.type.length && builder.type[i]) {
                // Each wheel here is a platform NumberPicker rather than the library's own
                // WheelView.
                mWheels[i] = new NumberPicker(builder.context);
                // The limits here are fixed, so the day wheel always runs from 1 to 31 whatever
                // month is picked. Android-PickerView instead limits the day range to the chosen
                // month and year. Calendar is lenient by default, so submitting February 31 rolls
                // the result forward into March.
                mWheels[i].setMinValue(RANGES[i][0]);
                mWheels[i].setMaxValue(RANGES[i][1]);
                wheels.addView(mWheels[i]);
                TextView label = new TextView(builder.context);
                label.setText(builder.labels[i]);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                wheels.addView(label);
            }
        }
        root.addView(wheels);
        mDialog.setContentView(root);
        if (!builder.isDialog) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (builder.cancelListener != null) {
                    builder.cancelListener.onClick(v);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = (Calendar) mDate.clone();
                for (int i = 0; i < FIELDS.length; i++) {
                    if (mWheels[i] != null) {
                        // Calendar months count from 0, the month wheel from 1.
                        picked.set(FIELDS[i], mWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                    }
                }
                mDialog.dismiss();
                builder.timeSelectListener.onTimeSelect(picked.getTime(), v);
            }
        });
    }

    /** Sets the date that submit starts from and turns the wheels to it. */
    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null) {
                int value = mDate.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                mWheels[i].setValue(Math.max(RANGES[i][0], Math.min(RANGES[i][1], value)));
            }
        }
    }

    public void show() {
        mDialog.show();
    }
}
