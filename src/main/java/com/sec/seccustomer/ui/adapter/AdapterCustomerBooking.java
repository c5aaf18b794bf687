/*
 * Binds each UserBooking to a row that shows the artist's image, name and location, the booking
 * time, a status label and the first product's price, and keeps a boolean array that runs
 * alongside the list to record checked rows. The fragment turns delete mode on or off with
 * isShowCheckBox, which redraws every row. selectAll and cancelAll set every flag at once.
 * getSelectedBookingID reads the flags back in list order to build a single string of ids.
 */
package com.sec.seccustomer.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sec.seccustomer.DTO.UserBooking;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The customer's bookings, a row each, with a checkbox per row in delete mode. Selection is kept
 * by row position.
 */
public class AdapterCustomerBooking extends RecyclerView.Adapter<AdapterCustomerBooking.MyViewHolder> {
    /**
     * Serves both as Glide's lifecycle owner and as the way to reach the resources for the status
     * labels.
     */
    private Fragment fragment;
    private ArrayList<UserBooking> bookingList;
    /**
     * Holds one flag per booking, indexed by adapter position, and is sized once from the list
     * passed to the constructor.
     */
    private boolean[] isSelected;
    /**
     * Decides whether rows show their checkbox; rows start with it hidden.
     */
    private boolean isShowCb = false;

    public AdapterCustomerBooking(Fragment fragment, ArrayList<UserBooking> bookingList, UserDTO userDTO) {
        this.fragment = fragment;
        this.bookingList = bookingList;
        isSelected = new boolean[bookingList.size()];
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivArtist;
        TextView tvName, tvLocation, tvTime, tvStatus, tvPrice;
        AppCompatCheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            ivArtist = view.findViewById(R.id.ivArtist);
            tvName = view.findViewById(R.id.tvName);
            tvLocation = view.findViewById(R.id.tvLocation);
            tvTime = view.findViewById(R.id.tvTime);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvPrice = view.findViewById(R.id.tvPrice);
            checkBox = view.findViewById(R.id.cb_want2_del);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_customer_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        UserBooking booking = bookingList.get(position);
        // The placeholder image is shown while the artist image loads.
        Glide.with(fragment).load(booking.getArtistImage()).placeholder(R.drawable.dummyuser_image).into(holder.ivArtist);
        holder.tvName.setText(booking.getArtistName());
        holder.tvLocation.setText(booking.getArtistLocation());
        // The booking timestamp is in seconds and is multiplied by 1000L to give milliseconds, so
        // 1600000000 becomes 1600000000000 before it is formatted as month-day hour:minute.
        holder.tvTime.setText(DateTimeUtil.formatDateTime(booking.getTimestamp() * 1000L, "MM-dd HH:mm"));
        // booking_flag is a numeric string used as an index into the booking_states string array,
        // so flag "2" picks the third label.
        holder.tvStatus.setText(fragment.getResources().getStringArray(R.array.booking_states)[Integer.parseInt(booking.getBooking_flag())]);
        // Only the first product's price is shown, with a dollar sign in front; this step is
        // skipped when products is null or empty.
        if (booking.getProducts() != null && booking.getProducts().size() > 0) {
            holder.tvPrice.setText("$" + booking.getProducts().get(0).getPrice());
        }
        holder.checkBox.setVisibility(isShowCb ? View.VISIBLE : View.GONE);
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire the listener from its previous position and overwrite that position's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isSelected[position]);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is captured as final at bind time; after the bulk changes below,
                // notifyDataSetChanged rebinds every row.
                isSelected[position] = isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookingList.size();
    }

    public void isShowCheckBox(boolean isShowCb) {
        this.isShowCb = isShowCb;
        // A full rebind is needed because checkbox visibility is applied only in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Checks every booking and rebinds, so each visible checkbox shows as checked.
        Arrays.fill(isSelected, true);
        notifyDataSetChanged();
    }

    public void cancelAll() {
        // Clears every flag and rebinds, so no checkbox stays checked on screen.
        Arrays.fill(isSelected, false);
        notifyDataSetChanged();
    }

    public ArrayList<UserBooking> getBookingList() {
        // Returns the list object passed to the constructor, not a copy.
        return bookingList;
    }

    /**
     * The ids of the checked rows joined with "|"; empty when none is checked.
     */
    public String getSelectedBookingID() {
        // Take three bookings with ids 5, 7 and 9, with the first and last checked: the loop
        // appends "5", then "|9", giving "5|9". The separator is added only when the builder
        // already holds an id.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bookingList.size(); i++) {
            if (isSelected[i]) {
                sb.append(sb.length() > 0 ? "|" : "").append(bookingList.get(i).getId());
            }
        }
        return sb.toString();
    }
}
