/*
 * Shows notifications in a RecyclerView and lets the user select several rows through per-row
 * checkboxes. Selection is a HashMap from row position to a flag. init rebuilds it as all false
 * for the current list, and the constructor, removeDatas and cancelAll call it so the keys match
 * the positions. The host toggles checkbox visibility with isShowCheckBox and changes selection
 * with selectAll, selectInverse and cancelAll. It reads the selection back as positions through
 * getSelected or as joined ids through getSelectedID.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sec.seccustomer.DTO.NotificationDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.utils.CustomTextView;
import com.sec.seccustomer.utils.CustomTextViewBold;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<NotificationDTO> notificationDTOlist;
    /**
     * Key i holds whether row i is selected; after each init the keys run from 0 to size minus
     * one.
     */
    private HashMap<Integer, Boolean> isSelected;
    private boolean isShowCb = false;

    public NotificationAdapter(Context mContext, ArrayList<NotificationDTO> notificationDTOlist) {
        this.mContext = mContext;
        this.notificationDTOlist = notificationDTOlist;
        init();
    }
    public void init(){
        isSelected = new HashMap<>();
        for (int i=0;i<notificationDTOlist.size();i++){
            isSelected.put(i,false);
        }
    }
    /**
     * Items are removed by equality, then every flag is reset to false because the remaining items
     * have shifted to new positions.
     */
    public void removeDatas(ArrayList<NotificationDTO> datas){
        notificationDTOlist.removeAll(datas);
        init();
        notifyDataSetChanged();
    }
    public ArrayList<NotificationDTO> getDatas(){
        return notificationDTOlist;
    }
    /**
     * Called from the row checkbox, which already shows the new state, so no redraw is requested.
     */
    public void selectPos(int position) {
        isSelected.put(position, true);
    }
    public void cancelPos(int position) {
        isSelected.put(position, false);
    }
    public void selectAll() {
        for (int i = 0; i < notificationDTOlist.size(); i++) {
            isSelected.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void selectInverse() {
        for (int i = 0; i < notificationDTOlist.size(); i++) {
            // Unboxing relies on a key existing for every position, which init provides.
            if (isSelected.get(i)) {
                isSelected.put(i, false);
            } else {
                isSelected.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    public void cancelAll() {
        init();
        notifyDataSetChanged();
    }
    public List<Integer> getSelected() {
        List<Integer> list = new ArrayList<>();
        // Positions come back in HashMap iteration order, not necessarily sorted.
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public String getSelectedID() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue()) {
                // With ids 5 and 9 selected, the builder may hold "5|9|", and the trailing
                // separator is dropped to give "5|9". With nothing selected, the result is null.
                sb.append(notificationDTOlist.get(entry.getKey()).getId()).append("|");
            }
        }
        if (sb.length() > 1) {
            sb = sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold tvTitle;
        public CustomTextView tvDay;
        public CustomTextView tvDate;
        public CustomTextView tvMsg;
        private AppCompatCheckBox checkBox;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDay = view.findViewById(R.id.tvDay);
            tvDate = view.findViewById(R.id.tvDate);
            tvMsg = view.findViewById(R.id.tvMsg);
            checkBox = view.findViewById(R.id.cb_want2_del);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapternotification, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTitle.setText(notificationDTOlist.get(position).getTitle());
        holder.tvMsg.setText(notificationDTOlist.get(position).getMsg());
       // created_at is parsed as a long. A null or non-numeric value is caught and clears the day
       // and date text instead of failing the bind.
       try {
           holder.tvDay.setText(ProjectUtils.getDisplayableDay(ProjectUtils.correctTimestamp(Long.parseLong(notificationDTOlist.get(position).getCreated_at()))));
           holder.tvDate.setText(ProjectUtils.convertTimestampToTime(ProjectUtils.correctTimestamp(Long.parseLong(notificationDTOlist.get(position).getCreated_at()))));
       }catch (Exception e){
           holder.tvDay.setText("");
           holder.tvDate.setText("");
           e.printStackTrace();
       }
        //checkBox
        holder.checkBox.setVisibility(isShowCb?View.VISIBLE:View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the row layout unchanged. The listener is cleared
        // before setChecked, so a recycled view's old listener cannot record this row's state
        // under another position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The size check works because the keys are contiguous from 0. A position with no entry
        // leaves the checkbox as the recycled view had it.
        if (isSelected != null && isSelected.size() > position)
            holder.checkBox.setChecked(isSelected.get(position));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectPos(position);
                } else {
                    cancelPos(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return notificationDTOlist == null ? 0 : notificationDTOlist.size();
    }

    /**
     * Rebinds every row so each checkbox takes the new visibility.
     */
    public void isShowCheckBox(boolean isShowCb) {
        this.isShowCb = isShowCb;
        notifyDataSetChanged();
    }

}
