/*
 * Fetches the invitations for the stored parent user and shows them in a list. onCreate finds the
 * RecyclerView and then starts the POST request. On success, the callback parses the response's
 * "datas" array into Invitation objects, replaces the list field and attaches a new
 * InvitationAdapter. On a failed status, the response text is shown as a toast instead.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.seccustomer.DTO.Invitation;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.adapter.InvitationAdapter;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InvitationListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<Invitation> list = new ArrayList<>();
    private UserDTO userDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_list);
        recyclerView = findViewById(R.id.recyclerView);
        getData();
    }

    private void getData() {
        // Reads the saved user under "user_dto"; only its user_id is sent with the request.
        userDTO = SharedPrefrence.getInstance(this).getParentUser("user_dto");
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        new HttpsRequest("getMyInvitationUsers", map, this).stringPost("InvitationListActivity", new Helper() {
            @Override
            public void backResponse(boolean status, String response, JSONObject jsonObject) {
                // Dismissed before the status check so the dialog closes on both success and
                // failure.
                ProjectUtils.pauseProgressDialog();
                if (status) {
                    try {
                        // The anonymous TypeToken subclass keeps the List<Invitation> element type
                        // for Gson. A missing "datas" array or a malformed entry throws here; the
                        // exception is caught and printed, and neither the list nor the adapter
                        // changes.
                        list = new Gson().fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<Invitation>>() {
                        }.getType());
                        InvitationAdapter invitationAdapter = new InvitationAdapter(InvitationListActivity.this, list);
                        recyclerView.setAdapter(invitationAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(InvitationListActivity.this, response);
                }
            }
        });

    }

    public void back(View view) {
        finish();
    }

}
