/*
 * Shows a fixed message screen whose back arrow and Go back button both close it. onClick ignores
 * which view was tapped, so any other view given this listener would also finish the screen.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sec.seccustomer.R;

/**
 * Tells the user that an unpaid booking blocks new ones, and goes back.
 */
public class PaymentViolationActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_violation);
        ((TextView) findViewById(R.id.m_tvNameHedar)).setText(R.string.payment_violation);
        findViewById(R.id.m_ivBack).setOnClickListener(this);
        findViewById(R.id.tvGoBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
