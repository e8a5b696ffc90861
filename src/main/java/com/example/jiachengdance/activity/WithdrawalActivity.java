/*
 * Withdrawal form that shows the chosen account and the available balance, both taken from intent
 * extras. Tapping the account row opens WithdrawalAccountActivity and passes the balance along;
 * that list starts a new instance with the picked account and finishes this one through the static
 * instance. onWithdrawal checks that an account is chosen and that the amount is present and
 * between 0 and the shown balance, then opens a PayFragment for the password. The fragment calls
 * back onInputFinish, which sends the withdrawal request with the account id, amount, the name and
 * number extras, the stored token and the password.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.bean.MyCardBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.paydialog.PayFragment;
import com.example.jiachengdance.paydialog.PayPwdView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements PayPwdView.InputCallBack so PayFragment can hand the entered password to
 * onInputFinish.
 */
public class WithdrawalActivity extends BaseActivity implements PayPwdView.InputCallBack{

    private LinearLayout itemLayout,ll_mfsp_tab;
    private TextView titleText,contentText,selectText;
    /**
     * Stays 0 until an account arrives through the "bid" extra; onWithdrawal refuses to go on
     * while it is 0.
     */
    private int bid;
    private EditText moneyEdit;
    private TextView onAllMoneyText;

    /**
     * The balance text as received, forwarded to the account list so it comes back to the next
     * instance.
     */
    private String hasMoney;

    /**
     * Points to the most recently created instance; WithdrawalAccountActivity calls finish on it
     * after an account is picked.
     */
    public static WithdrawalActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        //沉浸式状态栏
        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_lqtx);

        // Assigned during onCreate so the account list opened from this screen can close it.
        instance = this;

        itemLayout = findViewById(R.id.itemLayout);
        titleText = findViewById(R.id.titleText);
        contentText = findViewById(R.id.contentText);
        selectText = findViewById(R.id.selectText);
        ll_mfsp_tab = findViewById(R.id.ll_mfsp_tab);
        moneyEdit = findViewById(R.id.moneyEdit);
        onAllMoneyText = findViewById(R.id.onAllMoneyText);

        // This screen stays open underneath the list until the list finishes it.
        ll_mfsp_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent0 = new Intent(WithdrawalActivity.this, WithdrawalAccountActivity.class);
                intent0.putExtra("hasMoney", hasMoney);
                startActivity(intent0);
            }
        });

        onClassItem();

        // The "name" extra is present only when the screen was started from an account pick; it
        // shows the account row and hides the select prompt.
        if (getIntent().hasExtra("name")) {
            itemLayout.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.GONE);
            titleText.setText(getIntent().getStringExtra("title"));
            contentText.setText(getIntent().getStringExtra("name"));
            // The default 0 keeps withdrawals blocked if the extra is missing.
            bid = getIntent().getIntExtra("bid", 0);

            ImageView bankImg = findViewById(R.id.bankImg);
            // The fallback image is used when the URL is null, and the error image when loading
            // fails; both are icon_mr.
            Glide.with(this)
                    .load(getIntent().getStringExtra("image"))
                    .fallback(R.mipmap.icon_mr)
                    .error(R.mipmap.icon_mr)
                    .into(bankImg);
        }

        // A caller whose balance had not loaded passes null: the shown balance stays "0.00", as
        // an empty one is no number for the limit in onWithdrawal.
        if (getIntent().getStringExtra("hasMoney") != null) {
            hasMoney = getIntent().getStringExtra("hasMoney");
            onAllMoneyText.setText(hasMoney);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public void onBack(View view) {
        this.finish();
    }

    /**
     * Copies the shown balance into the amount field, e.g. a balance of "88.50" fills the field
     * with "88.50".
     */
    public void onAllMoney(View view) {

        String mOnAllMoney = onAllMoneyText.getText().toString().trim();

        // The exact text "0.00" shows the toast; any other value fills the amount field.
        if (mOnAllMoney.equals("0.00"))
        {
            ToastUtil.show("当前金额不满足提现");
        } else {
            moneyEdit.setText(mOnAllMoney);
        }

    }

    public void onWithdrawal(View view) {

        // The checks run in order: account, then empty amount, then range; each one stops at the
        // first failure with its own toast.
        String money = moneyEdit.getText().toString().trim();
        if (bid == 0) {
            ToastUtil.show("请选择提现账户");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show("请输入提现金额");
            return;
        }

        // The upper limit is the shown balance.
        double active = Double.parseDouble(onAllMoneyText.getText().toString().trim());
        double money1 = Double.parseDouble(money);
        // Only negative amounts are rejected here, so 0 passes. With a balance of 88.50, an input
        // of 100 hits the next check, while 50 goes on to the password dialog.
        if (money1 < 0) {
            ToastUtil.show("输入提现金额不能小于0");
            return;
        }
        if (money1 > active) {
            ToastUtil.show("输入提现金额不能大于可提现金额");
            return;
        }

        // The amount text is passed to PayFragment under "extra_content", e.g. "支付：¥ 50".
        Bundle bundle2 = new Bundle();
        bundle2.putString("extra_content", "支付：¥ " + money);
        PayFragment payFragment = new PayFragment();
        payFragment.setArguments(bundle2);
        // Registers this Activity so onInputFinish runs once the password has been entered.
        payFragment.setPaySuccessCallBack(this);
        payFragment.show(getSupportFragmentManager(), "Pay");

    }


    /**
     * Requests the card list with AppConfig.Token(); only the failure path shows anything, as a
     * toast.
     */
    public void onClassItem() {

        HttpClient.getInstance().getApiService()
                .getMyCardList(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MyCardBean>>(){
                    @Override
                    public void onSuccess(BaseResponse<MyCardBean> response) {



                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                        // A null response is checked before getMsg is read.
                        if (response != null)
                        {
                            ToastUtil.show(response.getMsg());
                        }
                        System.out.println("ssssssssssssqq:"+response);

                    }
                }));

    }


    @Override
    public void onInputFinish(String password) {

        // The amount is sent with its fraction, such as the "88.50" that 全部提现 fills in.
        double money = Double.parseDouble(moneyEdit.getText().toString().trim());

        System.out.println("aaaaaaaaa:"+bid);

        // Name and number come from this instance's intent extras, and the token from
        // SharedPreferences with "" as the default.
        HttpClient.getInstance().getApiService()
                .withdrawal(bid, money, getIntent().getStringExtra("name"), getIntent().getStringExtra("number"),SharedPreferencesUtil.getParam("token","").toString(),password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>(){
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> response) {

                            // Success only shows the server message; the screen stays open.
                            ToastUtil.show(response.getMsg());

                    }

                    @Override
                    public void onFailed(BaseResponse response) {



                        ToastUtil.show(response.getMsg());

                        System.out.println("aaaaaaaaa:"+response);


                    }
                }));
    }
}
