/*
 * Shows the signed-in user's profile (avatar, nickname, signature, sex), lets them edit it and log
 * out, and shows the app version and agreement pages. The starting values come from Intent extras
 * in onCreate, and each row opens its own edit activity. Those activities report changes back over
 * EventBus, which this activity listens to from onStart until onDestroy. Every onMessageEvent
 * handler first updates the matching view, then sends the change through HttpClient on the io
 * scheduler and handles the reply on the main thread. Logout is confirmed in a dialog, then chains
 * a study-time report, the logout call, clearing the token and posting PersonClearEvent.
 */
package com.example.jiachengdance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.event.EditNcEvent;
import com.example.jiachengdance.event.EditQmEvent;
import com.example.jiachengdance.event.EditTxEvent;
import com.example.jiachengdance.event.EditXbEvent;
import com.example.jiachengdance.event.PersonClearEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.ExitBean;
import com.example.jiachengdance.http.beans.XgtxBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//设置
public class SettingActivity extends AppCompatActivity {
    /**
     * Holds the "iconurl" extra read in onCreate, so it can be handed to the avatar screen as
     * "imgurl".
     */
    private String imgurl;
    /**
     * Registration is guarded by isRegistered because onStart runs again each time the activity
     * returns to the foreground, and EventBus rejects a second registration of the same
     * subscriber; unregistering only in onDestroy keeps events flowing while the edit activities
     * are on top and this one is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};

            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;

    }
    //头像更改监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditTxEvent eventBean) {
        // Code 1 carries a file path that is decoded into a bitmap, and code 2 carries a Uri
        // string shown directly. Any other code leaves the image unchanged but still goes on to
        // the upload below.
        ImageView txs=findViewById(R.id.tv_xxx);
        if(eventBean.getCode()==1){
            Bitmap bitm=BitmapFactory.decodeFile(eventBean.getLj());
            txs.setImageBitmap(bitm);}
             else if(eventBean.getCode()==2){
                  txs.setImageURI(Uri.parse(eventBean.getLj()));
        }
        // Code 1 is already a file path; code 2 is resolved through getPath.
        File file = new File(eventBean.getCode() == 1 ? eventBean.getLj() : getPath(this, Uri.parse(eventBean.getLj())));
        // The part type starts as multipart/form-data and is replaced by an image type when the
        // file name contains a known extension. The checks use contains in order, so "photo.jpeg"
        // reaches the third branch because ".jpg" is not a substring of ".jpeg".
        RequestBody requestFileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        if(file.getName().contains(".jpg")){
             requestFileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        }else if(file.getName().contains(".png")){
             requestFileBody = RequestBody.create(MediaType.parse("image/png"), file);
        }else if(file.getName().contains(".jpeg")){
             requestFileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        }

        // The file is sent in form field "file" under its own name, together with the token. Both
        // callbacks are empty, so the locally chosen image stays on screen whatever the server
        // answers.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFileBody);
        HttpClient.getInstance().getApiService().userportrait(part,AppConfig.Token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<XgtxBean>>() {
            @Override
            public void onSuccess(BaseResponse<XgtxBean> response) {

            }

            @Override
            public void onFailed(BaseResponse response) {

            }
        }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditNcEvent eventBean) {
        // The new nickname is shown before the request is made, so the view keeps it even if the
        // server rejects it; a failure only toasts the server message when a response exists.
        TextView ncs=findViewById(R.id.tv_xxx2);
        ncs.setText(eventBean.getNc());
        HttpClient.getInstance().getApiService().usereditnickname(AppConfig.Token(),eventBean.getNc()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
            @Override
            public void onSuccess(BaseResponse<EmptyBean> response) {

            }

            @Override
            public void onFailed(BaseResponse response) {
                if (response != null) {
                    ToastUtil.show(response.getMsg());}
            }
        }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditQmEvent eventBean) {
        // Same flow as the nickname, except that a successful reply also toasts the server's
        // message.
        TextView qms=findViewById(R.id.tv_xxx3);
        qms.setText(eventBean.getQm());
        HttpClient.getInstance().getApiService().usereditsignature(AppConfig.Token(),eventBean.getQm()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
            @Override
            public void onSuccess(BaseResponse<EmptyBean> response) {
                ToastUtil.show(response.getMsg());
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (response != null) {
                    ToastUtil.show(response.getMsg());}
            }
        }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditXbEvent eventBean) {
        TextView xbs=findViewById(R.id.tv_xxx4);
        xbs.setText(eventBean.getXb());
        // The displayed label is sent as a number: "男" maps to 1, "女" maps to 2 and any other text
        // stays 0. getXb must not be null, because equals is called on it.
        int sex=0;
       if(eventBean.getXb().equals("男")){
           sex=1;
       }else  if(eventBean.getXb().equals("女")){
            sex=2;
        }
        HttpClient.getInstance().getApiService().usereditsex(AppConfig.Token(),sex).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
            @Override
            public void onSuccess(BaseResponse<EmptyBean> response) {

            }

            @Override
            public void onFailed(BaseResponse response) {

            }
        }));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and ImmersionBar is set up before setContentView, so the layout
        // is drawn without the bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();//ActionBar隐藏
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_setting);
        imgurl=getIntent().getStringExtra("iconurl");
        // The logout row only opens a confirmation dialog. Cancel just dismisses it, and nothing
        // is sent to the server unless the positive button calls ExitLogin.
        findViewById(R.id.view5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定退出登录吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//dialog消失
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitLogin();
                    }
                });
                builder.show();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //昵称
        RelativeLayout rlnc=findViewById(R.id.rl_nc);
        // Each row below only starts its activity. Edits come back through the EventBus handlers
        // above, not through activity results.
        rlnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SettingActivity.this,DialogNcActivity.class);
                startActivity(intent);
            }
        });
        //性别设置
        RelativeLayout rlxbsz=findViewById(R.id.rl_xbsz);
        rlxbsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SettingActivity.this,DialogXbActivity.class);
                startActivity(intent);
            }
        });
        //更新签名
        RelativeLayout rlgxqm=findViewById(R.id.rl_gxqm);
        rlgxqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SettingActivity.this,DialogGxqmActivity.class);
                startActivity(intent);
            }
        });
        //更改头像
        RelativeLayout rltx=findViewById(R.id.rl_tx);
        rltx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SettingActivity.this,GrtxActivity.class);
                // The current avatar URL is passed on so the avatar screen can show it.
                intent.putExtra("imgurl",imgurl);
                startActivity(intent);
            }
        });
        //我的id
        RelativeLayout rlwdid=findViewById(R.id.rl_wdid);
       rlwdid.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(SettingActivity.this,WdIdActivity.class);
               startActivity(intent);
           }
       });
        //联系我们
        RelativeLayout rllxwm=findViewById(R.id.rl_lxwm);
      rllxwm.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent intent=new Intent(SettingActivity.this,LxwmActivity.class);
              startActivity(intent);
          }
      });
        //资源下载
        RelativeLayout rlzzxz=findViewById(R.id.rl_zzxz);
        rlzzxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SettingActivity.this,DownloadActivity.class);
                startActivity(intent);
            }
        });

        // Initial texts come straight from the extras, and a missing extra leaves the view empty.
        // For the avatar, Glide shows icon_mr both when the URL is null (fallback) and when
        // loading fails (error).
        TextView nc=findViewById(R.id.tv_xxx2);
        TextView qm=findViewById(R.id.tv_xxx3);
        TextView sex=findViewById(R.id.tv_xxx4);
        TextView version=findViewById(R.id.versionText);
        ImageView tx=findViewById(R.id.tv_xxx);
        nc.setText(getIntent().getStringExtra("nickname"));
        qm.setText(getIntent().getStringExtra("signature"));
        sex.setText(getIntent().getStringExtra("sex"));
        Glide.with(this).load(getIntent().getStringExtra("iconurl")).fallback(R.mipmap.icon_mr).error(R.mipmap.icon_mr).into(tx);
        //版本号
        version.setText(getAppVersionName(this));
        //用户协议
        findViewById(R.id.labserver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement rows reuse MyWebViewActivity and differ only in the URL and Title
                // extras.
                Intent intent = new Intent(SettingActivity.this, MyWebViewActivity.class);
                intent.putExtra("URL", "https://site.example/protocol.html");
                intent.putExtra("Title", "用户协议");
                startActivity(intent);
            }
        });
        //隐私政策
        findViewById(R.id.labserveryinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, MyWebViewActivity.class);
                intent.putExtra("URL", "https://site.example/privacy_policy.html");
                intent.putExtra("Title", "隐私协议");
                startActivity(intent);
            }
        });
    }
    /**
     * Study time is only reported when a session is running and lasted at least one full minute;
     * the logout request always follows, whether or not the report succeeds.
     */
    private void ExitLogin(){
        // Study time is reported first, while the token is still valid (as CommonUtils.AddTime
        // does), and logout is sent once that report is answered.
        int minute = (int) ((Calendar.getInstance().getTimeInMillis() - AppConfig.StudyStartTime) / 1000 / 60);
        // Defaults to a single empty item, so flatMap sends logout at once when there is nothing
        // to report.
        Observable<String> report = Observable.just("");
        // StudyStartTime 0 means no session is running. Elapsed time is cut down to whole minutes:
        // 150000 ms is 150 s, which gives 2 minutes, and anything under 60 s gives 0 and skips the
        // report. Resetting StudyStartTime to 0 means a second logout attempt after a failure does
        // not report the same time again.
        if (AppConfig.StudyStartTime > 0 && minute > 0) {
            // The report reply is mapped to "" and any error is replaced by "", so a failed report
            // still lets the logout step run. The date is today's in yyyy-MM-dd form.
            report = HttpClient.getInstance().getApiService().AddStudyTime(AppConfig.Token(), minute,
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date())).map(r -> "").onErrorReturnItem("");
            AppConfig.StudyStartTime = 0;
        }
        // AppConfig.Token() is read inside the flatMap, after the report has finished but before
        // onSuccess clears the token.
        report.flatMap(r -> HttpClient.getInstance().getApiService().exitlogin(AppConfig.Token())).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<ExitBean>>() {
            @Override
            public void onSuccess(BaseResponse<ExitBean> response) {
                // The token is cleared only after the server confirms logout. PersonClearEvent
                // tells other subscribers to reset their profile data before this screen closes;
                // on failure the activity stays open and the token is kept.
                AppConfig.getInstance().setToken("");
                //刷新个人信息
                EventBus.getDefault().post(new PersonClearEvent());
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (response != null) {
                    Toast.makeText(SettingActivity.this,response.getMsg(),Toast.LENGTH_LONG).show();
                }
            }
        }));
    }
    /**
     * @param context 上下文
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Reads versionName for this package from PackageManager. Any exception returns null, and
        // a null version leaves the version view empty.
        String versionName = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
