/*
 * Shows the signed-in user's membership status and the renewal plans on offer, and buys a chosen
 * plan from the wallet balance. onCreate wires the views, loads the stored user, fills the header
 * through updateUi, then calls getData, which posts getMemberRenewalPrice and hands the plans to
 * the adapter. Confirm clicks need the agreement checkbox and an adapter selection before
 * buyMemberBywallet posts the purchase. A status of 999 chains into getWallet, which fetches the
 * balance and opens AddMoney, and whichever callback ends the chain closes the progress dialog.
 */
package com.sec.seccustomer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.adapter.MemberRenewAdapter;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.MemberRenewDTO;
import com.sec.seccustomer.utils.ProjectUtils;
import com.sec.seccustomer.utils.Tos;
import com.sec.seccustomer.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipActivity extends AppCompatActivity implements View.OnClickListener{

    private SharedPrefrence prefrence;
    /**
     * Loaded from SharedPrefrence in onCreate and reloaded in updateUi; its user_id is sent with
     * every request, so it must be set before getData or any purchase runs.
     */
    private UserDTO userDTO;
    /**
     * Passed as the tag to each stringPost call made here.
     */
    private static final String TAG = MembershipActivity.class.getSimpleName();
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView text_username,text_time,tvExplain;
    private ImageView img_profile,img_user_vip;
    private RecyclerView mRecyclerView;
    private MemberRenewAdapter mAdapter;
    private AppCompatCheckBox cbAgreement;
    private TextView btnConfirm;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("Membership");
        img_profile = findViewById(R.id.img_profile);
        img_user_vip = findViewById(R.id.img_user_vip);
        text_username = findViewById(R.id.text_username);
        text_time = findViewById(R.id.text_time);
        tvExplain = findViewById(R.id.tv_member_renew_explain);
        cbAgreement = findViewById(R.id.cb_agreement_ms);
        btnConfirm = findViewById(R.id.tv_asBtn_new_account_ms);
        btnConfirm.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView_renew);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MemberRenewAdapter(MembershipActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        prefrence = SharedPrefrence.getInstance(MembershipActivity.this);
        // Must come before updateUi and getData, because both read userDTO straight away.
        userDTO = prefrence.getParentUser("user_dto");
        updateUi();
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.tv_asBtn_new_account_ms:
                // The checks run in order, agreement first and selection second; a failure shows a
                // short toast and returns without sending a request.
                if (!cbAgreement.isChecked()){
                    Tos.showShort(MembershipActivity.this,"Please agree to the purchase agreement!");
                    return;
                }
                String id = mAdapter.getSelectId();
                // A null or empty id from the adapter means no plan is selected.
                if (TextUtils.isEmpty(id)){
                    Tos.showShort(MembershipActivity.this,"Please select a combo!");
                    return;
                }
                buyMemberBywallet(id);
                break;
        }
    }

    /**
     * Reloads the stored user so the header matches what is saved. Only an Is_expire of exactly
     * "0" counts as an active member; any other value, including null, shows the not-signed-up
     * state. End_time is in seconds and is scaled by 1000 to milliseconds before it is formatted
     * as "MMM dd yyyy", so 1000 becomes 1000000.
     */
    private void updateUi() {
        userDTO = prefrence.getParentUser("user_dto");
        // set profile image
        GlideApp.with(this).load(userDTO.getImage())
                .placeholder(R.drawable.dummyuser_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_profile);
        // set user name
        text_username.setText(userDTO.getName());
        // set user identity
        if ("0".equals(userDTO.getIs_expire())) {
            // member
            text_time.setText("Expiration of " + Utils.transferLongToDate("MMM dd yyyy", Long.parseLong(userDTO.getEnd_time()) * 1000));
            img_user_vip.setImageResource(R.drawable.membership_vip_yes);
        }else {
            // ordinary user
            text_time.setText("You haven't signed up yet");
            img_user_vip.setImageResource(R.drawable.membership_vip_no);

        }
    }


    /**
     * Posts the user id with role "2", then parses the whole response body with fastjson into a
     * BaseEntity holding a list of MemberRenewDTO.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("role", "2");
        new HttpsRequest("getMemberRenewalPrice", map, MembershipActivity.this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, org.json.JSONObject response) {
                if (flag){
                    BaseEntity<List<MemberRenewDTO>> jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<List<MemberRenewDTO>>>() {
                    });
                    List<MemberRenewDTO> list = jsonObject.getData();
                    mAdapter.setDatas(list);
                    // A non-empty list shows the explanation, checkbox and confirm button, and the
                    // explanation text comes from the first plan only. An empty list hides all
                    // three, so no purchase can be started.
                    if (list.size()>0){
                        tvExplain.setVisibility(View.VISIBLE);
                        cbAgreement.setVisibility(View.VISIBLE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        MemberRenewDTO memberRenewDTO = list.get(0);
                        tvExplain.setText(memberRenewDTO.getDescription());
                    }else{
                        tvExplain.setVisibility(View.GONE);
                        cbAgreement.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);
                    }
                }else{
                    // On failure the adapter keeps its earlier data and only a toast appears.
                    ProjectUtils.showToast(MembershipActivity.this,msg);
                }
            }
        });
    }


    public void buyMemberBywallet(String memberId){
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id",userDTO.getUser_id());
        map.put("id",memberId);
        // The dialog opened here is closed in each branch below, except status 999, which leaves
        // it open until the callback in getWallet closes it.
        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        new HttpsRequest("buyMembershipByWallet", map, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, org.json.JSONObject response) {
                if (flag){
                    try{

                        BaseEntity<String> jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<String>>() {
                        });
                        // The status comes from the parsed body and is separate from flag, which
                        // only decides whether this branch runs.
                        int status = jsonObject.getStatus();
                        // Status 1 means the purchase went through, so the screen closes.
                        if (status == 1){
                            finish();
                            ProjectUtils.pauseProgressDialog();
                        }else if (status == 999){
                            // not enough balance: open the wallet top-up screen
                            getWallet();
                        }else {
                            ProjectUtils.pauseProgressDialog();
                        }
                        // Once parsing succeeds, msg is shown for every status, including 999
                        // before the wallet screen opens.
                        ProjectUtils.showLong(MembershipActivity.this,msg);
                    }catch (Exception e){
                        // If parsing fails, the dialog is closed and the stack trace is printed,
                        // with no message to the user.
                        ProjectUtils.pauseProgressDialog();
                        e.printStackTrace();
                    }
                }else{
                    ProjectUtils.pauseProgressDialog();
                    ProjectUtils.showToast(MembershipActivity.this, msg);
                }
            }
        });
    }

    public void getWallet(){
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id",userDTO.getUser_id());
        new HttpsRequest("getWallet", map, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, org.json.JSONObject response) {
                // Closes the dialog left open by the 999 branch of buyMemberBywallet, before the
                // response is checked.
                ProjectUtils.pauseProgressDialog();
                // When flag is false, closing the dialog is the only visible effect.
                if (flag){
                    try {
                        // Amount and currency_type are read as strings from the data object and
                        // passed to AddMoney as the extras "amount" and "currency". A
                        // JSONException only prints a stack trace, and no screen opens.
                        String amount = response.getJSONObject("data").getString("amount");
                        String type = response.getJSONObject("data").getString("currency_type");
                        Intent intent = new Intent(MembershipActivity.this,AddMoney.class);
                        intent.putExtra("amount",amount);
                        intent.putExtra("currency",type);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
