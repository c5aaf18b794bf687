/*
 * Shows products as rows with name, duration in minutes, dollar price and a radio button, and lets
 * the user pick one. The selection is stored on the ProductDTO objects in the list passed to the
 * constructor, so whoever holds that list can read which product is selected. Each radio button
 * carries its row position as a tag; the shared click handler reads it and marks only that product
 * selected.
 */
package com.sec.seccustomer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sec.seccustomer.DTO.ProductDTO;
import com.sec.seccustomer.R;

import java.util.ArrayList;

public class ProductSelectAdapter extends RecyclerView.Adapter<ProductSelectAdapter.Holder> implements View.OnClickListener {



    private ArrayList<ProductDTO> productList;
    Context context;

    public ProductSelectAdapter(ArrayList<ProductDTO> productList, Context context){
        this.productList = productList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout_width and layout_height attributes are not
        // applied to the inflated row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_select, null, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProductDTO dto = productList.get(position);

        holder.title.setText(dto.getProduct_name());
        holder.time.setText(dto.getDuration_time()+" minute");
        holder.fee.setText("$"+dto.getPrice());
        // The checked state is taken from the DTO rather than left on the view, so recycled rows
        // show the right state; the tag stores the position that onClick reads back.
        holder.radio_check.setChecked(dto.isSelected());
        holder.radio_check.setTag(position);

        holder.radio_check.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void onClick(View view) {
        // Example: tapping the third of four rows gives tag 2, so item 2 is selected and items 0,
        // 1 and 3 are cleared; the full refresh then unchecks the previously checked button.
        int tag = (int) view.getTag();
        for (int i = 0; i<productList.size();i++){
            if (i==tag)productList.get(i).setSelected(true);
            else productList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once so binding can reuse them.
     */
    class Holder extends RecyclerView.ViewHolder{
        TextView title, time, fee;
        RadioButton radio_check;
        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            fee = view.findViewById(R.id.fee);
            radio_check = view.findViewById(R.id.radio_check);
        }
    }
}
