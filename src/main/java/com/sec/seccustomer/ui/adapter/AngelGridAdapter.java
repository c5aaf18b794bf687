/*
 * Binds AngelBean items into a grid of round avatars with an optional work-state label. A status
 * of 1 hides the label, 2 shows "Working" and 3 shows "Book Next Available". The avatar is loaded
 * through Glide with a placeholder. Inflation and holder handling come from
 * RecyclerViewBaseAdapter, which calls bindData and getItemLayoutId.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.AngelBean;
import com.sec.seccustomer.ui.widget.RoundImageView;

public class AngelGridAdapter extends RecyclerViewBaseAdapter<AngelBean> {
    public AngelGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, AngelBean item) {
        TextView tv_work_state_ss = holder.findViewbyId(R.id.tv_work_state_ss);
        int status = item.getStatus();
        // Values other than 1, 2 and 3 leave the label's visibility and text as they were, which
        // on a recycled holder means the previous item's state.
        switch (status) {
            case 1:
                tv_work_state_ss.setVisibility(View.GONE);
                break;
            case 2://working
                tv_work_state_ss.setVisibility(View.VISIBLE);
                tv_work_state_ss.setText("Working");
                break;
            case 3://Book Next Available
                tv_work_state_ss.setVisibility(View.VISIBLE);
                tv_work_state_ss.setText("Book Next Available");
                break;
            default:
                break;
        }
        RoundImageView ivMyGirlAvatar = holder.findViewbyId(R.id.riv_girl_ss);
        // The same placeholder image is used while loading and when the load fails, so a bad image
        // URL still shows a picture.
        GlideApp.with(mContext)
                .load(item.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .error(R.mipmap.icon_placeholder_girl)
                .into(ivMyGirlAvatar);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // viewType is ignored; every cell uses this one layout.
        return R.layout.recy_grid_item_store_subcoat;
    }
}
