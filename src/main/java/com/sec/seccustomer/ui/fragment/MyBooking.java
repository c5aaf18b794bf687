/*
 * Lists the signed-in user's current bookings and lets the user delete several at once. onResume
 * starts a refresh that calls getBooking, and each successful load builds a new
 * AdapterCustomerBooking for the list. A DelEvent received over EventBus switches the adapter's
 * checkboxes and the bottom delete bar on or off. The delete button sends the selected ids to
 * delMyBooking and reloads the list if that succeeds. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy, so events are only delivered between those two calls.
 */
package com.sec.seccustomer.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.seccustomer.DTO.UserBooking;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.network.NetworkManager;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.adapter.AdapterCustomerBooking;
import com.sec.seccustomer.ui.beans.eventbus.DelEvent;
import com.sec.seccustomer.utils.CustomTextViewBold;
import com.sec.seccustomer.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyBooking extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rvBooking;
    private ArrayList<UserBooking> userBookingList;
    private CustomTextViewBold tvNo;
    private UserDTO userDTO;
    private SharedPrefrence prefrence;
    private String TAG = NotificationFragment.class.getSimpleName();
    private BaseActivity baseActivity;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Stays null until the first successful load reaches showData; every reload replaces it.
     */
    private AdapterCustomerBooking adapterCustomerBooking;
    private ConstraintLayout bottonDelBar;
    private AppCompatCheckBox checkBoxDelAll;
    private TextView btnDel;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate( R.layout.activity_my_booking, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // baseActivity is assigned in onAttach, which the framework calls before onCreateView.
        baseActivity.headerNameTV.setText(getResources().getString(R.string.my_bookings));
        userDTO = prefrence.getParentUser("user_dto");
        setUiAction(view);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Binds the list, the refresh layout and the delete bar, and wires select-all and delete to
     * whichever adapter is current when they are used.
     */
    public void setUiAction(View view) {
        tvNo = view.findViewById(R.id.tvNo);
        rvBooking = view.findViewById(R.id.rvBooking);
        swipeRefreshLayout = view.findViewById( R.id.swipe_refresh_layout );
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvBooking.setLayoutManager(mLayoutManager);

        bottonDelBar = view.findViewById(R.id.ctl_bottom_bar_del);
        checkBoxDelAll = view.findViewById(R.id.cb_del_all);
        btnDel = view.findViewById(R.id.tv_asBtn_del);

        // Toggling select-all marks or clears every row in the adapter; the listener fires only
        // when the checked state actually changes.
        checkBoxDelAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    adapterCustomerBooking.selectAll();
                }else{
                    adapterCustomerBooking.cancelAll();
                }
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter combines the selected rows into one id string, and an empty string
                // is rejected in delBooking.
                delBooking(adapterCustomerBooking.getSelectedBookingID());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener is attached on each resume, so pull-to-refresh is handled by
        // onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);

        /**
         * Posted so the swipe refresh animation starts once the view is ready
         */
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.e("Runnable","FIRST");
                // Without a connection only a toast is shown, and the list keeps whatever it
                // showed before.
                if (NetworkManager.isConnectToInternet(getActivity())) {
                    swipeRefreshLayout.setRefreshing(true);
                    getBooking();
                } else {
                    ProjectUtils.showToast(getActivity(), getResources().getString(R.string.internet_concation));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The event is ignored until a non-empty list is shown. canDel true shows the checkboxes and
     * delete bar and clears the selection and select-all. canDel false hides them and unchecks
     * select-all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelEvent(DelEvent delEvent) {
        // No adapter means no list has loaded yet, so there are no rows to put into delete mode.
        if (adapterCustomerBooking == null) {
            return;
        }

        ArrayList<UserBooking> bookingList = adapterCustomerBooking.getBookingList();
        if(bookingList != null && bookingList.size() > 0){
            adapterCustomerBooking.isShowCheckBox(delEvent.isCanDel());

            bottonDelBar.setVisibility(delEvent.isCanDel() ? View.VISIBLE : View.GONE);
            // Unchecking select-all here means a row selection made before the mode change does
            // not carry over.
            checkBoxDelAll.setChecked(false);
            if(delEvent.isCanDel()){
                adapterCustomerBooking.cancelAll();
            }

        }

    }


    private void delBooking(String bookingID){
        // Stops before any request when nothing is selected, so the server is never asked to
        // delete an empty set.
        if(TextUtils.isEmpty(bookingID)){
            ProjectUtils.showToast(getContext(), "Please select...");
            return;
        }

        ProjectUtils.showProgressDialog(getActivity(), true, getResources().getString(R.string.please_wait));
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("booking_id", bookingID);
        new HttpsRequest("delMyBooking", map, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                // A successful delete hides the bar and reloads the list from the server instead
                // of removing rows locally, which also creates a new adapter with its checkboxes
                // in their default state.
                if(flag){
                    bottonDelBar.setVisibility(View.GONE);
                    getBooking();
                }else {
                    ProjectUtils.showToast(getContext(), msg);
                }
            }
        });
    }

    public void getBooking(){
        new HttpsRequest("getMyCurrentBookingUser", getparm(), getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {

                // The spinner is stopped first so that it ends on both success and failure.
                swipeRefreshLayout.setRefreshing( false );
                if (flag) {
                    tvNo.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // The data array is converted by Gson into UserBooking objects; if parsing
                    // fails, the trace is printed and the previous adapter stays on screen.
                    try {
                        userBookingList = new ArrayList<>();
                        Type listType = new TypeToken<List<UserBooking>>() {
                        }.getType();
                        userBookingList = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        showData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ProjectUtils.showToast(getActivity(),msg);
                    tvNo.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The booking query sends only the user id.
     */
    public HashMap<String, String> getparm() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        return map;
    }

    /**
     * A new adapter is built on each load rather than updating the old one, so checkbox mode and
     * the selection are reset.
     */
    public void showData() {
        adapterCustomerBooking = new AdapterCustomerBooking(this, userBookingList, userDTO);
        rvBooking.setAdapter(adapterCustomerBooking  );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast expects every host to be a BaseActivity, because onCreateView uses its header
        // field without a null check.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onRefresh() {
        Log.e("ONREFREST_Firls","FIRS");
        getBooking();
    }
}
