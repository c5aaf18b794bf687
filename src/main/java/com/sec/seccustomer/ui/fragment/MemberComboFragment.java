/*
 * Lists the membership plans passed in its arguments as a three-column grid, keeps one plan marked
 * as selected, and on a tap asks for confirmation before buying that plan from the wallet. The
 * purchase callback branches on the server status. Status 1 closes the host activity. Status 999
 * triggers a wallet lookup that opens AddMoney with the balance and currency. The progress dialog
 * opened by the purchase stays up through that lookup and is closed in its callback, so the two
 * requests share one dialog.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sec.seccustomer.DTO.MembershipDTO;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.AddMoney;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewHolder;
import com.sec.seccustomer.ui.base.BaseFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.utils.ProjectUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberComboFragment extends BaseFragment {
    private SharedPrefrence prefrence;
    private UserDTO userDTO;

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;


    /**
     * The list is stored as a Serializable argument and read back in doBusiness; the type value is
     * stored alongside it.
     */
    public static MemberComboFragment newInstance(int memebership_type, ArrayList<MembershipDTO> comboDatas) {
        Bundle args = new Bundle();
        args.putInt("mc_type", memebership_type);
        args.putSerializable("mc_data", comboDatas);
        MemberComboFragment fragment = new MemberComboFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = $(view, R.id.recyclerView_member_combo);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getParentUser("user_dto");
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // With nested scrolling off, the grid does not take part in nested scrolling with its
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);//关键
        myAdapter = new MyAdapter(mContext);
        mRecyclerView.setAdapter(myAdapter);

        Bundle bundle = getArguments();
        bundle.getInt("mc_type");
        // An unchecked cast of the stored list; if the argument is missing the adapter receives
        // null.
        ArrayList<MembershipDTO> comboDatas = (ArrayList<MembershipDTO>) bundle.getSerializable("mc_data");
        myAdapter.setDatas(comboDatas);
    }

    private class MyAdapter extends RecyclerViewBaseAdapter<MembershipDTO> {
        /**
         * Index of the selected plan; it starts at 0, so the first plan shows as checked before
         * any tap.
         */
        private int checkPos = 0;
        /**
         * Used only for the saving amount: for example, "30" minus "19.99" gives
         * 10.010000000000002 as a double, which formats as "10.01", and 30 minus 20.5 gives "9.5".
         */
        private DecimalFormat df;

        public MyAdapter(Context mContext) {
            super(mContext);
            //设置格式
            df = new DecimalFormat();
            //最多保留2位小数
            df.setMaximumFractionDigits(2);
            //最少为0位小数，如2.00 变为2 ，2.10 保留一位小数为2.1
            df.setMinimumFractionDigits(0);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.recy_grid_item_member_combo;
        }

        @Override
        protected void bindData(RecyclerViewHolder holder, int position, final MembershipDTO itemData) {
            // The plan name is shown as the period, with " Days" appended.
            holder.setText(R.id.tv_period_mc, itemData.getName() + " Days");//period
            TextView tvOriginalPrice = holder.findViewbyId(R.id.tv_original_price_mc);//original_price
            TextView tvPreferentialPrice = holder.findViewbyId(R.id.tv_preferential_price_mc);//preferential_price
            TextView tvSaveMoney = holder.findViewbyId(R.id.tv_save_money_mc);//save_money
            String $mOriginalPrice = itemData.getAmount_value();
            // Only the exact string "1", ignoring case, selects the discount layout; any other
            // value shows the plain price.
            if (itemData.getIs_discount().equalsIgnoreCase("1")) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvSaveMoney.setVisibility(View.VISIBLE);
                //价格
                String $mPreferentialPrice = itemData.getDiscount_amount();
                // Both prices must parse as numbers, or Double.valueOf throws a
                // NumberFormatException during binding.
                Double diffPrice = Double.valueOf($mOriginalPrice) - Double.valueOf($mPreferentialPrice);
                tvSaveMoney.setText("save " + df.format(diffPrice));
                SpannableString ss = new SpannableString("$" + $mPreferentialPrice);
                // The span covers index 0 to 1, which is only the leading "$", drawn at 12dp while
                // the digits keep the view's own size.
                ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12f)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvPreferentialPrice.setText(ss);
                tvOriginalPrice.setText("$" + $mOriginalPrice);
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//表示删除线
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
                tvSaveMoney.setVisibility(View.GONE);
                SpannableString ss = new SpannableString("$" + $mOriginalPrice);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12f)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvPreferentialPrice.setText(ss);
            }

            AppCompatCheckBox checkBox = holder.findViewbyId(R.id.cb_mc);
            // The check state is set again on every bind, so a recycled holder never keeps an old
            // plan's checkmark.
            if (checkPos == position) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already selected plan keeps the selection unchanged but still
                    // opens the payment dialog below.
                    if (checkPos == position)
                        checkBox.setClickable(false);//不可点击
                    else {
                        checkPos = position;
                        checkBox.setChecked(true);
                    }
                    // A full rebind is what unchecks the previously selected plan, since only the
                    // tapped box was changed directly.
                    notifyDataSetChanged();
                    new MaterialDialog.Builder(mContext)
                            .title("Attention")
                            .content("You will go to pay!")
                            .positiveText("Confirm")
                            .negativeText("")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Sends the id of the plan tapped in this bind, captured when
                                    // the listener was created.
                                    buyMemberBywallet(itemData.getId());
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * The progress dialog is opened here and closed in the callback, or in getWallet's callback
     * when status 999 sends the flow there.
     */
    public void buyMemberBywallet(String membership_id) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("user_id", userDTO.getUser_id());
        parms.put("id", membership_id);

        ProjectUtils.showProgressDialog(getContext(), true, getResources().getString(R.string.please_wait));
        new HttpsRequest("buyMembershipByWallet", parms, getContext()).stringPost(TAG, new Helper() {

            @Override
            public void backResponse(boolean flag, String message, JSONObject response) {
                if (flag) {
                    try {
                        BaseEntity<String> baseBeans = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<String>>() {
                        });
                        int status = baseBeans.getStatus();
                        // Status 1 ends the host activity; status 999 leaves the dialog open for
                        // getWallet; any other status just closes it. The server message is shown
                        // in all three cases.
                        if (status == 1) {
                            getActivity().finish();
                            ProjectUtils.pauseProgressDialog();
                        } else if (status == 999) {
                            getWallet();
                        } else {
                            ProjectUtils.pauseProgressDialog();
                        }
                        ProjectUtils.showLong(getContext(), message);
                    } catch (Exception e) {
                        ProjectUtils.pauseProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.pauseProgressDialog();
                    ProjectUtils.showToast(getContext(), message);
                }
            }
        });
    }

    /**
     * Expects a "data" object with "amount" and "currency_type"; if either key is missing, the
     * JSONException is caught and no screen opens.
     */
    public void getWallet() {
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("user_id", userDTO.getUser_id());
        new HttpsRequest("getWallet", parms, getActivity()).stringPost(TAG, new Helper() {

            @Override
            public void backResponse(boolean flag, String message, JSONObject response) {
                // Closing the dialog here also ends the dialog opened by buyMemberBywallet on the
                // 999 path.
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        String amount = response.getJSONObject("data").getString("amount");
                        String currency_type = response.getJSONObject("data").getString("currency_type");

                        Intent i = new Intent(getActivity(), AddMoney.class);
                        i.putExtra("amount", amount);
                        i.putExtra("currency", currency_type);
                        startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_member_combo;
    }
}
