/*
 * Reads the currency and either amount_book or amount from its Intent, and fills the amount field
 * only in the amount_book case. The add button passes the field's text and the currency to
 * PaymentGateway. Its callback shows the message both in the result text and as a toast.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.seccustomer.R;
import com.sec.seccustomer.utils.ProjectUtils;

import billing.PaymentGateway;

/**
 * Adds money to the wallet through the payment service. Shows the amount asked for (or the
 * wallet's balance) with its currency; sets result 999 only when a payment completes.
 */
public class AddMoney extends AppCompatActivity implements View.OnClickListener {
    private EditText etAmount;
    private TextView tvResult;
    private String currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        ((TextView) findViewById(R.id.m_tvNameHedar)).setText(R.string.add_money);
        findViewById(R.id.m_ivBack).setOnClickListener(this);
        findViewById(R.id.tvAddMoney).setOnClickListener(this);
        etAmount = findViewById(R.id.etAmount);
        tvResult = findViewById(R.id.tvResult);
        currency = getIntent().getStringExtra("currency");
        TextView tvAsked = findViewById(R.id.tvAsked);
        if (getIntent().hasExtra("amount_book")) {
            // Example: with currency "$" and amount_book "20", the amount_needed text is followed
            // by " $20", and the field starts at 20.
            tvAsked.setText(getString(R.string.amount_needed) + " " + currency + getIntent().getStringExtra("amount_book"));
            etAmount.setText(getIntent().getStringExtra("amount_book"));
        } else {
            tvAsked.setText(getString(R.string.wallet_balance) + " " + currency + getIntent().getStringExtra("amount"));
        }
        ((TextView) findViewById(R.id.tvCurrency)).setText(currency);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.tvAddMoney:
                // The field's text is passed as it stands, so an edited prefill pays the edited
                // amount.
                PaymentGateway.pay(etAmount.getText().toString(), currency, new PaymentGateway.OnPaymentResult() {
                    @Override
                    public void onPaymentResult(boolean paid, String message) {
                        tvResult.setText(message);
                        ProjectUtils.showToast(AddMoney.this, message);
                        if (paid) {
                            // 999 is the only result code set here; a caller should treat anything
                            // else, including leaving with back, as unpaid.
                            setResult(999);
                            finish();
                        }
                    }
                });
                break;
        }
    }
}
