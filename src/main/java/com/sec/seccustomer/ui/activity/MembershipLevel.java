/*
 * Shows a fixed membership-level screen whose only interaction is the header back arrow, which
 * returns through onBackPressed.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.seccustomer.R;

public class MembershipLevel extends AppCompatActivity implements View.OnClickListener{
    private ImageView btnBack;
    private TextView tvTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_level);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("Membership Level");
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so the switch handles just that
        // id.
        switch (view.getId())
        {
            case R.id.m_ivBack:
                onBackPressed();
                break;
        }
    }
}
