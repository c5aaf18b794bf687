// Small stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (com.scwang.smartrefresh, not served by any registry), written for this app.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {

    /** Called when the end of the list is reached or the content is pulled up at its end. */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
