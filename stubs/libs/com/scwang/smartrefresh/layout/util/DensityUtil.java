// Small stand-in for SmartRefreshLayout's DensityUtil (com.scwang.smartrefresh, not served by any registry), written for this app.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** Converts dp to pixels with the display density, rounded to the nearest pixel. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
