/*
 * Binds CommentBean reviews into list rows showing the reviewer's name, the date as yyyy-MM-dd,
 * the comment text, a star rating and an avatar loaded with Glide. The rows are inflated by
 * RecyclerViewBaseAdapter from a single layout.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;

import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.CommentBean;
import com.sec.seccustomer.ui.widget.RoundImageView;
import com.sec.seccustomer.utils.DateTimeUtil;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CommentsAdapter extends RecyclerViewBaseAdapter<CommentBean> {
    public CommentsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, CommentBean item) {
        holder.setText(R.id.tv_user_name_cmm, item.getName());
        // Converts created_at seconds to milliseconds in long arithmetic, for example
        // 1,700,000,000 becomes 1,700,000,000,000, which fits only in a long.
        holder.setText(R.id.tv_comment_time_cmm,  DateTimeUtil.formatDateTime(item.getCreated_at()*1000L, "yyyy-MM-dd"));
        holder.setText(R.id.tv_comment_content_cmm, item.getComment());
        MaterialRatingBar ratingBar = holder.findViewbyId(R.id.ratingBar_comment_cmm);
        // The rating is passed through as given; any clamping to the bar's star range is left to
        // the bar.
        ratingBar.setRating(item.getRating());

        RoundImageView roundImageView = holder.findViewbyId(R.id.riv_user_headImg_cmm);
        // A failed load falls back to the same placeholder used during loading.
        GlideApp.with(mContext)
                .load(item.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .error(R.mipmap.icon_placeholder_girl)
                .into(roundImageView);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_list_item_comment;
    }
}
