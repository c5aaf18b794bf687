/*
 * Supplies coupon rows from a single layout through RecyclerViewBaseAdapter.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;

import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;

public class CouponAdapter extends RecyclerViewBaseAdapter<String> {
    public CouponAdapter(Context context) {
        super(context);
    }

    /**
     * Binds nothing, so each row appears exactly as the layout inflates it and the String item is
     * not read.
     */
    @Override
    protected void bindData(RecyclerViewHolder holder, int position, String item) {

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_list_item_coupon;
    }
}
