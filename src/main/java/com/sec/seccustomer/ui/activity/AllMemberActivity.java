/*
 * Fetches the logged-in user's member types from the server and shows one tab per type, each
 * backed by a fragment that lists that type's entries. onCreate binds the header and tab layout,
 * reads the stored user, and then starts the request. The response callback parses the JSON into
 * typed beans and fills two parallel lists, one of tab entries and one of fragments, before
 * handing both to the tab layout. A progress dialog covers the request and is closed as soon as
 * the callback runs.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.MenberTypeBean;
import com.sec.seccustomer.ui.flytablayout.TabEntity;
import com.sec.seccustomer.ui.fragment.MemberComboFragment;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AllMemberActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private ImageView btnBack;
    private TextView tvTitle;
    private CommonTabLayout tabLayout;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    /**
     * Kept the same length and order as fragments, because both lists are passed together to
     * setTabData.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_member);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("All members");
        tabLayout = findViewById(R.id.commonTabLayout_all_member);
        prefrence = SharedPrefrence.getInstance(this);
        // Must be read before getAllMember runs, since the request takes its user id from this
        // object.
        userDTO = prefrence.getParentUser("user_dto");
        getAllMember();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.m_ivBack:
                onBackPressed();
                break;
        }
    }
    public void getAllMember(){
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", userDTO.getUser_id());
        data.put("role", "2");
        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        new HttpsRequest("getAllMemberTime", data, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Closing the dialog before branching hides it on both success and failure.
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        // The anonymous TypeReference keeps the full generic type, so fastjson
                        // builds MenberTypeBean objects inside the list rather than plain maps.
                        BaseEntity<List<MenberTypeBean>> list = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<List<MenberTypeBean>>>() {
                        });
                        // One tab and one fragment per member type
                        for(int i=0; i < list.getData().size(); i++) {
                            mTabEntities.add(new TabEntity(list.getData().get(i).getType_name()));
                            fragments.add(MemberComboFragment.newInstance(list.getData().get(i).getType(), list.getData().get(i).getList()));
                        }
                        // Called once, after every type has been added, so the tab layout receives
                        // the complete lists.
                        tabLayout.setTabData(mTabEntities, AllMemberActivity.this, R.id.fl_layout_combo_am , fragments);
                    } catch (Exception e) {
                        // A parse failure or missing data is only printed here, so no tabs are set
                        // up.
                        e.printStackTrace();
                    }
                } else {
                    // On a failed request, the message returned by the request is shown as a
                    // toast.
                    ProjectUtils.showToast(AllMemberActivity.this, msg);
                }
            }
        });
    }
}
