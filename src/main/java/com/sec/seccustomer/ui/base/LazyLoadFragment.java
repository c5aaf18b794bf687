/*
 * Two flags decide when onFragmentFirstVisible fires: the page must have a view and must be
 * visible to the user. Whichever of onViewCreated or setUserVisibleHint first sees both conditions
 * triggers it. isFirstVisibleDone limits it to once per fragment instance, even when the view is
 * destroyed and created again.
 */
package com.sec.seccustomer.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A BaseFragment inside a ViewPager that calls onFragmentFirstVisible() once, the first time its
 * page is shown to the user (after its view exists).
 */
public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * True from onViewCreated until onDestroyView; it stops setUserVisibleHint from dispatching
     * while there is no view.
     */
    private boolean isViewCreated;
    private boolean isFirstVisibleDone;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    private void dispatchFirstVisible() {
        if (!isFirstVisibleDone) {
            isFirstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    /**
     * Empty by default; subclasses override it for work that should wait until the page is first
     * seen.
     */
    protected void onFragmentFirstVisible() {
    }
}
