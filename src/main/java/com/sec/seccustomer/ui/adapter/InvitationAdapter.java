/*
 * Shows invitations in a RecyclerView, one row per Invitation, with the invitee's name and a
 * rebate label. The constructor keeps the list it is given, not a copy. That list's size sets the
 * row count, and each bind reads its entry by position.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.seccustomer.DTO.Invitation;
import com.sec.seccustomer.R;

import java.util.List;

public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.Holder> {

    LayoutInflater inflater;
    List<Invitation> invitationList;

    public InvitationAdapter(Context context, List<Invitation> invitationList) {
        inflater = LayoutInflater.from(context);
        this.invitationList = invitationList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_invitation,null,false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return invitationList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.userName.setText(invitationList.get(position).getName());
        // Only the exact string "1" picks the rebate text. Null, "0" or any other value shows the
        // unrebate text. Calling equals on the literal means a null value needs no separate check.
        if ("1".equals(invitationList.get(position).getIs_return_cash())) {
            holder.status.setText(R.string.rebate);
        }else {
            holder.status.setText(R.string.unrebate);
        }

    }

    /**
     * Looks up the row's text views once for each inflated view, so binding can reuse them.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView status;
        TextView txtTime;

        public Holder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.txtInvitationUser);
            status = itemView.findViewById(R.id.txtPaidStatus);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
