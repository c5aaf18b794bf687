// Small stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview, not served by any registry), written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** Called on submit with the set date changed to the picked fields. */
    void onTimeSelect(Date date, View v);
}
