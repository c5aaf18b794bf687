/*
 * Lists bulletin entries, each showing its creation date as yyyy/MM/dd and its description text,
 * on rows built by RecyclerViewBaseAdapter.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;

import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.BulletinBean;
import com.sec.seccustomer.utils.DateTimeUtil;

public class BrothelBulletinAdapter extends RecyclerViewBaseAdapter<BulletinBean> {
    public BrothelBulletinAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, BulletinBean item) {
        // created_at is in seconds and the formatter takes milliseconds. The 1000L keeps the
        // product in long, because a value such as 1,700,000,000 times 1000 would overflow int.
        holder.setText(R.id.tv_create_time_bro, DateTimeUtil.formatDateTime(item.getCreated_at() * 1000L, "yyyy/MM/dd"));
        holder.setText(R.id.tv_content_bro, item.getDescription());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_list_item_bro_bulletin;
    }
}
