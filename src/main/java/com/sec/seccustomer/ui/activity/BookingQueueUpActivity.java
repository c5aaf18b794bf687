/*
 * Lets the user book a queue slot with one artist. onCreate reads the artist id from the intent
 * and getArtist loads the artist's details, filling the header and adding one radio button per
 * product. The two radio groups store the chosen arrival delay and product id in fields. Confirm
 * turns these into an arrival time in Unix seconds and calls bookArtist. The book_artist status
 * picks the next screen: 999 opens AddMoney, and when AddMoney returns result 999 the same booking
 * is sent again with the stored timestamp and product id.
 */
package com.sec.seccustomer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sec.seccustomer.DTO.ArtistDetailsDTO;
import com.sec.seccustomer.DTO.ProductDTO;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.widget.RoundImageView;
import com.sec.seccustomer.utils.ProjectUtils;
import com.sec.seccustomer.utils.Tos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingQueueUpActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = BookingQueueUpActivity.class.getSimpleName();
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private TextView tvTitle;
    private ImageView btnBack;
    private RadioGroup rgArriveIn;
    private RadioGroup rgServiceType;
    private AppCompatCheckBox cbYHQ;
    private LinearLayout btnConfirm, btnCancel;
    /**
     * Minutes until arrival, parsed from the checked button's tag; -1 means no arrival option has
     * been picked yet.
     */
    private int arriveTime = -1;
    /**
     * Id of the product whose service radio button is checked; stays null until one is picked.
     */
    private String productID;
    /**
     * sdf1 writes the current moment as English day, month, date, year and 12-hour time with
     * AM/PM; timeZone writes only the zone abbreviation.
     */
    private SimpleDateFormat sdf1, timeZone;
    /**
     * parms is the body of the getArtistByid request; paramsBookingOp is rebuilt on every
     * bookArtist call.
     */
    private HashMap<String, String> parms = new HashMap<>(), paramsBookingOp;
    private String artist_id;
    /**
     * Filled from the artist response; each product's index is also the id of its service radio
     * button, which onCheckedChanged uses to find it again.
     */
    public ArrayList<ProductDTO> productList;
    private RoundImageView rivHeadImg;
    private TextView tvBelong2, tvGirlName, tvGirlAddress;
    private View llYhqContent;
    private LinearLayout llBtnContent;
    private ArtistDetailsDTO artistDetailsDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_queue_up);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);

        rgArriveIn = findViewById(R.id.radioGroup_arrive_in_appo);
        rgServiceType = findViewById(R.id.radioGroup_service_type_appo);
        rgArriveIn.setOnCheckedChangeListener(this);
        rgServiceType.setOnCheckedChangeListener(this);

        llYhqContent = findViewById(R.id.ll_youhuiquan_content);
        cbYHQ = findViewById(R.id.cb_youhuiquan);
        cbYHQ.setEnabled(false);

        llBtnContent = findViewById(R.id.ll_btn_content);

        btnConfirm = findViewById(R.id.ll_asBtn_confirm_appo);
        btnCancel = findViewById(R.id.ll_asBtn_cancel_appo);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        rivHeadImg = findViewById(R.id.riv_gril_headImg_appo);
        tvBelong2 = findViewById(R.id.tv_belong_2_appo);
        tvGirlName = findViewById(R.id.tv_girl_name_appo);
        tvGirlAddress = findViewById(R.id.tv_girl_location_appo);

        prefrence = SharedPrefrence.getInstance(this);
        // Must be non-null, since getUser_id is called on it both here and in bookArtist.
        userDTO = prefrence.getParentUser("user_dto");

        Intent intent = getIntent();

        if (intent.hasExtra("artist_id")) {
            artist_id = getIntent().getStringExtra("artist_id");
        }

        if (intent.hasExtra("artist_name")) {
            String name = intent.getStringExtra("artist_name");
            tvTitle.setText(name);
        }

        // artist_id is still null here if the intent carried no artist_id extra.
        parms.put("artist_id", artist_id);
        parms.put("user_id", userDTO.getUser_id());
        // Locale.ENGLISH keeps month and day names and AM/PM in English whatever the device
        // language is.
        sdf1 = new SimpleDateFormat("EEE, MMM dd, yyyy hh:mm a", Locale.ENGLISH);
        timeZone = new SimpleDateFormat("z", Locale.ENGLISH);
        // bookArtist reads artistDetailsDTO, so this load must finish before a booking can be
        // sent.
        getArtist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // bookArtist starts AddMoney with request code 999 when the server answers status 999; a
        // result code of 999 resends the booking with the timestamp and product id kept from the
        // first attempt.
        if(requestCode == 999 && resultCode == 999){
            bookArtist(timestamp, productID);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.ll_asBtn_confirm_appo:
                // Passes when an arrival option is checked or a timestamp is already held from an
                // earlier confirm.
                if (arriveTime < 0 && timestamp == 0) {
                    Tos.showShort(BookingQueueUpActivity.this, "Please select arrive time first");
                    return;
                } else if (TextUtils.isEmpty(productID)) {
                    Tos.showShort(BookingQueueUpActivity.this, "Please select service type");
                    return;
                } else {
                    // The time is recomputed from the moment of the press, e.g. arriveTime 15 at
                    // 1,700,000,000 s gives 1,700,000,900.
                    if(arriveTime > 0){
                        timestamp = (System.currentTimeMillis() / 1000) + (60 * arriveTime);
                    }
                    bookArtist(timestamp, productID);
                }

                break;
            case R.id.ll_asBtn_cancel_appo:
                finish();
                break;
        }
    }

    /**
     * Planned arrival in Unix seconds; 0 until the first confirm sets it, then kept so the retry
     * after AddMoney sends the same value.
     */
    private long timestamp;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_arrive_in_appo) {
            // The tag is read as a String of minutes; Integer.valueOf throws NumberFormatException
            // if it is not a number.
            AppCompatRadioButton rb = group.findViewById(checkedId);
            if (null != rb) {
                arriveTime = Integer.valueOf((String) rb.getTag());
            }
        } else if (group.getId() == R.id.radioGroup_service_type_appo) {
            // Button ids equal list indexes (see addview), so id 2 selects productList.get(2); ids
            // past the end of the list are ignored.
            int id = group.getCheckedRadioButtonId();
            if(id < productList.size()){
                ProductDTO productDTO = productList.get(id);
                // A 45-minute service turns the coupon box on and checks it; a 30-minute one
                // clears and locks it, so use_coupon is sent as "0".
                if(productDTO.getDuration_time() > 31){ // 超过半小时的服务才可用优惠券
                    cbYHQ.setChecked(true);
                    cbYHQ.setEnabled(true);
                }else {
                    cbYHQ.setChecked(false);
                    cbYHQ.setEnabled(false);
                }

                 this.productID = productDTO.getId();
            }
        }
    }


    /**
     * Posts getArtistByid with parms under a progress dialog; on success it fills the header
     * views, stores productList and builds the service buttons, otherwise it shows the server's
     * message.
     */
    public void getArtist() {
        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        new HttpsRequest("getArtistByid", parms, this).stringPost(TAG, new Helper() {

            @Override
            public void backResponse(boolean flg, String msgError, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flg) {
                    try {
                        // Any parsing or view error inside this block is caught and only printed,
                        // so the page stays unfilled without a message.
                        artistDetailsDTO = new Gson().fromJson(response.getJSONObject("data").toString(), ArtistDetailsDTO.class);
                        GlideApp.with(BookingQueueUpActivity.this).load(artistDetailsDTO.getImage()).placeholder(R.mipmap.icon_placeholder_girl).into(rivHeadImg);
                        tvBelong2.setText(artistDetailsDTO.getCategory_name());
                        tvGirlName.setText(artistDetailsDTO.getName());
                        tvGirlAddress.setText(artistDetailsDTO.getLocation());
                        productList = artistDetailsDTO.getProducts();
                        // With no products the coupon row and the confirm/cancel buttons are
                        // hidden, so no booking can be started.
                        if(productList.size() > 0){
                            llYhqContent.setVisibility(View.VISIBLE);
                            llBtnContent.setVisibility(View.VISIBLE);
                            addview(rgServiceType,productList);
                        }else{
                            llYhqContent.setVisibility(View.GONE);
                            llBtnContent.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(BookingQueueUpActivity.this, msgError);
                }
            }


        });
    }

    public void addview(RadioGroup layout, ArrayList<ProductDTO> productList) {
        RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(DensityUtil.dp2px(240), DensityUtil.dp2px(38));
        int margin = DensityUtil.dp2px(8);
        radioParams.setMargins(margin, margin, margin, margin);
        for (int i = 0; i < productList.size(); i++) {
            ProductDTO productDTO = productList.get(i);
            String content = productDTO.getProduct_name() + "\n" + productDTO.getDuration_time() + "minute　$" + productDTO.getPrice();
            RadioButton rb = new RadioButton(this);
            rb.setText(content);
            rb.setId(i); // 此id为label 下标为 key
            layout.addView(rb, radioParams);
        }
    }

    /**
     * Builds the booking form and posts book_artist; date_string and timezone describe the moment
     * of sending, while time carries the planned arrival in seconds.
     */
    public void bookArtist(long time, String productID) {

        paramsBookingOp = new HashMap<String, String>();
        paramsBookingOp.put("user_id", userDTO.getUser_id());
        // The artist id comes from the loaded details, not from the intent extra.
        paramsBookingOp.put("artist_id", artistDetailsDTO.getUser_id());
        paramsBookingOp.put("date_string", sdf1.format(new Date()).toUpperCase());
        paramsBookingOp.put("timezone", timeZone.format(new Date()));
        paramsBookingOp.put("price", artistDetailsDTO.getPrice());
        paramsBookingOp.put("use_coupon", cbYHQ.isChecked() ? "1" : "0");
        paramsBookingOp.put("time", String.valueOf(time));
        // service_id is a JSON array string, e.g. productID "12" is sent as ["12"]; it is left out
        // when productID is empty.
        if(!TextUtils.isEmpty(productID))
            paramsBookingOp.put("service_id", "[\"" + productID + "\"]");

        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        new HttpsRequest("book_artist", paramsBookingOp, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                // Both branches show the server message, so the user sees it on success and on
                // failure.
                if (flag) {
                    ProjectUtils.showToast(BookingQueueUpActivity.this, msg);
                } else {
                    ProjectUtils.showToast(BookingQueueUpActivity.this, msg);
                }
                // Status 999 means funds are needed and "data" holds the amount passed to
                // AddMoney; 998 closes this screen and asks BaseActivity to show the booking page;
                // 997 opens PaymentViolationActivity. Any other status leaves this screen open.
                if (null != response) {
                    try {
                        int ret = response.getInt("status");
                        if (ret == 999) {
                            String amountBook = response.getString("data");
                            Intent i = new Intent(BookingQueueUpActivity.this, AddMoney.class);
                            i.putExtra("amount_book", amountBook);
                            i.putExtra("currency", "$");
                            startActivityForResult(i, 999);
                        }  else if (ret == 998) {
                            finish();
                            BaseActivity.getInstance().goBookPage();
                        }else if(ret == 997){
                            startActivity(new Intent(BookingQueueUpActivity.this, PaymentViolationActivity.class));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
