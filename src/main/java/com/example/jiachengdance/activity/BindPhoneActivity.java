/*
 * Binds a phone number to a third-party account and then logs in with that account. The launching
 * intent supplies openId and type. The code button requests a verification code and runs a
 * 60-second TimeCount that locks the button. onBindPhone checks both input fields and sends the
 * bind request, and a successful bind calls loginBuyThird. That method stores the returned token
 * and user fields, posts a RefreshPersonEvent and closes both this screen and LoginActivity.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.event.RefreshPersonEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.PhoneCodeBean;
import com.example.jiachengdance.http.beans.TokenBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号界面
 *
 */
public class BindPhoneActivity extends BaseActivity {
    /**
     * The text fields are read again on every click, so the handlers never rely on stale input.
     */
    private EditText et_yzm, et_phone;
    private TextView tv_hqyzm;
    /**
     * mPhone and yzm hold the last values read from the fields, and token is filled only by a
     * successful loginBuyThird.
     */
    private String mPhone, yzm, token;
    private String openId;
    private String type;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {  //隐藏原有标题
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_bindphone);
        et_yzm = findViewById(R.id.et_yzm);
        et_phone = findViewById(R.id.et_phone);
        tv_hqyzm = findViewById(R.id.tv_hqyzm);
        // Both extras are read later by onBind and loginBuyThird, which turn type into the
        // server's login type code.
        openId = getIntent().getStringExtra("openId");
        type = getIntent().getStringExtra("type");
        Spinner sp_phone = findViewById(R.id.sp_phone);
        // The country-code list comes from the phonecode string array, with one layout for the
        // closed spinner and another for the drop-down rows.
        ArrayAdapter<CharSequence> spinAdapter =
                ArrayAdapter.createFromResource(this,
                        R.array.phonecode, R.layout.spinner_layout);
        spinAdapter.setDropDownViewResource(R.layout.spinner_down_layout);
        sp_phone.setAdapter(spinAdapter);

        // 60000 ms total with a 1000 ms tick gives one onTick per second, which shows a seconds
        // countdown on the code button.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象   要求重新获取验证码
        tv_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time.start();   //开始计时
                mPhone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                // Asks the server to send a code to mPhone; the request runs on the io scheduler
                // and the callbacks run on the main thread, so they can touch views.
                HttpClient.getInstance().getApiService().getPhoneCode(mPhone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<PhoneCodeBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<PhoneCodeBean> bean) {
                                // The button stays locked because onTick sets it unclickable every
                                // second; only onFinish makes it clickable again.
                                tv_hqyzm.setClickable(false);
                            }

                            @Override
                            public void onFailed(BaseResponse bean) {
                                // A failure may arrive without a response object, so the message
                                // is shown only when one exists.
                                if (bean != null) {
                                    ToastUtil.show(bean.getMsg());
                                }
                            }
                        }));
            }
        });


    }

    /**
     * Checks the phone number first and then the code, stopping with a toast at the first empty
     * field, so onBind only runs with both values set.
     */
    public void onBindPhone(View view) {
        yzm = et_yzm.getText().toString().trim();
        mPhone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(yzm)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        onBind();
    }

    private void onBind(){
        System.out.println("aaaaaaaaassaaff:"+type);
        String loginType = "";
        // Maps type to the server code: "qq" gives "3", "wx" gives "2", and anything else gives
        // "1"; loginBuyThird repeats the same mapping, so the two must stay in step.
        if(type.equals("qq")){
            loginType = "3";
        }else if (type.equals("wx")){
            loginType = "2";
        }else{
            loginType = "1";
        }
        // The TokenBean from the bind call is not used; the token is taken from the follow-up
        // third-party login that runs on success.
        HttpClient.getInstance().getApiService().BindPhone(openId, loginType, mPhone,yzm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<TokenBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TokenBean> bean) {
                        loginBuyThird();
                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                        if (bean != null) {
                            ToastUtil.show(bean.getMsg());
                        }
                        System.out.println("ssssssssssssaaeee"+openId+"www"+type);
                        System.out.println("ssssssssssssaaeee:"+bean);

                    }
                }));
    }

    /**
     * An inner class, so its callbacks can update tv_hqyzm on this activity directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_hqyzm.setText("重新获取验证码");
            tv_hqyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_hqyzm.setClickable(false);
            // Integer division truncates the remaining time, e.g. 59400 ms left shows "重新发送(59)".
            tv_hqyzm.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Logs in with the same openId and mapped login type once the phone is bound, and completes
     * the session on success.
     */
    private void loginBuyThird() {
        String loginType = "";
        if(type.equals("qq")){
            loginType = "3";
        }else if (type.equals("wx")){
            loginType = "2";
        }else{
            loginType = "1";
        }
        HttpClient.getInstance().getApiService().loginThird(openId,loginType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<TokenBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TokenBean> bean) {
                        //保存token
                        token = bean.getData().getToken();
                        System.out.println("ssssssssssssaa:");
                        // The user fields are saved and the screens closed only when setToken
                        // returns true; otherwise this screen stays open with no message.
                        if (AppConfig.getInstance().setToken(token)) {
                            // The same keys as a code login, stored before the pages rebuild.
                            String USER_TYPE = bean.getData().getType();
                            SharedPreferencesUtil.setParam("UID", bean.getData().getU_id());
                            SharedPreferencesUtil.setParam("USER_TYPE", USER_TYPE);
                            // Concatenating with "" turns the music value into a String before it
                            // is stored.
                            SharedPreferencesUtil.setParam("SHOW_MUSIC", bean.getData().getMusic() + "");
                            // The study start time is set only for user type "2" and only while it
                            // is still 0, so an earlier start time is kept; from 0 it becomes the
                            // current epoch milliseconds.
                            if (USER_TYPE.equals("2") && AppConfig.StudyStartTime == 0) {
                                AppConfig.StudyStartTime = Calendar.getInstance().getTimeInMillis();
                            }
                            EventBus.getDefault().post(new RefreshPersonEvent(token));
                            ToastUtil.show("登录成功");
                            // Finishes the login screen through its static instance as well as
                            // this screen.
                            LoginActivity.instance.finish();
                            finish();  //关闭该界面
                        }


                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                        // A toast appears only when the server returned a non-empty message.
                        if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                            ToastUtil.show(bean.getMsg());
                        }
                        System.out.println("ssssssssssssaaeeerrrrrrrrrrrrr:"+bean);
                    }
                }));
    }

}
