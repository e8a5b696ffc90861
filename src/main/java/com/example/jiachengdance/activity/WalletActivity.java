package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.R;
import com.gyf.immersionbar.ImmersionBar;

public class WalletActivity extends BaseActivity {
    private TextView labBalance;
    private TextView btnPut;
    private TextView labAmount;
    private TextView btnOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_qb);
        InitUI();

    }

    private void InitUI() {
        labBalance = (TextView) findViewById(R.id.labBalance);
        btnPut = (TextView) findViewById(R.id.btnPut);
        labAmount = (TextView) findViewById(R.id.labAmount);
        btnOut = (TextView) findViewById(R.id.btnOut);

    }
    public void onBack(View view) {
        finish();
    }
    public void onRight(View view) {
        Intent intent = new Intent(WalletActivity.this, WithdrawalAccountActivity.class);
        intent.putExtra("tag", "WalletActivity");
        startActivity(intent);
    }
    public void onWithdrawal(View view) {

        startActivity(new Intent(WalletActivity.this, WithdrawalActivity.class));
    }

    public void onWithdrawalput(View view) {
        startActivity(new Intent(WalletActivity.this, WithdrawalPutActivity.class));
    }
}
