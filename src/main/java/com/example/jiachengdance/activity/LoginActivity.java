/*
 * Runs the login screen, where a user signs in with a phone number and SMS code or through a
 * third-party account. The code path sends the number and code to the server and the third-party
 * path sends the openId from MobLoginUtil, and both success handlers do the same work. They store
 * the token through AppConfig, save UID, user type and the music flag to SharedPreferencesUtil,
 * post RefreshPersonEvent, may set AppConfig.StudyStartTime, and close the screen. A failed
 * third-party login opens BindPhoneActivity instead. TimeCount locks the get-code button for 60
 * seconds after it is tapped.
 */
package com.example.jiachengdance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.MyApplication;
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
import com.example.jiachengdance.mob.LoginData;
import com.example.jiachengdance.mob.MobCallback;
import com.example.jiachengdance.mob.MobLoginUtil;
import com.example.jiachengdance.utils.DialogUitl;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AppCompatActivity {
    /**
     * Built in onCreate; onLoginThird returns without doing anything while it is still null.
     */
    private  MobLoginUtil mLoginUtil;
    protected Context mContext;
    /**
     * Agreement flag, starting as true and flipped by img_agree; only the phone-code login checks
     * it, the third-party path does not.
     */
    Boolean isSelected =true;
    /**
     * Static handle set in onCreate to the most recently created LoginActivity; loginBuyThird
     * finishes it after a successful third-party login.
     */
    public static LoginActivity instance=null;
    /**
     * phone and yzm are read from the fields at click time, not while the user types.
     */
    String phone;
    String yzm;
    private   TextView tv_hqyzm;
    private  TimeCount time;
    /**
     * Holds the token from whichever login path succeeded last.
     */
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_login);
        instance = this;
        mContext=this;
        mLoginUtil = new MobLoginUtil();
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> granted.booleanValue());
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //同意服务条款
        ImageView img_agree=findViewById(R.id.img_agree);
        img_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelected=!isSelected;
                // The check image is swapped on every tap so it follows the flag.
                if (isSelected){
                    img_agree.setImageResource(R.mipmap.login_select);
                }else {
                    img_agree.setImageResource(R.mipmap.login_unselected);
                }
            }
        });

        tv_hqyzm=findViewById(R.id.tv_hqyzm);


        EditText et_yzm=findViewById(R.id.et_yzm);
        EditText et_phone=findViewById(R.id.et_phone);
        // One 60000 ms timer ticking every 1000 ms, shared by all taps on the get-code button.
        time = new TimeCount(60000, 1000);
        //获取验证码
        tv_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time.start();
                phone=et_phone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    Toast.makeText(LoginActivity.this,"请输入手机号码再获取验证码",Toast.LENGTH_SHORT).show();
                }else {
                    //请求获取验证码接口
                    HttpClient.getInstance().getApiService().getPhoneCode(phone)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<PhoneCodeBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<PhoneCodeBean> response) {
                                    // Locks the button after the server accepts the request;
                                    // TimeCount.onFinish makes it clickable again.
                                    tv_hqyzm.setClickable(false);

                                }
                                @Override
                                public void onFailed(BaseResponse response) {
                                    // onFailed may get a null response, so a message is shown only
                                    // when one exists.
                                    if (response != null) {
                                        ToastUtil.show(response.getMsg());
                                    }
                                }
                            }));

                }

            }
        });

        Spinner spinner = findViewById(R.id.sp_phone);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.phonecode, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_down_layout);
        spinner.setAdapter(adapter);

        findViewById(R.id.rl_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Empty phone is checked before empty code, so at most one toast appears per tap.
               phone = et_phone.getText().toString();
               yzm = et_yzm.getText().toString();
                   if(TextUtils.isEmpty(phone)){
                    Toast.makeText(LoginActivity.this,"手机号码不能为空...",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(yzm)){
                       Toast.makeText(LoginActivity.this,"验证码不能为空...",Toast.LENGTH_SHORT).show();
                   }else {

                    // Without agreement no request is sent, only a toast.
                    if(isSelected){

                        HttpClient.getInstance().getApiService().loginCode(phone,yzm)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<TokenBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<TokenBean> response) {
                                        token=  response.getData().getToken();

                                        String USER_TYPE = response.getData().getType();
                                        String show_music = response.getData().getMusic();

                                        // Prefs, event and finish happen only when setToken
                                        // returns true; otherwise the screen stays open and shows
                                        // nothing.
                                        if(AppConfig.getInstance().setToken(token)){

                                            SharedPreferencesUtil.setParam("UID",response.getData().getU_id());
                                            SharedPreferencesUtil.setParam("USER_TYPE",USER_TYPE);
                                            // Concatenating with "" stores a string, and a null
                                            // music value is stored as "null".
                                            SharedPreferencesUtil.setParam("SHOW_MUSIC",show_music+"");
                                            //刷新个人状态
                                            EventBus.getDefault().post(new RefreshPersonEvent(token));
                                            // Only type "2" users get a start time, and only while
                                            // it is still 0, so logging in again does not reset a
                                            // start time already set.
                                            if (USER_TYPE.equals("2")&&AppConfig.StudyStartTime==0){
                                                AppConfig.StudyStartTime= Calendar.getInstance().getTimeInMillis();
                                            }
                                            finish();
                                        }
                                    }
                                    @Override
                                    public void onFailed(BaseResponse response) {
                                        if (response != null) {
                                            ToastUtil.show(response.getMsg());
                                        }
                                    }
                                }));


                    }else {
                        Toast.makeText(MyApplication.getAppContext(), "请同意服务条款", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    //第三方登录点击
    public void onLoginBuyThird(View view) {
        // Maps the clicked view id to a type string; any other id does nothing.
        switch (view.getId()){
            case R.id.img_wb:
                onLoginThird("facebook");
                break;
            case R.id.img_wx:
                onLoginThird("wx");
                break;
            case R.id.img_qq:
                onLoginThird("qq");
                break;
        }

    }
    //第三方登录
    public void onLoginThird(String type){
        if(mLoginUtil==null){
            return;
        }
        // The auth dialog is shown before the request and closed only in onFinish.
        final Dialog dialog = DialogUitl.loginAuthDialog(mContext);
        dialog.show();
        mLoginUtil.execute(type, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result is ignored; otherwise the LoginData type and openId go to
                // loginBuyThird.
                if(data != null){
                    LoginData loginData = (LoginData) data;
                    loginBuyThird(loginData.getType(),loginData.getOpenID());
                }

            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
            @Override
            public void onFinish() {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }

    //第三方登录了接口
    private void loginBuyThird(String type,String openId){
        // Type to server code: "qq" gives "3", "wx" gives "2", and any other type, for example the
        // image with id img_wb, gives "1".
        String typeIndex="";
        if(type.equals("qq")){
            typeIndex="3";
        }else if(type.equals("wx")){
            typeIndex="2";
        }else {
            typeIndex="1";
        }
        Log.e("授权登录",openId);

        HttpClient.getInstance().getApiService().loginThird(openId, typeIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<TokenBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TokenBean> response) {
                        token = response.getData().getToken();
                        String USER_TYPE = response.getData().getType();
                        // Same storage steps as the phone-code login, plus a success toast.
                        if(AppConfig.getInstance().setToken(token)){

                            SharedPreferencesUtil.setParam("UID",response.getData().getU_id());
                            SharedPreferencesUtil.setParam("USER_TYPE",USER_TYPE);
                            SharedPreferencesUtil.setParam("SHOW_MUSIC",response.getData().getMusic()+"");
                            //刷新个人状态
                            EventBus.getDefault().post(new RefreshPersonEvent(token));
                            if (USER_TYPE.equals("2")&&AppConfig.StudyStartTime==0){
                                AppConfig.StudyStartTime= Calendar.getInstance().getTimeInMillis();
                            }
                            ToastUtil.show("登录成功");
                            // instance may be a later LoginActivity than this one, so both are
                            // finished.
                            instance.finish();
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // Any failure, with or without a message, sends the user to
                        // BindPhoneActivity with the openId and the raw type string, not
                        // typeIndex.
                        if(response!=null&&!TextUtils.isEmpty(response.getMsg())){
                            ToastUtil.show(response.getMsg());
                        }
                        Intent intent=new Intent(mContext, BindPhoneActivity.class);
                        intent.putExtra("openId",openId);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }));
    }

    /**
     * Inner class so the timer can update tv_hqyzm directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {


            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //倒计时过程中调用
            tv_hqyzm.setClickable(false);
            // Integer division shows whole seconds: 45300 ms left displays as 45.
            tv_hqyzm.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            //倒计时完毕时被调用
            tv_hqyzm.setText("重新获取验证码");
            // Re-enables the button once the full 60 seconds have passed.
            tv_hqyzm.setClickable(true);
        }
    }

}
