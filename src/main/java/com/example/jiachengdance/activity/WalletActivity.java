/*
 * Shows the wallet balance and recharge amount and routes to the withdrawal account, withdrawal
 * and put screens. The balance is fetched in onResume rather than onCreate, so it refreshes each
 * time the user returns from one of those screens. hasMoney keeps the last fetched balance so
 * onWithdrawal can pass it on.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.VipBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletActivity extends BaseActivity {
    private TextView labBalance;
    private TextView btnPut;
    private TextView labAmount;
    private TextView btnOut;
    /**
     * Last balance from usermember; null until the first response arrives, and then forwarded
     * unchanged to WithdrawalActivity.
     */
    private String hasMoney;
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
        labBalance = findViewById(R.id.labBalance);
        btnPut = findViewById(R.id.btnPut);
        labAmount = findViewById(R.id.labAmount);
        btnOut = findViewById(R.id.btnOut);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh request. A failure only shows the server message and leaves
        // the last shown values in place.
        HttpClient.getInstance().getApiService().usermember(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<VipBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VipBean> response) {
                        hasMoney = response.getData().getBalance();
                        labBalance.setText(hasMoney);
                        // The recharge figure goes to labAmount, while the balance goes to
                        // labBalance.
                        labAmount.setText(response.getData().getRecharge());
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }
    public void onBack(View view) {
        finish();
    }
    public void onRight(View view) {
        Intent intent = new Intent(WalletActivity.this, WithdrawalAccountActivity.class);
        // Marks this screen as the caller under the tag key.
        intent.putExtra("tag", "WalletActivity");
        startActivity(intent);
    }
    public void onWithdrawal(View view) {
        Intent intent = new Intent(WalletActivity.this, WithdrawalActivity.class);
        // Tapping before the first balance arrives passes a null hasMoney.
        intent.putExtra("hasMoney", hasMoney);
        startActivity(intent);
    }

    public void onWithdrawalput(View view) {
        startActivity(new Intent(WalletActivity.this, WithdrawalPutActivity.class));
    }
}
