/*
 * Backs a ListView of ticket comments. Each row gets one of two layouts, picked by whether the
 * comment's role equals the signed-in user's role. Every row is bound with the comment text, the
 * author name and a formatted time. The time is taken from a numeric created_at string and passed
 * through ProjectUtils.correctTimestamp before formatting. The list and user are supplied by the
 * caller and read on every call.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sec.seccustomer.DTO.TicketCommentDTO;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.utils.CustomTextView;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;

public class AdapterViewCommentTicket extends BaseAdapter {
    private Context mContext;
    private ArrayList<TicketCommentDTO> ticketCommentDTOSList;
    /**
     * Current user; only its role is read, as the value each comment's role is compared against.
     */
    private UserDTO userDTO;

    public AdapterViewCommentTicket (Context c, ArrayList<TicketCommentDTO> ticketCommentDTOSLists, UserDTO userDTOs)
    {
        mContext = c;
        ticketCommentDTOSList = ticketCommentDTOSLists;
        userDTO = userDTOs;
    }

    public int getCount() {
        return ticketCommentDTOSList.size();
    }

    public Object getItem(int position) {
        return ticketCommentDTOSList.get(position);
    }

    /**
     * The id is just the position, so ids change whenever comments are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    // comments by other roles use the default layout, own comments use the "my" layout
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A new view is inflated on every call, so a row always matches its own comment's layout
        // whatever convertView held.
        if (ticketCommentDTOSList.get(position).getRole() != userDTO.getRole()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_comment, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_comment_my, parent, false);
        }
        CustomTextView textViewMessage=view.findViewById(R.id.textViewMessage);
        CustomTextView textViewTime=view.findViewById(R.id.textViewTime);
        CustomTextView textViewNamep=view.findViewById(R.id.tvName);
        textViewMessage.setText(ticketCommentDTOSList.get(position).getComment());
        textViewNamep.setText(ticketCommentDTOSList.get(position).getUserName());

        // Any failure here is swallowed and logged, for example a null or non-numeric created_at
        // throwing from Long.parseLong. The time view then keeps whatever text the layout gives
        // it.
        try {

            Long localDate = ProjectUtils.correctTimestamp(Long.parseLong(ticketCommentDTOSList.get(position).getCreated_at()));
            textViewTime.setText(ProjectUtils.convertTimestampDateToTime(localDate));
        }
        catch (Exception e)

        {
            e.printStackTrace();
        }
        return view;
    }
}
