/*
 * Lists renewal price options and lets the user pick one by tapping a row. A SparseBooleanArray
 * keyed by row position records which row is checked. selectId keeps the id of the picked option
 * for getSelectId. setDatas is where that array is built, so it must run before any row is bound.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseBooleanArray;
import android.view.View;

import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.beans.MemberRenewDTO;

import java.util.List;

public class MemberRenewAdapter extends RecyclerViewBaseAdapter<MemberRenewDTO>{
    private SparseBooleanArray sparseBooleanArray;
    private String selectId;

    public MemberRenewAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(List<MemberRenewDTO> datas) {
        super.setDatas(datas);
        sparseBooleanArray = new SparseBooleanArray(datas.size());
        for(int i = 0;i<datas.size();i++){
            sparseBooleanArray.put(i,false);
        }
    }

    /**
     * Returns null until a row has been tapped.
     */
    public String getSelectId() {
        return selectId;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, final int position, final MemberRenewDTO itemData) {
        // An amount of 30 and a name of 7 give the label "$30 / 7 Days".
        holder.setText(R.id.tv_price_ms, "$" + itemData.getAmount_value()+" / "+itemData.getName() + " Days");
        AppCompatCheckBox acb_renew = holder.findViewbyId(R.id.cb_price_ms);
        acb_renew.setChecked(sparseBooleanArray.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every flag is cleared before the tapped row is marked, so at most one stays
                // true. notifyDataSetChanged then redraws every checkbox from the array.
                for(int i = 0;i<getDatas().size();i++){
                    sparseBooleanArray.put(i,false);
                }
                selectId = itemData.getId();
                sparseBooleanArray.put(position,true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_list_item_member_renew_price;
    }
}
