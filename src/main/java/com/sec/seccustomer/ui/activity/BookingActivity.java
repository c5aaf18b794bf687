/*
 * Runs the booking screen for one artist. onCreate reads the artist id and the stored user, then
 * getArtist loads the artist's details and lists each product as a radio button. The user picks an
 * arrival (a preset number of minutes, or a clock time from a picker) and a service, confirms in a
 * dialog, and bookArtist posts the booking. Shared fields carry the choices between callbacks:
 * arriveTime, timestamp and productID. bookArtist depends on artistDetailsDTO, so the artist must
 * load first. Certain response statuses send the user to another screen, and a wallet top-up that
 * returns 999 re-sends the same booking.
 */
package com.sec.seccustomer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.sec.seccustomer.utils.DateTimeUtil;
import com.sec.seccustomer.utils.ProjectUtils;
import com.sec.seccustomer.utils.Tos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends AppCompatActivity implements View.OnClickListener, OnTimeSelectListener,
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG = BookingActivity.class.getSimpleName();

    private ImageView btnBack;
    private TextView tvTitle;

    private RadioGroup rgArriveIn;
    private RadioGroup rgServiceType;
    private View llYhqContent;
    private AppCompatCheckBox cbYHQ;
    private AppCompatRadioButton rbAILonger;
    private LinearLayout llBtnContent;
    private LinearLayout btnConfirm;
    private LinearLayout btnCancel;

    private RoundImageView rivHeadImg;
    private TextView tvBelong2;
    private TextView tvGirlName;
    private TextView tvGirlAddress;

    private TimePickerView pvTime;
    /**
     * Minutes from now for a preset choice; -1 until one is chosen, and once the "longer" option
     * opens the time picker.
     */
    private int arriveTime = -1;    // minute
    /**
     * Arrival as Unix seconds. It is 0 when no time is set, is set by onTimeSelect for a picked
     * time, and is computed from arriveTime on confirm for a preset.
     */
    private long timestamp;
    private String artist_id;
    /**
     * Request body for getArtistByid, filled once in onCreate.
     */
    private HashMap<String, String> parms = new HashMap<>();

    /**
     * Rebuilt on every bookArtist call, so a retry after a top-up sends freshly read values.
     */
    private HashMap<String, String> paramsBookingOp;

    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private ArtistDetailsDTO artistDetailsDTO;
    public ArrayList<ProductDTO> productList;
    /**
     * Formats `date` as weekday, month, day, year and 12-hour time with an AM/PM marker, in
     * English, for the date_string parameter.
     */
    private SimpleDateFormat sdf1;
    private SimpleDateFormat timeZone;
    /**
     * Captured once in onCreate, so date_string and timezone describe when the screen opened, not
     * when the booking is sent.
     */
    private Date date;
    /**
     * Id of the checked product, or null until a service is chosen; confirm refuses to proceed
     * while it is empty.
     */
    private String productID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        rgArriveIn = findViewById(R.id.radioGroup_arrive_in_appo);
        rgServiceType = findViewById(R.id.radioGroup_service_type_appo);
        rgArriveIn.setOnCheckedChangeListener(this);
        rgServiceType.setOnCheckedChangeListener(this);

        rbAILonger = findViewById(R.id.radioButton_arrive_in_longer);
        llYhqContent = findViewById(R.id.ll_youhuiquan_content);

        cbYHQ = findViewById(R.id.cb_youhuiquan);
        // Stays disabled until onCheckedChanged finds a product longer than 31 minutes.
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
        // The stored user supplies user_id for both the artist lookup and the booking.
        userDTO = prefrence.getParentUser("user_dto");
        Intent intent = getIntent();
        if (intent.hasExtra("artist_id")) {
            artist_id = getIntent().getStringExtra("artist_id");
        }
        if (intent.hasExtra("artist_name")) {
            String artist_name = intent.getStringExtra("artist_name");
            tvTitle.setText(artist_name);
        }
        // Together with the stored user's id, this identifies the lookup that getArtist posts.
        parms.put("artist_id", artist_id);
        parms.put("user_id", userDTO.getUser_id());

        sdf1 = new SimpleDateFormat("EEE, MMM dd, yyyy hh:mm a", Locale.ENGLISH);
        timeZone = new SimpleDateFormat("z", Locale.ENGLISH);
        date = new Date();
        getArtist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code used when opening AddMoney, and AddMoney answering 999 means the
        // top-up went through. The booking is then re-sent with the saved timestamp and productID,
        // which are not recomputed.
        if (requestCode == 999 && resultCode == 999) {
            bookArtist(timestamp, productID);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.ll_asBtn_confirm_appo:
                // No choice yet, or a "longer" choice whose picker was never submitted, leaves
                // arriveTime -1 and timestamp 0.
                if (arriveTime < 0 && timestamp == 0) {
                    Tos.showShort(this, "Please select arrive time first");
                    return;
                } else if (TextUtils.isEmpty(productID)) {
                    Tos.showShort(this, "Please select service type");
                    return;
                } else if (arriveTime > 0) {
                    timestamp = System.currentTimeMillis() / 1000 + arriveTime * 60;
                }
                // Nothing is sent until the positive button is pressed; dismissing the dialog
                // keeps all choices.
                new MaterialDialog.Builder(this)
                        .title("Notice")
                        .content("The reservation fee will be deducted from your wallet.\nDo you agree?")
                        .positiveText("confirm")
                        .negativeText("cancel")
                        .negativeColorRes(R.color.off_gray)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                bookArtist(timestamp, productID);
                            }
                        }).show();
                break;
            // Closes the screen without setting a result.
            case R.id.ll_asBtn_cancel_appo:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_arrive_in_appo) {
            // Resetting arriveTime makes confirm rely on the picker's timestamp. If the picker is
            // cancelled, its listener clears the group, which re-enters the else branch below.
            if (checkedId == R.id.radioButton_arrive_in_longer) {
                shouTimePicker(Calendar.getInstance());
                arriveTime = -1;
            } else {
                // After clearCheck, checkedId is -1 and no button is found, so arriveTime keeps
                // its value while the label and timestamp are still reset.
                AppCompatRadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    // Each preset button's tag must hold the minutes as a decimal string.
                    arriveTime = Integer.valueOf((String) radioButton.getTag());
                }
                rbAILonger.setText("longer");
                timestamp = 0;
            }
        } else if (group.getId() == R.id.radioGroup_service_type_appo) {
            // addview gives each button its list index as its id, so the checked id indexes
            // productList directly.
            int id = group.getCheckedRadioButtonId();
            if (id < productList.size()) {
                ProductDTO currentProduct = productList.get(id);
                // A product over 31 minutes enables the coupon and pre-ticks it. Shorter ones
                // untick and lock it, so use_coupon goes out as "0".
                if (currentProduct.getDuration_time() > 31) {
                    cbYHQ.setChecked(true);
                    cbYHQ.setEnabled(true);
                } else {
                    cbYHQ.setChecked(false);
                    cbYHQ.setEnabled(false);
                }
                productID = currentProduct.getId();
            }
        }
    }

    /**
     * Builds the picker on first use and reuses it afterwards; each call only moves it to the
     * given calendar and shows it.
     */
    private void shouTimePicker(Calendar mCalendar) {
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(this, this)
                    .setContentTextSize(20)
                    .setSubmitText("SUBMIT")
                    .setCancelText("CANCEL")
                    .setOutSideCancelable(false)
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rgArriveIn.clearCheck();
                        }
                    })
                    .isDialog(false)
                    .setLabel("y", "M", "d", "h", "min", "s")
                    .setType(new boolean[]{false, false, false, true, true, false})
                    .build();
        }

        pvTime.setDate(mCalendar);
        pvTime.show();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        String s = DateTimeUtil.formatDateTime(date, "HH:mm");
        rbAILonger.setText(s);
        timestamp = date.getTime() / 1000;
    }

    /**
     * Shows a progress dialog and posts parms. On success it parses the "data" object with Gson
     * into artistDetailsDTO and fills the header views. On failure it toasts the server message.
     * Parse errors are printed and leave the screen as it was.
     */
    public void getArtist() {
        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        new HttpsRequest("getArtistByid", parms, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String result, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        Gson gson = new Gson();
                        artistDetailsDTO = gson.fromJson(response.getJSONObject("data").toString(), ArtistDetailsDTO.class);

                        GlideApp.with(BookingActivity.this).load(artistDetailsDTO.getImage())
                                .placeholder(R.mipmap.icon_placeholder_girl).into(rivHeadImg);
                        tvBelong2.setText(artistDetailsDTO.getCategory_name());
                        tvGirlName.setText(artistDetailsDTO.getName());
                        tvGirlAddress.setText(artistDetailsDTO.getLocation());

                        productList = artistDetailsDTO.getProducts();
                        // With no products the coupon row and the confirm and cancel buttons are
                        // hidden, so no booking can be started.
                        if (productList.size() > 0) {
                            llYhqContent.setVisibility(View.VISIBLE);
                            llBtnContent.setVisibility(View.VISIBLE);
                            addview(rgServiceType, productList);
                        } else {
                            llYhqContent.setVisibility(View.GONE);
                            llBtnContent.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(BookingActivity.this, result);
                }
            }
        });
    }

    public void addview(RadioGroup radioGroup, ArrayList<ProductDTO> list) {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(DensityUtil.dp2px(240), DensityUtil.dp2px(38));
        int margin = DensityUtil.dp2px(8);
        lp.setMargins(margin, margin, margin, margin);
        for (int i = 0; i < list.size(); i++) {
            ProductDTO productDTO = list.get(i);
            String string = productDTO.getProduct_name() + '\n' + productDTO.getDuration_time()
                    + "minute　$" + productDTO.getPrice();
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(string);
            // The index as id is what onCheckedChanged uses to look the product back up.
            radioButton.setId(i);
            radioGroup.addView(radioButton, lp);
        }
    }

    /**
     * Builds the booking request from the stored user, the loaded artist and the confirmed time,
     * then posts it to book_artist. The price is taken from the artist details, not from the
     * chosen product.
     */
    public void bookArtist(long timestamp, String productId) {
        paramsBookingOp = new HashMap<>();
        paramsBookingOp.put("user_id", userDTO.getUser_id());
        paramsBookingOp.put("artist_id", artistDetailsDTO.getUser_id());
        paramsBookingOp.put("date_string", sdf1.format(date).toUpperCase());
        paramsBookingOp.put("timezone", timeZone.format(date));
        paramsBookingOp.put("price", artistDetailsDTO.getPrice());
        // 预约时间秒
        paramsBookingOp.put("time", String.valueOf(timestamp));
        paramsBookingOp.put("use_coupon", cbYHQ.isChecked() ? "1" : "0");
        if (!TextUtils.isEmpty(productId)) {
            // Sent as a one-element JSON array string; product id 12 becomes ["12"].
            paramsBookingOp.put("service_id", "[\"" + productId + "\"]");
        }

        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        // The flag only decides between toasting and closing with RESULT_OK and toasting alone.
        // The status code is checked afterwards either way.
        new HttpsRequest("book_artist", paramsBookingOp, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                int status;
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    ProjectUtils.showToast(BookingActivity.this, msg);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ProjectUtils.showToast(BookingActivity.this, msg);
                }
                // Without a response body no status can be read, so only the toast remains.
                if (response == null) return;
                try {
                    status = response.getInt("status");
                    // 999 opens AddMoney with the amount due from "data". Its result comes back
                    // through onActivityResult, which retries the booking.
                    if (status == 999) {
                        String amount_book = response.getString("data");
                        Intent intent = new Intent(BookingActivity.this, AddMoney.class);
                        intent.putExtra("amount_book", amount_book);
                        intent.putExtra("currency", "$");
                        startActivityForResult(intent, 999);
                    } else if (status == 998) {
                        finish();
                        BaseActivity.getInstance().goBookPage();
                    } else if (status == 997) {
                        startActivity(new Intent(BookingActivity.this, PaymentViolationActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
