/*
 * Binds each AtristBean into a recycler row with profile text, a fee, a booking-button label
 * chosen from the status code, a Glide-loaded photo, a rating and a live countdown to the booking
 * time. The base adapter calls bindData for each row, using the layout from getItemLayoutId. Taps
 * on the button and the photo go to the two listeners with the row's current layout position, so
 * both setters are meant to be called before rows are tapped. Countdown timers are kept in
 * countDownMap, keyed by the countdown TextView's hash code, so a recycled row cancels its
 * previous timer and cancelAllTimers can stop them all.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.AtristBean;
import com.sec.seccustomer.utils.DisFormatUtil;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ScGrilAdapter extends RecyclerViewBaseAdapter<AtristBean> {
    private ScGrilAdapter.OnImgClickListener mOnImgClickListener;

    private OnBtnClickListener mOnBtnClickListener;

    /**
     * Holds one timer per countdown TextView, keyed by that view's hashCode. A recycled row keeps
     * the same TextView, so a rebind finds the timer it started earlier under the same key.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public ScGrilAdapter(Context context) {
        super(context);
    }

    /**
     * Cancels each stored timer by walking the keys by index. A CountDownTimer keeps posting ticks
     * whether or not its row is still shown, so this is what stops the text updates. The entries
     * stay in the map after cancelling.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    protected void bindData(final RecyclerViewHolder holder, int position, AtristBean item) {
        holder.setText(R.id.tv_distance_sga, DisFormatUtil.formatDistanceStr(item.getDistance()));
        holder.setText(R.id.tv_girl_name_sga, "Name:" + item.getName());
        holder.setText(R.id.tv_girl_height_sga, "Height:" + item.getHeight() + "cm");
        holder.setText(R.id.tv_girl_nationality_sga, "Nationality:" + item.getNationality());
        holder.setText(R.id.tv_girl_age_sga, "Age:" + item.getAge());
        holder.setText(R.id.tv_category_sga, "Category:" + item.getCat_name());
        // The fee reads as price per duration; for example, price 200 and duration 60 give
        // "$200/60min".
        holder.setText(R.id.tv_collect_fee_sga, "$" + item.getPrice() + "/" + item.getDuration_time() + "min");
        TextView tvWorkingState = holder.findViewbyId(R.id.tv_working_state_sga);
        TextView tvAcBook = holder.findViewbyId(R.id.tv_asBtn_book);

        // Status 1 gives "Book Now", and 2 and 3 both give "Book Next Available". Only 3 shows the
        // working-state label.
        int status = item.getStatus();
        if (status == 1) {//available 可以点击
            tvWorkingState.setVisibility(View.GONE);
            tvAcBook.setText("Book Now");
        } else if (status == 2) {//Accepting booking
            tvWorkingState.setVisibility(View.GONE);
            tvAcBook.setText("Book Next Available");
        } else if (status == 3) {//in duty 可以预约
            tvWorkingState.setVisibility(View.VISIBLE);
            tvAcBook.setText("Book Next Available");
        }

        tvAcBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so the
                // index stays right after items are inserted or moved without a rebind.
                int position = holder.getLayoutPosition();
                mOnBtnClickListener.onBtnClick(view, position);
            }
        });
        /*图片绑定*/
        ImageView ivShowGirlImg = holder.findViewbyId(R.id.iv_show_girl_img);
        // The same placeholder is shown while loading and on failure, so a recycled row shows it
        // rather than the previous item's photo.
        GlideApp
                .with(mContext)
                .load(item.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .error(R.mipmap.icon_placeholder_girl)
                .into(ivShowGirlImg);
        ivShowGirlImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = holder.getLayoutPosition();
                mOnImgClickListener.onImgClick((ImageView) view, position);
            }
        });

        /**评分使用ratingbar表示*/
        MaterialRatingBar ratingBar = holder.findViewbyId(R.id.ratingBar_girl_sga);

        ratingBar.setRating(item.getRating());
        holder.setText(R.id.tv_score_girl_sga, String.valueOf(item.getRating()));

        //倒计时加上毫秒的时间戳
        final TextView tvCountDown = holder.findViewbyId(R.id.tv_count_down_sga);
        TextView tvCountDownLabel = holder.findViewbyId(R.id.tv_count_down_sga_label);

        // The booking timestamp is in seconds and is scaled to milliseconds before the current
        // time is subtracted. A booking 90 seconds ahead gives 90000; a past booking gives zero or
        // less.
        long countDownTime = item.getBooking_timestamp() * 1000L - System.currentTimeMillis();
        //先把这个View上一个倒计时停掉
        CountDownTimer oldTimer = countDownMap.get(tvCountDown.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // Only a future booking starts a timer. It ticks every 1000 ms and shows the remaining
        // time as HH:MM:SS.
        if (countDownTime > 0) {
            CountDownTimer countDownTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDown.setText(getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    tvCountDown.setText("00:00:00");
                }
            }.start();
            // The timer is stored under the same key that the cancel step above looks up on the
            // next bind of this row.
            countDownMap.put(tvCountDown.hashCode(), countDownTimer);

        } else {
            // A booking at or before now shows a zeroed countdown and starts no timer.
            tvCountDown.setText("00:00:00");
        }
    }

    public void setmOnImgClickListener(ScGrilAdapter.OnImgClickListener mOnImgClickListener) {
        this.mOnImgClickListener = mOnImgClickListener;
    }

    public interface OnImgClickListener {
        void onImgClick(ImageView view, int position);
    }

    public void setmOnBtnClickListener(OnBtnClickListener mOnBtnClickListener) {
        this.mOnBtnClickListener = mOnBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view, int position);
    }


    /**
     * Splits milliseconds into hours, minutes and seconds and pads each to two digits. For
     * example, 3725000 ms is 3725 s: that is 1 h with 125 s left, then 2 min with 5 s left, giving
     * "01:02:05". Hours of ten or more are not capped, so 100 hours gives "100:00:00". Sub-second
     * remainders are dropped, and negative input gives "00:00:00".
     */
    public static String getCountTimeByLong(long finishTime) {
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // ScGrilAdapter22 inflates this same row layout.
        return R.layout.recy_list_item_sc_gril;
    }
}
