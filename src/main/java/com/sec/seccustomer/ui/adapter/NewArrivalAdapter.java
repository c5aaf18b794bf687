/*
 * Binds new-arrival entries into a list. Each row shows a like checkbox, distance, name, an image
 * loaded with Glide, and a "Working" label. Like changes are written back to the bean's fav_id and
 * passed, with the entry's user id, to an optional OnLikeButtonCheckListener. Only rows bound
 * after that listener is set report changes.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.MyImageViewTarget;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.NewArrivalBean;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.utils.DisFormatUtil;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class NewArrivalAdapter extends RecyclerViewBaseAdapter<NewArrivalBean> {
    private OnLikeButtonCheckListener mOnLikeButtonCheckListener;
    public NewArrivalAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, final NewArrivalBean itemData) {
        AppCompatCheckBox likeButton = holder.findViewbyId(R.id.star_button_hot);
        // Removing the old listener first stops setChecked below from firing a callback that a
        // recycled view kept from an earlier item.
        likeButton.setOnCheckedChangeListener(null);
        // A fav_id of "1" in any case means liked; getFav_id is dereferenced directly here.
        likeButton.setChecked(itemData.getFav_id().equalsIgnoreCase("1"));
        if (mOnLikeButtonCheckListener != null) {
        final String artistId = itemData.getUser_id();
            likeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writing the new state back to the bean keeps the checkbox right when the row
                    // is bound again after scrolling.
                    itemData.setFav_id(isChecked ? "1" : "0");
                    if (isChecked) {
                        mOnLikeButtonCheckListener.OnLike(compoundButton, artistId);
                    } else {
                        mOnLikeButtonCheckListener.OnUnLike(compoundButton, artistId);
                    }
                }
            });
        }
        holder.setText(R.id.tv_distance_hot, DisFormatUtil.formatDistanceStr(itemData.getDistance()));
        holder.setText(R.id.tv_girl_name_hot, itemData.getName());
        ImageView imageView = holder.findViewbyId(R.id.image_item_hot);
        // The placeholder shows until the bitmap arrives, which is then handed to a
        // MyImageViewTarget wrapping this row's ImageView.
        GlideApp.with(this.mContext)
                .asBitmap()
                .load(itemData.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .into(new MyImageViewTarget(imageView));
        TextView statusText = holder.findViewbyId(R.id.tv_girl_status_hot);
        // Only status 2 shows the label. Any other status hides it and clears its text, so a
        // recycled row never shows an earlier item's label.
        if(itemData.getStatus() == 2){
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Working");
        }else{
            statusText.setVisibility(View.GONE);
            statusText.setText("");
        }
        MaterialRatingBar ratingBar = holder.findViewbyId(R.id.ratingBar_girl);
        // The rating bar is hidden on every row.
        ratingBar.setVisibility(View.GONE);

    }

    public void setmOnLikeButtonCheckListener(OnLikeButtonCheckListener mOnLikeButtonCheckListener) {
        this.mOnLikeButtonCheckListener = mOnLikeButtonCheckListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_pinterest_item_hot;
    }
}
