/*
 * Shows the signed-in user's membership card and links to the membership screens. onCreateView
 * binds the views and reads the stored "user_dto" user. updateUi then fills in the photo, name,
 * expiry text, VIP badge and the extend button. onResume asks Utils.updateUserInfo for fresh user
 * data and repaints through updateUi. dialogPayment offers PayPal or Stripe, and getSeall stores
 * the discount count and rate that the server returns.
 */
package com.sec.seccustomer.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.AllMemberActivity;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.activity.CouponActivity;
import com.sec.seccustomer.ui.activity.MembershipActivity;
import com.sec.seccustomer.ui.activity.MembershipLevel;
import com.sec.seccustomer.ui.activity.WebViewActivity;
import com.sec.seccustomer.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The host activity is kept as a BaseActivity so the fragment can set the shared header title.
 */
public class Membership extends Fragment implements View.OnClickListener {
    private BaseActivity baseActivity;

    private ImageView img_profile;
    private ImageView img_user_vip;
    private TextView text_username;
    private TextView text_time;
    private TextView btnExtendAccount;

    private View view;

    private SharedPrefrence prefrence;

    private UserDTO userDTO;


    private Dialog dialog;
    private RelativeLayout btnMembershipLevel;
    private RelativeLayout btnCoupon;
    private RelativeLayout btnAllMembers;
    /**
     * Count and discount reported by checkMemberCanDiscount; they keep these defaults until a
     * response parses.
     */
    private int vipNumber = 1;
    private double vipSeall = 100;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.fragment_membership, container,false );

        img_profile = view.findViewById(R.id.img_profile);
        img_user_vip = view.findViewById(R.id.img_user_vip);
        text_username = view.findViewById(R.id.text_username);
        text_time = view.findViewById(R.id.text_time);
        btnExtendAccount = view.findViewById(R.id.tv_asBtn_extend_account);
        btnExtendAccount.setOnClickListener(this);

        btnMembershipLevel = view.findViewById(R.id.rl_asBtn_membership_level);
        btnCoupon = view.findViewById(R.id.rl_asBtn_coupon);
        btnAllMembers = view.findViewById(R.id.rl_asBtn_all_members);
        btnMembershipLevel.setOnClickListener(this);
        btnCoupon.setOnClickListener(this);
        btnAllMembers.setOnClickListener(this);

        // onAttach runs before onCreateView, so baseActivity is already set here when the host is
        // a BaseActivity; any other host leaves it null and the header is left as it was.
        if(baseActivity != null){
            baseActivity.headerNameTV.setText(getResources().getString(R.string.ic_membership));
        }
        prefrence = SharedPrefrence.getInstance(getContext());
        userDTO = prefrence.getParentUser("user_dto");
        updateUi();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof BaseActivity){
            baseActivity = (BaseActivity)activity;
        }
    }

    /**
     * Rereads "user_dto" from preferences each time, so the onResume callback repaints from the
     * stored copy rather than from the user object it was given.
     */
    private void updateUi(){
        userDTO = prefrence.getParentUser("user_dto");

        Glide.with(getContext()).load(userDTO.getImage())
                .placeholder(R.drawable.dummyuser_image).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_profile);
        text_username.setText(userDTO.getName());

        // An is_expire of "0" counts as an active membership and any other value, including null,
        // counts as not signed up; end_time holds seconds, so it is multiplied by 1000 to give the
        // milliseconds the date formatter needs.
        if ("0".equals(userDTO.getIs_expire())) {
            text_time.setText("Expiration of " + Utils.transferLongToDate("MM dd yyyy", Long.parseLong(userDTO.getEnd_time())*1000));
            img_user_vip.setImageResource(R.drawable.membership_vip_yes);
            btnExtendAccount.setVisibility(View.VISIBLE);
        } else {
            text_time.setText("You haven't signed up yet");
            img_user_vip.setImageResource(R.drawable.membership_vip_no);
            btnExtendAccount.setVisibility(View.GONE);
        }

        // This check runs after the expiry branch and overrides its visibility: with is_expire "0"
        // and member_type 0 the button ends up GONE, and with an expired account and a nonzero
        // member_type it ends up VISIBLE.
        if (userDTO.getMember_type() == 0) {
            btnExtendAccount.setVisibility(View.GONE);
        } else {
            btnExtendAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the user id with role "2" and copies data.count and data.discount into vipNumber and
     * vipSeall; if either key is missing or the response is null, the exception is swallowed and
     * the previous values stay.
     */
    private void getSeall() {

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("role", "2");
        new HttpsRequest("checkMemberCanDiscount", map, getActivity()).stringPost("MembershipSeall", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                try {
                    vipNumber = response.getJSONObject("data").getInt("count");
                    vipSeall = response.getJSONObject("data").getDouble("discount");
                } catch (Exception ex) {

                }
            }
        });
        
    }

    /**
     * Offers the payment choices with the wallet row hidden. PayPal opens MembershipActivity without
     * the id, and Stripe puts the id into the payment URL.
     */
    public void dialogPayment(final String type, final String id) {
        dialog = new Dialog(getContext());
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_payment_option);
        LinearLayout llPayPal = dialog.findViewById(R.id.llPaypall);
        LinearLayout llStripe = dialog.findViewById(R.id.llStripe);
        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        dialog.findViewById(R.id.wallet).setVisibility(View.GONE);
        dialog.show();
        // The dialog cannot be dismissed by back or an outside touch, so the cancel row and the
        // two payment rows are the only ways to close it.
        dialog.setCancelable(false);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        llPayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(getContext(), MembershipActivity.class));
            }


        });

        llStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Stripe page is reached through WebViewActivity, with the user id and the
                // caller's id as the last two path segments of the payment address.
                String payUrl = "https://www.pay.example/Stripe/MemberTimePayment/make_payment/" + userDTO.getUser_id() + "/" + id;
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", payUrl);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // User data is refreshed on every resume, so changes made in the screens opened from here
        // show up when the user comes back.
        Utils.updateUserInfo(getActivity(), new Utils.OnUserUpdate() {
            @Override
            public void onUserUpdateSuccess(UserDTO userDTO) {
                updateUi();
            }
        });

    }

    @Override
    public void onClick(View v){
        // The extend button opens the same MembershipActivity as the PayPal choice in
        // dialogPayment; the other three rows each open their own screen.
        switch (v.getId()){
            case R.id.tv_asBtn_extend_account:
                startActivity(new Intent(getContext(), MembershipActivity.class));
                break;
            case R.id.rl_asBtn_membership_level:
                startActivity(new Intent(getContext(), MembershipLevel.class));
                break;
            case R.id.rl_asBtn_coupon:
                startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.rl_asBtn_all_members:
                startActivity(new Intent(getContext(), AllMemberActivity.class));
                break;
        }
    }

}
