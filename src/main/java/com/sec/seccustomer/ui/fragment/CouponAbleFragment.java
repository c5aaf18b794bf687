/*
 * Shows a vertical list driven by CouponAdapter inside the shared normal list layout, filled with
 * ten locally built strings rather than with data from a request.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.CouponAdapter;
import com.sec.seccustomer.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 可使用 fragment
 */

public class CouponAbleFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private CouponAdapter mAdapter;


    @Override
    public int bindLayout() {
        return R.layout.fragment_recy_list_normal;
    }

    @Override
    public void initView(View view) {
        // doBusiness uses mRecyclerView, so it relies on initView having bound it from this layout
        // first.
        mRecyclerView = $(view, R.id.recyclerView_frag_normal);

    }

    /**
     * No listeners are attached, so the rows react to no clicks from this fragment.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context context) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CouponAdapter(context);
        mRecyclerView.setAdapter(mAdapter);

        // Builds ten entries, the fixed prefix followed by 0 through 9, and hands them all to the
        // adapter at once.
        List<String> list=new ArrayList<>();
        for(int i=0; i<10; i++){
            list.add("sdsdsdsdsds"+i);
        }
        mAdapter.setDatas(list);
    }


}
