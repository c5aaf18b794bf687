/*
 * Fills artist cards from Beautys items: a favourite checkbox, distance, name, rating, an image
 * loaded with Glide, and a status label. Ticking or unticking the checkbox writes the new state
 * back to the item's fav_id and reports the like or unlike to the listener, if one is set. A
 * memberType of 0 hides the rating bar. Every row uses the same layout.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import com.sec.seccustomer.ui.beans.Beautys;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.utils.DisFormatUtil;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RecommentAdapter extends  RecyclerViewBaseAdapter<Beautys> {

    /**
     * Optional. While it is null, the checkbox is still drawn from fav_id, but a tap changes only
     * the view and not the item.
     */
    private OnLikeButtonCheckListener mOnLikeButtonCheckListener;
    private int memberType;

    public RecommentAdapter(Context context, int memberType) {
        super(context);
        this.memberType=memberType;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, Beautys beautys) {

        AppCompatCheckBox checkBox = holder.findViewbyId(R.id.star_button_hot);
        // The listener is removed before setChecked, so restoring the state of a recycled row does
        // not fire the previous item's listener.
        checkBox.setOnCheckedChangeListener(null);
        // A fav_id of "1", in any letter case, shows the checkbox as ticked; any other value
        // leaves it unticked.
        checkBox.setChecked(beautys.getFav_id().equalsIgnoreCase("1"));

         if (mOnLikeButtonCheckListener != null) {
            final String artistId = beautys.getArtist_id();
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writing fav_id back keeps the item in step with the view, so it shows the
                    // same state when it is rebound after scrolling.
                    beautys.setFav_id(isChecked ? "1" : "0");
                    if (isChecked) {
                        mOnLikeButtonCheckListener.OnLike(buttonView,artistId);
                    } else {
                        mOnLikeButtonCheckListener.OnUnLike(buttonView,artistId);
                    }
                }
            });

        }

        holder.setText(R.id.tv_distance_hot, DisFormatUtil.formatDistanceStr(beautys.getDistance()));
        holder.setText(R.id.tv_girl_name_hot, beautys.getName());

        MaterialRatingBar materialRatingBar = holder.findViewbyId(R.id.ratingBar_girl);
        materialRatingBar.setRating(beautys.getRating());

        ImageView imageView = holder.findViewbyId(R.id.image_item_hot);
        GlideApp.with(mContext).asBitmap().load(beautys.getImage()).placeholder(R.mipmap.icon_placeholder_girl).into(new MyImageViewTarget(imageView));

        TextView tvStatus = holder.findViewbyId(R.id.tv_girl_status_hot);

        // Status 0 or 3 shows "Offline" and greys the image, status 2 shows "Working", and any
        // other value hides the label. Each branch sets or clears the colour filter because the
        // image view may be reused from another row.
        switch (beautys.getStatus()){
            case 0:
            case 3:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("Offline");
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0.2f);  // low saturation, nearly grey
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                imageView.setColorFilter(filter);
                break;

            case 2:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("Working");
                imageView.clearColorFilter();
                break;

            default:
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("");
                imageView.clearColorFilter();
                break;
        }
        // memberType is fixed when the adapter is built, so this choice applies to every row.
        if (memberType==0)
            materialRatingBar.setVisibility(View.GONE);
    }

    /**
     * The listener is attached only during binding, so rows bound before this call pick it up only
     * when they are next rebound.
     */
    public void setmOnLikeButtonCheckListener(OnLikeButtonCheckListener mOnLikeButtonCheckListener) {
        this.mOnLikeButtonCheckListener = mOnLikeButtonCheckListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The viewType argument is ignored, so the adapter has only one row layout.
        return R.layout.recy_pinterest_item_hot;
    }
}
