/*
 * Shows the signed-in user's notifications in a list. onCreateView inflates the layout, puts the
 * notifications title in the header when the host is a BaseActivity, finds the list and the
 * empty-text view, then calls getNotification. getNotification posts the stored user's id to the
 * getNotification API. Its reply callback turns the reply's data array into NotificationDTO
 * objects, shows the empty text only when that list is empty, and gives the list a new
 * NotificationAdapter.
 */
package com.sec.seccustomer.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.seccustomer.DTO.NotificationDTO;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The user's notifications, with a text when there are none.
 */
public class NotificationFragment extends Fragment {
    private RecyclerView rvNotification;
    private View tvNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).headerNameTV.setText(R.string.notifications);
        }
        rvNotification = view.findViewById(R.id.rvNotification);
        tvNo = view.findViewById(R.id.tvNo);
        // The request goes out only after both views are found, since its callback writes to them.
        getNotification();
        return view;
    }

    private void getNotification() {
        UserDTO userDTO = SharedPrefrence.getInstance(getActivity()).getParentUser("user_dto");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userDTO.getUser_id());
        new HttpsRequest("getNotification", params, getActivity()).stringPost("NotificationFragment", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The list starts empty, so a failed request or an unparsable reply leaves no rows
                // and shows the empty text.
                ArrayList<NotificationDTO> list = new ArrayList<>();
                if (flag) {
                    try {
                        // The anonymous TypeToken subclass carries the generic element type that
                        // Gson needs to build NotificationDTO items.
                        list = new Gson().fromJson(response.getJSONArray("data").toString(), new TypeToken<ArrayList<NotificationDTO>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvNo.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                rvNotification.setAdapter(new NotificationAdapter(getActivity(), list));
            }
        });
    }
}
