/*
 * Builds the teacher home screen: InitUI binds the profile views and wires each tile to open
 * another activity or show a placeholder toast, then DataToUI loads the member profile. A
 * successful profile load fills the name, portrait and balance and saves the phone, nickname and
 * token for other screens. Only after that does it call getGrade, whose result drives a
 * four-column grid of levels with the current one highlighted. The loaded VipBean in mine and the
 * profile strings feed later taps on the invite code, jszx and setting tiles, so those carry nulls
 * until the first load succeeds.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.base.BaseRecyclerAdapter;
import com.example.jiachengdance.base.BaseRecyclerHolder;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.GradeBean;
import com.example.jiachengdance.http.beans.VipBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TeacherMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Guard so DataToUI never has two profile requests in flight; it is set before the request and
     * cleared in both the success and the failure callback.
     */
    private boolean isLoadimg = false;
    private ImageView icon_user;
    private TextView name_user;
    private String hasMoney;
    /**
     * Last profile returned by usermember; null until a load succeeds, and reset to null when a
     * load fails.
     */
    public VipBean mine;
    private String sex;
    /**
     * Copies of profile fields filled in the success callback and forwarded to SettingActivity;
     * null before the first successful load.
     */
    private String signature, nickname, iconurl;
    private TextView tv_yue;
    private RecyclerView lv;
    /**
     * Tracks the profile subscription so onDestroy can dispose it and no late callback writes into
     * views of a destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_teacher_main);
        // Views must be bound before DataToUI runs, because its success callback writes into
        // name_user, icon_user and tv_yue.
        InitUI();
        DataToUI();
    }

    private void InitUI() {
        name_user = findViewById(R.id.name_user);
        icon_user = findViewById(R.id.icon_user);
        tv_yue = findViewById(R.id.tv_yue);
        lv = findViewById(R.id.lv);
        // 全部订单
        View qbdd = findViewById(R.id.qbdd);
        View jssy = findViewById(R.id.jssy);
        // 我的分销
        View wdfx = findViewById(R.id.wdfx);
        // 直播预约
        View zbyy = findViewById(R.id.zbyy);
        // 我的邀请码
        View wdyqm = findViewById(R.id.wdyqm);
        // 立即提现
        View ljtx = findViewById(R.id.ljtx);
        View rl1 = findViewById(R.id.rl1);
        View rl2 = findViewById(R.id.rl2);
        View wdtd = findViewById(R.id.wdtd);

        qbdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, Qbdd2Activity.class);
                startActivity(intent);
            }
        });

        jssy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, TeacherDetaicActivity.class);
                startActivity(intent);
            }
        });

        // Placeholder tile: it only shows a toast saying the feature is still in development and
        // opens nothing.
        wdfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的分销
                Toast.makeText(TeacherMainActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        zbyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播预约
                Toast.makeText(TeacherMainActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        wdyqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的邀请码
                // user data not loaded (yet)
                if (mine == null) {
                    return;
                }
                Intent intent = new Intent(TeacherMainActivity.this, MyWebViewActivity.class);
                // The invite page address comes from the loaded profile and reaches the web view
                // under the URL key.
                intent.putExtra("URL", mine.getIdentify_url());
                startActivity(intent);
            }
        });

        ljtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, WalletActivity.class);
                startActivity(intent);
            }
        });

        // Placeholder tile: it only shows a toast saying the feature is not integrated.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TeacherMainActivity.this, "功能未集成", Toast.LENGTH_SHORT).show();
            }
        });

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TeacherMainActivity.this, "功能未集成", Toast.LENGTH_SHORT).show();
            }
        });

        wdtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, WdtdActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.symx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, Wdsy2Activity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.wdgz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, WdgzActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.wdsc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, WdscActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.kcgl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, KcglActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.jszx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, JszxActivity.class);
                // mine is passed as it stands, so this extra is null if the profile has not loaded
                // yet or the last load failed.
                intent.putExtra("user",mine);
                startActivity(intent);

            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherMainActivity.this, SettingActivity.class);
                // These four extras come from the last successful profile load; tapping before
                // that sends nulls.
                intent.putExtra("nickname", nickname);
                intent.putExtra("signature", signature);
                intent.putExtra("sex", sex);
                intent.putExtra("iconurl", iconurl);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads the member profile and fills the header from it. The isLoadimg flag makes a call that
     * arrives while a request is pending return at once.
     */
    private void DataToUI() {
        if (isLoadimg) {
            return;
        }
        isLoadimg = true;

        // The token from AppConfig authenticates the request; the work runs on the io scheduler
        // and the callbacks run on the main thread, where views may be touched.
        HttpClient.getInstance().getApiService().usermember(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver
                        .getInstance()
                        .createObserver(new IModel.AsyncCallBack<BaseResponse<VipBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<VipBean> bean) {
                                mine = bean.getData();
                                VipBean mine1 = mine;
                                name_user.setText(mine1.getNickname());
                                //icon
                                Glide.with(TeacherMainActivity.this).load(mine1.getPortrait())
                                        .fallback(R.mipmap.icon_mr).error(R.mipmap.icon_mr).into(icon_user);
                                hasMoney = mine1.getBalance();
                                tv_yue.setText("￥" + mine1.getBalance());
                                // The phone saved here under userPhone is what WdIdActivity later
                                // reads to show the number and to request a verification code.
                                SharedPreferencesUtil.setParam("userPhone",mine1.getPhone());
                                AppConfig.getInstance().setToken(mine1.getToken());
                                iconurl = mine1.getPortrait();
                                nickname = mine1.getNickname();
                                signature = mine1.getSignature();
                                // Maps the numeric sex code to a display label: 0 gives unknown
                                // and 1 gives male; any other value, e.g. 2, gives female.
                                if (mine1.getSex() == 0) {
                                    sex =  "未知";
                                } else if (mine1.getSex() == 1) {
                                    sex = "男";
                                } else {
                                    sex =  "女";
                                }
                                AppConfig.getInstance().setToken(mine1.getToken());
                                SharedPreferencesUtil.setParam("Nickname",mine1.getNickname());
                                isLoadimg = false;

                                // Grade levels are fetched only after the profile succeeds, so a
                                // failed profile load leaves the grade grid empty.
                                getGrade();
                            }

                            @Override
                            public void onFailed(BaseResponse bean) {
                                isLoadimg = false;
                                if(bean!=null){
                                    ToastUtil.show(bean.getMsg());
                                }

                                // Clearing mine makes the invite code tile do nothing and makes
                                // the jszx tile send a null user until a later load succeeds.
                                mine = null;
                                if(bean!=null){
                                    // A failure message saying the account was logged in elsewhere
                                    // sends the user to LoginActivity; CLEAR_TOP closes activities
                                    // above an existing LoginActivity in the task.
                                    if(bean.getMsg().contains("你的账号在其它地方登录，请重新登录")){
                                        // 退出 进入登录
                                        Intent intent = new Intent(TeacherMainActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }));
    }

    /**
     * Fetches the list of teacher levels together with the teacher's own level id. It marks the
     * matching level and hands the list to showGradelist; a failure is ignored.
     */
    private void getGrade(){
        HttpClient.getInstance().getApiService().teacherLevel(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver
                        .getInstance()
                        .createObserver(new IModel.AsyncCallBack<BaseResponse<GradeBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<GradeBean> gradeBean) {
                                GradeBean data = gradeBean.getData();
                                List<GradeBean.Grade> rtn = data.getRtn();
                                // A null list skips the grid entirely, leaving the grid empty or
                                // showing whatever adapter it had before.
                                if(rtn!=null){
                                    // Marks the first grade whose id equals the teacher's level id
                                    // and stops, so at most one grade is checked; e.g. ids 1, 2, 3
                                    // with level id 2 check only the second.
                                    for (GradeBean.Grade grade:rtn) {
                                        if(grade.getId() == data.getTeacher_level_id()){
                                            grade.setChecked(true);
                                            break;
                                        }
                                    }
                                    showGradelist(rtn);
                                }
                            }

                            @Override
                            public void onFailed(BaseResponse response) {

                            }
                        }));
    }

    private void showGradelist(List<GradeBean.Grade> rtn) {
        // Each call builds a new adapter over the given list; every cell shows the grade name.
        BaseRecyclerAdapter<GradeBean.Grade> adapter = new BaseRecyclerAdapter<GradeBean.Grade>(this, rtn, R.layout.layout_item_grade) {
            @Override
            public void convert(BaseRecyclerHolder holder, GradeBean.Grade mapping, int position, boolean b) {
                holder.setText(R.id.labName, mapping.getName());
                // The checked grade gets teacher_icon_bg1 and every other grade gets
                // teacher_icon_bg2, which is how the current level stands out.
                holder.getView(R.id.tv1).setBackgroundResource(mapping.isChecked()?R.mipmap.teacher_icon_bg1:R.mipmap.teacher_icon_bg2);
            }
        };
        // Four columns, so e.g. six levels show as a row of four and a row of two.
        lv.setLayoutManager(new GridLayoutManager(this,4));
        lv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Disposes the tracked profile request, so a response arriving after this is dropped
        // instead of updating views.
        mDisposables.clear();
        super.onDestroy();
    }
}
