/*
 * Binds Beautys items into a staggered list of cards. Each card shows a favourite checkbox,
 * distance, name, rating, image and an availability label. Checkbox changes update the item's
 * fav_id and are reported through an OnLikeButtonCheckListener with the item's artist id. The
 * listener must be set through the setter before rows are bound. Status decides the label and
 * whether the image is desaturated. Since holders are recycled, every per-row state is reset on
 * each bind.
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

public class HotAdapter extends RecyclerViewBaseAdapter<Beautys> {
    private OnLikeButtonCheckListener mOnLikeButtonCheckListener;

    public HotAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, Beautys item) {
        AppCompatCheckBox starCheckBox = holder.findViewbyId(R.id.star_button_hot);
        // The old listener is removed first so that setChecked below, on a recycled holder, does
        // not fire the previous item's callback and send a spurious like or unlike.
        starCheckBox.setOnCheckedChangeListener(null);
        // Only a fav_id of "1", in any letter case, counts as favourited; any other value shows
        // the box unchecked.
        starCheckBox.setChecked(item.getFav_id().equalsIgnoreCase("1"));

        // If no listener is set when the row is bound, the row has no change listener, so taps
        // toggle the box without updating fav_id or reporting anything.
        if(mOnLikeButtonCheckListener != null) {
            final String artistId = item.getArtist_id();
            starCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Storing the new state on the item keeps the box correct when this row is
                    // rebound after scrolling.
                    item.setFav_id(isChecked ? "1" : "0");
                    if(isChecked)
                        mOnLikeButtonCheckListener.OnLike(buttonView, artistId);
                    else
                        mOnLikeButtonCheckListener.OnUnLike(buttonView, artistId);
                }
            });
        }

        holder.setText(R.id.tv_distance_hot, DisFormatUtil.formatDistanceStr(item.getDistance()));
        holder.setText(R.id.tv_girl_name_hot, item.getName());
        MaterialRatingBar ratingBar = holder.findViewbyId(R.id.ratingBar_girl);
        ratingBar.setRating(item.getRating());
        ImageView imageView = holder.findViewbyId(R.id.image_item_hot);
        // Loading asBitmap into MyImageViewTarget passes Glide a Bitmap rather than a Drawable for
        // display in the image view.
        GlideApp.with(mContext).asBitmap()
                .load(item.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .into(new MyImageViewTarget(imageView));

        TextView tv_work_state_ss = holder.findViewbyId(R.id.tv_girl_status_hot);

        int status = item.getStatus();
        // Statuses 0 and 3 both mean offline. Status 2 is working. Status 1 and any unknown value
        // hide the label.
        switch (status) {
            case 0:
            case 3:
                tv_work_state_ss.setVisibility(View.VISIBLE);//offline
                tv_work_state_ss.setText("Offline");
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 is fully grey and 1 is unchanged, so 0.2 leaves offline photos
                // mostly grey. The filter stays on the ImageView until it is cleared.
                matrix.setSaturation(0.2f);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                imageView.setColorFilter(filter);
                break;
            case 2://working
                tv_work_state_ss.setVisibility(View.VISIBLE);
                tv_work_state_ss.setText("Working");
                // Clearing is required because a recycled view may still carry the grey filter
                // from an offline item.
                imageView.clearColorFilter();
                break;
            case 1:
            default:
                tv_work_state_ss.setVisibility(View.GONE);
                // The text is emptied as well as hidden, so a row that becomes visible again never
                // shows an old label.
                tv_work_state_ss.setText("");
                imageView.clearColorFilter();
                break;
        }
    }

    /**
     * Call this before rows are bound; rows already bound keep whatever listener state they had.
     */
    public void setmOnLikeButtonCheckListener(OnLikeButtonCheckListener mOnLikeButtonCheckListener) {
        this.mOnLikeButtonCheckListener = mOnLikeButtonCheckListener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_pinterest_item_hot;
    }
}
