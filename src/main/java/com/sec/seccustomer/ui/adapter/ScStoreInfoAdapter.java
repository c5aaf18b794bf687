/*
 * Binds StoreGalleryBean items into grid cells that show the item's image through Glide, with a
 * placeholder while loading and on failure. A play icon appears only when the item has a non-empty
 * URL. The base adapter supplies the holder and calls bindData for each cell.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.StoreGalleryBean;

public class ScStoreInfoAdapter extends RecyclerViewBaseAdapter<StoreGalleryBean> {


    public ScStoreInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, StoreGalleryBean item) {
        ImageView ivPlayVideo = holder.findViewbyId(R.id.iv_asBtn_video_play);
        ImageView ivStoreImg = holder.findViewbyId(R.id.iv_store_img_orVideo_sc);

        GlideApp.with(mContext).load(item.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .error(R.mipmap.icon_placeholder_girl)
                .into(ivStoreImg);
        // TextUtils.isEmpty treats both null and "" as empty. Visibility is set on every bind, so
        // a recycled cell never keeps the previous item's icon state.
        if (TextUtils.isEmpty(item.getUrl())) {
            ivPlayVideo.setVisibility(View.GONE);
        } else {
            ivPlayVideo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_grid_item_sc_store_img;
    }
}
