/*
 * Shows membership plans in a RecyclerView and reports taps to the OnClickItem callback, passing
 * the plan and its position. Each bind turns the plan's name, a count of days, into a week, month,
 * year or day label. It also shows the discount amount and the struck-through full price. When the
 * plan is not discounted, both the full price and text_message are hidden.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.seccustomer.DTO.MembershipDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.utils.CustomTextViewBold;

import java.util.List;

public class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.MyViewHolder> {

    Context mContext;
    List<MembershipDTO> list;
    OnClickItem onClickItem;


    public MembershipAdapter(Context mContext, List<MembershipDTO> list, OnClickItem onClickItem) {
        this.mContext = mContext;
        this.list = list;
        this.onClickItem = onClickItem;
    }

    /**
     * Supplied by the host and called on each tap of a row's main layout; the adapter calls it
     * without a null check.
     */
    public interface OnClickItem{
        void onClickListItem(MembershipDTO item, int position);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_message,tvMsg,tvTitleSeall;
        public CustomTextViewBold tvTitle;
        public ViewGroup layout_main;

        public MyViewHolder(View view) {
            super(view);
            text_message = view.findViewById(R.id.text_message);
            layout_main = view.findViewById(R.id.layout_main);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTitleSeall = view.findViewById(R.id.tvTitleSeall);
            tvMsg = view.findViewById(R.id.tvMsg);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_membership, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listener captures the position at bind time, so it reports the index the row had
        // when last bound.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onClickListItem(list.get(position),position);
            }
        });
        String title = list.get(position).getName();
        // The name must be an integer string of days, because parseInt throws otherwise.
        int value = Integer.parseInt(title);
        // The checks run in the order week, month, year, so a count that fits several units takes
        // the first. 28 gives "4 Week", 210 gives "30 Week" rather than "7 Month", 60 gives "2
        // Month", 365 gives "1 Year", and 10 falls through to "10 Day".
        if (value % 7 == 0){
            value = value/7;
            title = value+" Week";
        }else if (value % 30 == 0){
            value = value/30;
            title = value+" Month";
        }else if (value % 365 == 0){
            value = value/365;
            title = value+" Year";
        }else {
            title = title+" Day";
        }
        holder.tvTitle.setText(title);
        holder.tvMsg.setText("$"+list.get(position).getDiscount_amount());
        holder.tvTitleSeall.setText("$"+list.get(position).getAmount_value());
        // OR-ing the strike-through flag into the current flags keeps the other paint flags and
        // changes nothing when the row is bound again.
        holder.tvTitleSeall.getPaint().setFlags(holder.tvTitleSeall.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Is_discount "0" hides the full price with INVISIBLE, which keeps its space, but removes
        // text_message with GONE.
        if ("0".equalsIgnoreCase(list.get(position).getIs_discount())){
            holder.tvTitleSeall.setVisibility(View.INVISIBLE);
            holder.text_message.setVisibility(View.GONE);
        }else {
            holder.tvTitleSeall.setVisibility(View.VISIBLE);
            holder.text_message.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
