/*
 * Fixes the order in which a page builds itself. onCreateView inflates bindLayout() without
 * attaching it, then calls initView with the new view, then setListener, then doBusiness with the
 * activity saved in onAttach. Views found in initView are therefore ready when the two later calls
 * run.
 */
package com.sec.seccustomer.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page built from bindLayout(): its view is inflated, then initView, setListener and doBusiness
 * run in that order.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Holds the runtime subclass's simple name; NewArrivalFragment passes it along with its
     * requests.
     */
    protected String TAG = getClass().getSimpleName();
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        setListener();
        // mActivity is set in onAttach, which runs before onCreateView, so it is already set here.
        doBusiness(mActivity);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void doBusiness(Context mContext);
}
