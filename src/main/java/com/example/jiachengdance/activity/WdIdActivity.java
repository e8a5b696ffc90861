/*
 * Lets the user set a new payment password after confirming a code sent by SMS to the phone saved
 * at profile load. The phone comes from the userPhone preference written by TeacherMainActivity
 * and is shown in a disabled field only for display. tv_hqyzm asks the server to send a code.
 * rl_login checks that the code and the new password are both filled, sends them with the token
 * through usereditpass and closes the screen on success. A failure in either request shows the
 * server message.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.PhoneCodeBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WdIdActivity extends BaseActivity {
    /**
     * Holds the new payment password; it is bound to the et_wdid view.
     */
    private EditText et_pay_pass;
    private EditText et_phone;
    private EditText et_yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_wd_id);
        et_pay_pass = findViewById(R.id.et_wdid);
        et_phone = findViewById(R.id.et_phone);
        et_yzm = findViewById(R.id.et_yzm);
        // Disabled because the number is only for display. Its text carries a label prefix, so the
        // code request reads the preference rather than this field.
        et_phone.setEnabled(false);
        // Shows the phone saved under userPhone, or no number after the prefix if none was stored.
        et_phone.setText("手机号："+ SharedPreferencesUtil.getParam("userPhone",""));
        findViewById(R.id.rl_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passWord = et_pay_pass.getText().toString();
                et_phone.getText().toString();
                String yzm = et_yzm.getText().toString();
                // The code is checked before the password, so with both empty only the code prompt
                // shows and no request is sent.
                if(TextUtils.isEmpty(yzm)){
                    ToastUtil.show("请先输入验证码");
                    return;
                }
                if(TextUtils.isEmpty(passWord)){
                    ToastUtil.show("请先输入新的支付密码");
                    return;
                }
                // Arguments go in the order token, new password, code.
                HttpClient.getInstance().getApiService().usereditpass(AppConfig.Token(),passWord,yzm)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(HttpObserver
                                .getInstance()
                                .createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<EmptyBean> response) {
                                        Toast.makeText(WdIdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        // Closes only on success; on failure the screen stays open
                                        // with its input, so the user can correct it and try
                                        // again.
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(BaseResponse response) {
                                        if(response!=null){
                                            ToastUtil.show(response.getMsg());
                                        }

                                    }
                                }));


            }
        });
        findViewById(R.id.tv_hqyzm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the raw stored phone, not the field text, which would include the label.
                String userPhone = (String) SharedPreferencesUtil.getParam("userPhone", "");
                System.out.println("当前用户手机号："+userPhone);
                HttpClient.getInstance().getApiService().getPhoneCode(userPhone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(HttpObserver
                                .getInstance()
                                .createObserver(new IModel.AsyncCallBack<BaseResponse<PhoneCodeBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<PhoneCodeBean> bean) {
                                        // the code goes to the phone by SMS: the user types it in
                                    }

                                    @Override
                                    public void onFailed(BaseResponse bean) {
                                        if(bean!=null){
                                            ToastUtil.show(bean.getMsg());
                                        }
                                    }
                                }));
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
