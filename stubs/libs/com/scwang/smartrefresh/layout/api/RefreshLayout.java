// Small stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh, not served by any registry), written for this app.
package com.scwang.smartrefresh.layout.api;

/** What a refresh listener is handed: the layout whose refresh or load-more it runs. */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();

    void setNoMoreData(boolean noMoreData);

    void setEnableLoadMore(boolean enabled);
}
