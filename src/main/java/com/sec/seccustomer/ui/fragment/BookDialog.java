/*
 * A dialog that lets the user pick a service from a product list and an arrival delay from radio
 * buttons, then reports both through a callback. The radio listener records the delay in minutes
 * and marks a time as chosen. On confirm, the time choice is checked first, then the product. Only
 * when both are set does it compute a Unix timestamp in seconds and pass it with the product id to
 * the callback. It then closes itself.
 */
package com.sec.seccustomer.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sec.seccustomer.DTO.ProductDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.ProductSelectAdapter;

import java.util.ArrayList;

public class BookDialog extends DialogFragment implements View.OnClickListener {
    private RecyclerView recyclerViewProduct;
    /**
     * Must be assigned before the view is created: it is handed to the adapter and scanned on
     * confirm. The selection state lives in each ProductDTO's selected flag.
     */
    public ArrayList<ProductDTO> productList;
    private RadioGroup radioGroup;
    /**
     * Delay in minutes taken from the checked radio button; it stays 0 until a listed button is
     * checked.
     */
    int arriveTime;
    long timestamp;
    private boolean isTimeSelect;
    /**
     * Optional; when it is null, confirm only dismisses the dialog without reporting anything.
     */
    CallBack callBack = null;

    public void setCallBack(CallBack pCallBack){
        this.callBack  = pCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.book_dialog, null, false);
        recyclerViewProduct = view.findViewById(R.id.recycler_product);
        final RecyclerView.Adapter adapter = new ProductSelectAdapter(productList, getActivity());
        recyclerViewProduct.setAdapter(adapter);
        radioGroup = view.findViewById(R.id.group_time);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_1:
                        arriveTime = 1;
                        break;
                    case R.id.radio_10:
                        arriveTime = 10;
                        break;
                    case R.id.radio_20:
                        arriveTime = 20;
                        break;
                    case R.id.radio_30:
                        arriveTime = 30;
                        break;
                    case R.id.radio_40:
                        arriveTime = 40;
                        break;
                    case R.id.radio_50:
                        arriveTime = 50;
                        break;
                    // An unlisted id leaves arriveTime unchanged but still counts as a time
                    // selection below.
                    default:
                        break;
                }
                isTimeSelect = true;
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String productID = getSelectedProductID();
                // The time check comes first, so with neither choice made only the arrival-time
                // message is shown.
                if (!isTimeSelect) {
                    Toast.makeText(getActivity(), "Please select arrive time first", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(productID)) {
                    Toast.makeText(getActivity(), "Please select service type", Toast.LENGTH_SHORT).show();
                } else {
                    // Current epoch seconds plus the delay; choosing 20 minutes adds 1200 seconds
                    // to the current time.
                    timestamp = System.currentTimeMillis() / 1000 + arriveTime * 60;
                    if (callBack != null) callBack.onConfirm(timestamp,productID);
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the id of the first selected product in list order, or an empty string when none is
     * selected, which confirm treats as no service chosen.
     */
    private String getSelectedProductID() {
        String productID = "";
        for (ProductDTO productDTO : productList) {
            if (productDTO.isSelected()) {
                productID = productDTO.getId();
                break;
            }
        }
        return productID;
    }

    public interface CallBack {
        void onConfirm(long arrive_time,String service_id);
    }
}
