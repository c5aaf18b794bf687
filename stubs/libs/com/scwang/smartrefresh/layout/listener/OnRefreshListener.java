// Small stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh, not served by any registry), written for this app.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called when the user pulls the content down past the trigger distance. */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
