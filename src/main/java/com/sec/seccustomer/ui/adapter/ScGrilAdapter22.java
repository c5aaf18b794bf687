/*
 * A self-contained RecyclerView adapter for the same profile rows. It holds its own list, caches
 * views in MyViewHolder and adds a favourite checkbox. setmDates replaces the list and redraws
 * everything, while addDatas appends and announces only the new range. Each bind writes the text,
 * the like state, the booking button and the photo, then restarts the row's countdown timer and
 * attaches click listeners that report the row's current layout position. Listeners are read
 * during binding, so they only take effect on rows bound after they are set.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.beans.AtristBean;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.utils.DisFormatUtil;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ScGrilAdapter22 extends RecyclerView.Adapter<ScGrilAdapter22.MyViewHolder> {
    private Context mContext;
    private List<AtristBean> mDates;

    /**
     * Holds every timer started by a bind, keyed by the countdown TextView's hashCode, so
     * cancelAllTimers can reach timers whose holders have been recycled.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public ScGrilAdapter22(Context context) {
        mContext = context;

        countDownMap = new SparseArray<>();
    }

    public List<AtristBean> getmDates() {
        return mDates;
    }

    /**
     * The caller's list object is stored itself, so later addDatas calls append into that same
     * list.
     */
    public void setmDates(List<AtristBean> mDates) {
        this.mDates = mDates;
        this.notifyDataSetChanged();
    }

    /**
     * Appends the items and notifies only the inserted range, starting at the old size. With 10
     * rows, adding 5 notifies positions 10 through 14. A null current list is first replaced by an
     * empty one.
     */
    public void addDatas(List<AtristBean> mDates) {
        if (this.mDates == null) {
            this.mDates = new ArrayList<>();
        }
        int startIndex = this.mDates.size();
        this.mDates.addAll(mDates);
        this.notifyItemRangeInserted(startIndex, mDates.size());
    }

    /**
     * Cancels each stored timer; without this the timers keep ticking into their TextViews. The
     * map keeps its entries afterwards.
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

    @NonNull
    @Override
    public ScGrilAdapter22.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_list_item_sc_gril, viewGroup, false);
        return new ScGrilAdapter22.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ScGrilAdapter22.MyViewHolder viewHolder, int position) {
        // RecyclerView passes a position below getItemCount, so it indexes mDates directly.
        AtristBean item = mDates.get(position);

        viewHolder.tvDistance.setText(DisFormatUtil.formatDistanceStr(item.getDistance()));
        viewHolder.tvGirlName.setText("Name:" + item.getName());
        viewHolder.tvGirlHeight.setText("Height:" + item.getHeight() + "cm");
        viewHolder.tvGirlNationality.setText("Nationality:" + item.getNationality());
        viewHolder.tvGirlAge.setText("Age:" + item.getAge());
        viewHolder.tvCategory.setText("Category:" + item.getCat_name());
        viewHolder.tvFee.setText("$" + item.getPrice() + "/" + item.getDuration_time() + "min");
        // Clearing the listener before setChecked stops the programmatic state change on a
        // recycled row from firing OnLike or OnUnLike for the previous item.
        viewHolder.mLikeButton.setOnCheckedChangeListener(null);//先置空
        // The box shows as checked only when fav_id equals "1", ignoring case.
        viewHolder.mLikeButton.setChecked(item.getFav_id().equalsIgnoreCase("1"));//再赋新值
        // Without a like listener, the box has no listener after the clear above, so toggling it
        // does not update fav_id.
        if (mOnLikeButtonCheckListener != null) {
            final String artistId = item.getUser_id();
            viewHolder.mLikeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is written back into the bean, so the box shows it again when
                    // this row is rebound after scrolling.
                    item.setFav_id(isChecked ? "1" : "0");
                    if (isChecked) {
                        mOnLikeButtonCheckListener.OnLike(buttonView, artistId);
                    } else {
                        mOnLikeButtonCheckListener.OnUnLike(buttonView, artistId);
                    }
                }
            });
        }

        // Status 1 enables "Book Now". Status 2 shows "Book Next Available" with the button
        // disabled. Status 3 shows the working-state label with an enabled "Working" button.
        int status = item.getStatus();
        if (status == 1) {//available 可以点击
            viewHolder.tvWorkState.setVisibility(View.GONE);
            viewHolder.btnBook.setText("Book Now");
            viewHolder.btnBook.setEnabled(true);
        } else if (status == 2) {//Accepting booking 但是按钮不能点击
            viewHolder.tvWorkState.setVisibility(View.GONE);
            viewHolder.btnBook.setText("Book Next Available");
            viewHolder.btnBook.setEnabled(false);
        } else if (status == 3) {//in duty 可以预约
            viewHolder.tvWorkState.setVisibility(View.VISIBLE);
            viewHolder.btnBook.setText("Working");
            viewHolder.btnBook.setEnabled(true);
        }

        GlideApp
                .with(mContext)
                .load(item.getImage())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .error(R.mipmap.icon_placeholder_girl)
                .into(viewHolder.ivShowGirlImg);
        viewHolder.ratingBar.setRating(item.getRating());
        viewHolder.tvScore.setText(String.valueOf(item.getRating()));

        //倒计时加上毫秒的时间戳
        long countDownTime = item.getBooking_timestamp() * 1000L - System.currentTimeMillis();
        // The holder's timer belongs to whatever item this recycled row showed last. Cancelling it
        // stops that item's ticks from overwriting this row's text.
        if (viewHolder.countDownTimer != null) {//先把上一个倒计时停掉
            viewHolder.countDownTimer.cancel();
        }
        // The seconds timestamp is scaled to milliseconds before the comparison. A booking 2 hours
        // ahead gives 7200000, which getCountTimeByLong shows as "02:00:00" at that exact value.
        if (countDownTime > 0) {
            viewHolder.countDownTimer = new CountDownTimer(countDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    viewHolder.tvCountDown.setText(getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    viewHolder.tvCountDown.setText("00:00:00");
                }
            }.start();
            // The timer is also recorded in countDownMap, so cancelAllTimers reaches it even after
            // the holder is reused for another item.
            countDownMap.put(viewHolder.tvCountDown.hashCode(), viewHolder.countDownTimer);
        } else {
            // A booking at or before now starts no timer, and the row shows zeros.
            viewHolder.tvCountDown.setText("00:00:00");
        }


        // Listeners are attached only if one is set at bind time; rows bound earlier get none
        // until they are rebound.
        if (mOnRecyItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read on click, so it matches the current layout even if
                    // items shifted since binding.
                    int position = viewHolder.getLayoutPosition();
                    mOnRecyItemClickListener.onItemClick(view, position);
                }
            });

            viewHolder.btnBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getLayoutPosition();
                    mOnRecyItemClickListener.onBtnClick(view, position);
                }
            });
            viewHolder.ivShowGirlImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getLayoutPosition();
                    mOnRecyItemClickListener.onImgClick((ImageView) view, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns zero until a list is set, so an adapter without data shows no rows.
        return mDates == null ? 0 : mDates.size();
    }

    /**
     * Looks up each row view once, when the row is created. countDownTimer holds the timer
     * currently writing into this row's tvCountDown.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public CountDownTimer countDownTimer;
        TextView tvDistance;
        TextView tvGirlName;
        TextView tvGirlHeight;
        TextView tvGirlNationality;
        TextView tvGirlAge;
        TextView tvCategory;
        TextView tvFee;

        TextView tvWorkState;
        TextView btnBook;
        ImageView ivShowGirlImg;
        MaterialRatingBar ratingBar;
        TextView tvScore;
        TextView tvCountDown;
        AppCompatCheckBox mLikeButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDistance = itemView.findViewById(R.id.tv_distance_sga);
            tvGirlName = itemView.findViewById(R.id.tv_girl_name_sga);
            tvGirlHeight = itemView.findViewById(R.id.tv_girl_height_sga);
            tvGirlNationality = itemView.findViewById(R.id.tv_girl_nationality_sga);
            tvGirlAge = itemView.findViewById(R.id.tv_girl_age_sga);
            tvCategory = itemView.findViewById(R.id.tv_category_sga);
            tvFee = itemView.findViewById(R.id.tv_collect_fee_sga);

            tvWorkState = itemView.findViewById(R.id.tv_working_state_sga);
            btnBook = itemView.findViewById(R.id.tv_asBtn_book);
            ivShowGirlImg = itemView.findViewById(R.id.iv_show_girl_img);

            ratingBar = itemView.findViewById(R.id.ratingBar_girl_sga);

            tvScore = itemView.findViewById(R.id.tv_score_girl_sga);
            mLikeButton = itemView.findViewById(R.id.star_button_sga);
            tvCountDown = itemView.findViewById(R.id.tv_count_down_sga);
        }
    }


    //=======================item点击事件=============================
    private OnRecyItemClickListener mOnRecyItemClickListener;
    private OnLikeButtonCheckListener mOnLikeButtonCheckListener;

    public void setmOnRecyItemClickListener(OnRecyItemClickListener mOnRecyItemClickListener) {
        this.mOnRecyItemClickListener = mOnRecyItemClickListener;
    }

    public void setmOnLikeButtonCheckListener(OnLikeButtonCheckListener mOnLikeButtonCheckListener) {
        this.mOnLikeButtonCheckListener = mOnLikeButtonCheckListener;
    }

    /**
     * Receives taps on the row, the booking button and the photo, each with the row's layout
     * position at tap time.
     */
    public static interface OnRecyItemClickListener {
        /**
         * item点击事件
         */
        void onItemClick(View view, int position);

        void onBtnClick(View view, int position);

        void onImgClick(ImageView view, int position);
    }
    //=======================item点击事件=============================

    public static String getCountTimeByLong(long finishTime) {
        // Uses the same arithmetic as ScGrilAdapter.getCountTimeByLong. For example, 45296000 ms
        // is 45296 s: that is 12 h with 2096 s left, then 34 min with 56 s left, giving
        // "12:34:56". Negative input gives "00:00:00".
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
}
