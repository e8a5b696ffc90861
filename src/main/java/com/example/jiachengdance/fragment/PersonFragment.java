/*
 * Shows a profile page with the user's name, avatar, two balances, a study-time chart and a
 * horizontal strip of the user's videos, plus buttons that open other screens. The view is
 * inflated once and kept in a field. On that first inflation the click handlers are wired and
 * DataToUI is called. DataToUI loads the member record and fills the fields the handlers read. It
 * then starts getStudyTime, which feeds showDataOnChart and the bar, bubble and line builders, and
 * getMyVlog. EventBus events either clear what is shown or trigger a reload. All request
 * subscriptions share one CompositeDisposable that is cleared in onDestroy.
 */
package com.example.jiachengdance.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.SimplePlayer;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MyWebViewActivity;
import com.example.jiachengdance.activity.PersonWdscActivity;
import com.example.jiachengdance.activity.PersonWlldActivity;
import com.example.jiachengdance.activity.QbddActivity;
import com.example.jiachengdance.activity.SettingActivity;
import com.example.jiachengdance.activity.TeacherMainActivity;
import com.example.jiachengdance.activity.WalletActivity;
import com.example.jiachengdance.activity.WdgzActivity;
import com.example.jiachengdance.activity.WdsyActivity;
import com.example.jiachengdance.activity.WdtdActivity;
import com.example.jiachengdance.activity.WithdrawalActivity;
import com.example.jiachengdance.adapter.PersonWdspAdapter;
import com.example.jiachengdance.bean.PersonWdspBean;
import com.example.jiachengdance.event.PersonClearEvent;
import com.example.jiachengdance.event.RefreshPersonEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.VipBean;
import com.example.jiachengdance.http.beans.WdspBean;
import com.example.jiachengdance.http.beans.WdspData;
import com.example.jiachengdance.http.beans.XxscAll;
import com.example.jiachengdance.http.beans.XxscBean;
import com.example.jiachengdance.http.beans.XxscData;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonFragment extends Fragment {
    /**
     * Latest member record from the usermember request. It is null before the first load, after
     * PersonClearEvent and after a failed load, and the invite-code handler checks for that.
     */
    public VipBean mine;
    private Context mContext;
    private View view;
    private CombinedChart dataChart;
    private CombinedData data;
    private RecyclerView rv_my_video;
    /**
     * Null when the adapter is created, so the strip starts empty. Each successful getMyVlog
     * replaces it with a fresh list.
     */
    private List<PersonWdspBean> wdsp_datas;
    private PersonWdspAdapter wdspAdapter;
    /**
     * Withdrawable balance string passed to WithdrawalActivity. It stays null until a load
     * succeeds, so that extra can be null.
     */
    private String hasMoney;
    /**
     * Profile values copied from the last successful load and passed as extras to SettingActivity.
     * They are null before any load has succeeded.
     */
    private String sex, signature, iconurl, nickname;
    ImageView setting;
    TextView name_user;
    ImageView icon_user;
    TextView tv_yue;
    TextView tv_yue2;

    ImageView withdrawalImg;
    TextView jt_xxsj;
    TextView total_xxsj;
    /**
     * Keeps DataToUI from starting a second member request while one is in flight. It is set when
     * a request starts and cleared in either callback.
     */
    private boolean isLoadimg = false;
    /**
     * Every request in this class adds its subscription here through doOnSubscribe, so onDestroy
     * can dispose of all of them at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground. EventBus throws if the same subscriber
        // registers twice, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is kept for the fragment's whole life, so its requests end with it here.
        mDisposables.clear();
        // Unregisters only in onDestroy, so events still arrive while the fragment is stopped but
        // alive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonClearEvent event) {
        mine = null;
        hasMoney = null;
        name_user.setText("");
        tv_yue.setText("");
        tv_yue2.setText("");
        icon_user.setImageResource(R.mipmap.person_yhtx);
        // Passing null gives the adapter an empty list, so the video strip empties.
        wdspAdapter.setNewInstance(null);

        dataChart.setVisibility(View.INVISIBLE);
    }

    /*****
     * 登录刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonEvent event) {
        // Reloads only when the event carries a non-empty token. If a member request is already
        // running, the isLoadimg guard in DataToUI drops this one.
        if (!TextUtils.isEmpty(event.getToken())) {
            DataToUI();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on each call. It is used by the handlers, by Glide and by the chart builders.
        mContext = getContext();
        if (view == null) {
            // A null root means the layout's own root layout parameters are not applied here.
            view = inflater.inflate(R.layout.fragment_person, null);
            setting = view.findViewById(R.id.setting);
            tv_yue = view.findViewById(R.id.tv_yue);
            tv_yue2 = view.findViewById(R.id.tv_yue2);
            withdrawalImg = view.findViewById(R.id.withdrawalImg);
            // Each token-gated button opens LoginActivity when AppConfig.Token() is empty, and its
            // own screen otherwise. CLEAR_TOP removes any activities above an existing
            // LoginActivity in the task.
            withdrawalImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, WithdrawalActivity.class);
                        // Holds the value from the last successful member load, or null if none
                        // has succeeded yet.
                        intent.putExtra("hasMoney", hasMoney);
                        startActivity(intent);
                    }

                }
            });
            view.findViewById(R.id.rl_yue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, WalletActivity.class);
                        startActivity(intent);
                    }

                }
            });
            view.findViewById(R.id.wdyqm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite entry needs a loaded member record. It opens the record's
                    // identify URL in the web view when one is present, and otherwise shows a
                    // toast.
                    if (mine != null) {
                        if (!TextUtils.isEmpty(mine.getIdentify_url())) {
                            Intent intent = new Intent(mContext, MyWebViewActivity.class);
                            intent.putExtra("URL", mine.getIdentify_url());
                            startActivity(intent);
                        }else {
                            ToastUtil.show("消费满300才可获得邀请码");
                        }


                    } else {
                        ToastUtil.show("暂无会员信息");
                    }

                }
            });
            TextView tv_more = view.findViewById(R.id.tv_more);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This entry only shows a placeholder toast.
                    Toast.makeText(mContext, "功能正在开发中", Toast.LENGTH_SHORT).show();
                }
            });
            view.findViewById(R.id.wgzd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, WdgzActivity.class);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.wdsc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, PersonWdscActivity.class);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.wlld).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, PersonWlldActivity.class);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.qbdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, QbddActivity.class);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.symx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, WdsyActivity.class);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.wdtd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, WdtdActivity.class);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.teacher_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other entries, this one opens its screen without a token check.
                    Intent intent = new Intent(mContext, TeacherMainActivity.class);
                    startActivity(intent);

                }
            });
            // The three section headers are drawn bold through their paints.
            TextPaint tp1 = ((TextView) view.findViewById(R.id.tv_wdsp)).getPaint();
            tp1.setFakeBoldText(true);

            TextPaint tp2 = ((TextView) view.findViewById(R.id.tv_wdfw)).getPaint();
            tp2.setFakeBoldText(true);

            TextPaint tp3 = ((TextView) view.findViewById(R.id.tv_xxsc)).getPaint();
            tp3.setFakeBoldText(true);
            name_user = view.findViewById(R.id.name_user);
            icon_user = view.findViewById(R.id.icon_user);

            // Results of this request reach the main thread only after onCreateView returns,
            // because observeOn posts to the main looper. The adapter, chart and text views
            // assigned below therefore exist before any callback uses them.
            DataToUI();


            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())) {
                        Intent loginInt = new Intent(getContext(), LoginActivity.class);
                        loginInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginInt);
                    } else {
                        Intent intent = new Intent(mContext, SettingActivity.class);
                        // These extras come from the last successful member load and are null
                        // before one.
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("signature", signature);
                        intent.putExtra("sex", sex);
                        intent.putExtra("iconurl", iconurl);
                        startActivity(intent);
                    }

                }
            });

            rv_my_video = view.findViewById(R.id.rv_my_video);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Horizontal, so the videos scroll sideways in a single row.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_my_video.setLayoutManager(layoutManager);
            // wdsp_datas is still null at this point, so the adapter starts empty until getMyVlog
            // supplies data.
            wdspAdapter = new PersonWdspAdapter(R.layout.item_person_wdsp, wdsp_datas);
            rv_my_video.setAdapter(wdspAdapter);
            jt_xxsj = view.findViewById(R.id.jt_xxsj);
            total_xxsj = view.findViewById(R.id.total_xxsj);
            // Stays as laid out until getStudyTime makes it visible and gives it data.
            dataChart = view.findViewById(R.id.chart_xxsc);

        }


        return view;
    }

    /**
     * Loads the member record, copies it into the views and fields, then starts the study-time and
     * video requests. A successful load always runs both follow-ups, and a failed one runs
     * neither.
     */
    private void DataToUI() {
        // Prevents overlapping loads, for example when a refresh event arrives while the first
        // load is still running.
        if (isLoadimg) {
            return;
        }
        isLoadimg = true;
        // 只记录是否已有token，不输出token本身
        Log.e("我的token", TextUtils.isEmpty(AppConfig.Token()) ? "无" : "有");
        // The request is sent with the current token. doOnSubscribe registers it so that onDestroy
        // disposes of it.
        HttpClient.getInstance().getApiService().usermember(AppConfig.Token())
                .subscribeOn(Schedulers.io())      //把网络请求放到子线程
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<VipBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VipBean> baseResponse) {
                        mine = baseResponse.getData();
                        VipBean vipBean = mine;
                        name_user.setText(vipBean.getNickname());
                        // fallback covers a null portrait URL, and error covers a load that fails.
                        // Both show the same default icon.
                        Glide.with(mContext).load(vipBean.getPortrait()).fallback(R.mipmap.icon_mr).error(R.mipmap.icon_mr)
                                .into(icon_user);
                        // tv_yue shows the balance, which is also what is passed to withdrawal,
                        // and tv_yue2 shows the recharge amount.
                        hasMoney = vipBean.getBalance();
                        tv_yue.setText("账户可提现余额 ￥" + vipBean.getBalance());
                        tv_yue2.setText("账户可用余额 ￥" + vipBean.getRecharge());
                        // The phone number is cached in shared preferences for use elsewhere.
                        SharedPreferencesUtil.setParam("userPhone", vipBean.getPhone());
                        String newToken = vipBean.getToken();
                        // Replaces the stored token with the one the server returned. getStudyTime
                        // and getMyVlog read AppConfig.Token() afterwards, so they send this new
                        // token.
                        AppConfig.getInstance().setToken(newToken);
                        Log.e("我的新token", TextUtils.isEmpty(AppConfig.Token()) ? "无" : "有");
                        iconurl = vipBean.getPortrait();
                        nickname = vipBean.getNickname();
                        signature = vipBean.getSignature();
                        // Maps the numeric sex to a label: 0 and 1 have their own labels, and any
                        // other value, such as 2 or -1, gets the third one.
                        if (vipBean.getSex() == 0) {
                            sex = "未知";
                        } else if (vipBean.getSex() == 1) {
                            sex = "男";
                        } else {
                            sex = "女";
                        }

                        AppConfig.getInstance().setToken(vipBean.getToken());
                        SharedPreferencesUtil.setParam("Nickname", vipBean.getNickname());
                        // Both follow-ups start only after a successful member load. They run
                        // independently, and neither waits for the other.
                        getStudyTime();
                        getMyVlog();
                        // Cleared last, after both follow-ups have been started, so the next
                        // DataToUI call can proceed.
                        isLoadimg = false;


                    }

                    @Override
                    public void onFailed(BaseResponse t) {
                        // Cleared first so that a later refresh can retry the load.
                        isLoadimg = false;
                        if (t != null) {
                            ToastUtil.show(t.getMsg());
                        }
                        // Dropping the record makes the invite entry show its no-member toast
                        // until the next successful load.
                        mine = null;
                        if (t != null) {
                            String msg = t.getMsg();
                            // A substring match on this exact server message sends the user to the
                            // login screen. Any other failure only shows the toast.
                            if (msg.contains("你的账号在其它地方登录，请重新登录")) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }
                }));

    }

    /**
     * Fetches today's minutes, the running total and a per-day series, then draws the series.
     * Failures are ignored and leave the chart as it was.
     */
    private void getStudyTime() {
        HttpClient.getInstance().getApiService().userlearn(AppConfig.Token())
                .subscribeOn(Schedulers.io())      //把网络请求放到子线程
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<XxscBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<XxscBean> baseResponse) {
                        XxscBean xxscBean = baseResponse.getData();
                        XxscAll allXxsc = xxscBean.getAll();
                        // Undoes the hiding done by PersonClearEvent.
                        dataChart.setVisibility(View.VISIBLE);
                        jt_xxsj.setText("今天：" + xxscBean.getToday() + "min");
                        // The total is shown as hours from getH and minutes from getI.
                        total_xxsj.setText("累计学习：" + allXxsc.getH() + "h " + allXxsc.getI() + "min");
                        List<XxscData> xxscDataList = xxscBean.getData();
                        // Two parallel arrays, where index i becomes x = i in every chart layer.
                        // For example, 7 days give x = 0 to 6, labelled with their dates.
                        String[] weekStr = new String[xxscDataList.size()];
                        int[] allStudyTimes = new int[xxscDataList.size()];

                        for (int i = 0; i < xxscDataList.size(); i++) {

                            XxscData tmpData = xxscDataList.get(i);
                            weekStr[i] = tmpData.getDate();
                            allStudyTimes[i] = tmpData.getTime();

                        }
                        showDataOnChart(weekStr, allStudyTimes);

                    }

                    @Override
                    public void onFailed(BaseResponse t) {

                    }
                }));

    }

    /**
     * Loads page 1 with 5 items and rebuilds the list from scratch each time. Tapping an item
     * opens SimplePlayer with that video.
     */
    private void getMyVlog() {
        // Requests the first page of five videos with the current token and rebuilds the strip
        // from the result.
        HttpClient.getInstance().getApiService().wallmy(1, 5, AppConfig.Token())
                .subscribeOn(Schedulers.io())      //把网络请求放到子线程
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(new HttpObserver().createObserver(new IModel.AsyncCallBack<BaseResponse<WdspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<WdspBean> baseResponse) {
                        WdspBean wdspBean = baseResponse.getData();
                        List<WdspData> dataList = wdspBean.getData();
                        // A new list each time, so repeated loads never add duplicates to the
                        // strip.
                        wdsp_datas = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            WdspData tmp = dataList.get(i);
                            wdsp_datas.add(new PersonWdspBean(tmp.getTitle(), tmp.getImage()));
                        }
                        wdspAdapter.setNewInstance(wdsp_datas);
                        // The listener is set again on each success and captures this response's
                        // dataList. A position maps straight into dataList because wdsp_datas was
                        // built in the same order, with one entry per item.
                        wdspAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                                Intent intent = new Intent(mContext, SimplePlayer.class);
                                intent.putExtra("url", dataList.get(position).getUrl());
                                intent.putExtra("title", dataList.get(position).getTitle());
                                startActivity(intent);


                            }
                        });
                    }

                    @Override
                    public void onFailed(BaseResponse t) {

                    }
                }));
    }


    /**
     * Returns true when the resolved component is the base activity of one of up to 10 running
     * tasks. It returns false when the intent resolves to nothing. Since Android 5.0,
     * getRunningTasks reports only the caller's own tasks.
     */
    private boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);
        ComponentName cmpName = intent.resolveActivity(mContext.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Builds bar, bubble and line layers from the same minute values and styles the chart around
     * them.
     */
    private void showDataOnChart(String[] weekData, int[] everyData) {
        //空指针规避
        if (mContext == null) {
            return;
        }
        // Removes the previous data so that a reload replaces the layers instead of adding to
        // them.
        dataChart.clear();
        data = new CombinedData();
        // Each layer holds one data set whose x values run from 0 to n-1, so they line up point
        // for point.
        data.setData(getBarData(everyData));
        data.setData(getBubbleData(everyData));
        data.setData(getLineData(everyData));
        dataChart.setData(data);
        // Must come after setData, because setAxisXBottom reads the x range from data.
        setAxisXBottom(weekData);
        dataChart.getAxisRight().setEnabled(false);
        setAxisYLeft();
        dataChart.setTouchEnabled(true);

        dataChart.getDescription().setEnabled(false);
        // Sets the x zoom to fivefold and leaves y unchanged, so only about a fifth of the points
        // are on screen. For example, 30 days show about 6 at a time. It is set, not multiplied,
        // so a later load keeps the same zoom.
        // setScaleEnabled(false) below stops users undoing this, but dragging still works because
        // touch is enabled.
        dataChart.getViewPortHandler().getMatrixTouch().setScale(5f, 1f);

        // Asks for x = 29 at the left edge. Panning is limited to the data range, so with 30
        // points (axis -0.5 to 29.5) the view ends on the last point and shows roughly the final
        // six days.
        dataChart.moveViewToX(29);
        dataChart.getLegend().setEnabled(false);
        dataChart.setScaleEnabled(false);
    }

    private void setAxisXBottom(String[] weekString) {
        //X轴日期显示
        List<String> monthsData = new ArrayList<>();
        // IndexAxisValueFormatter labels x = i with the i-th entry, so the label order must match
        // the data order.
        for (int i = 0; i < weekString.length; i++) {
            monthsData.add(weekString[i]);
        }
        XAxis xAxis = dataChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthsData));
        xAxis.setTextColor(Color.parseColor("#FFFFFF"));
        // Adds half a unit on each side so that the first and last bars, 0.5 wide, are not cut
        // off. For example, x values 0 to 6 give an axis from -0.5 to 6.5.
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
    }

    private void setAxisYLeft() {
        //Y轴数字显示
        YAxis leftAxis = dataChart.getAxisLeft();
        // Keeps the text before the dot in the float's string form, which truncates rather than
        // rounds: 15.0 becomes "15" and 12.5 becomes "12".
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String f = "" + value;
                if (f.length() == 0) {
                    return f;
                }
                return f.substring(0, f.indexOf("."));
            }
        });
        leftAxis.setDrawGridLines(false);
        // Starts the axis at 0 so that bar heights are proportional to the minutes.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * 生成学习时间折线数据
     *
     * @return Line data
     */
    public LineData getLineData(int[] everyData) {
        // One point per day at x = i with y equal to that day's minutes.
        LineData d = new LineData();
        List<Entry> datas = new ArrayList<Entry>();
        for (int i = 0; i < everyData.length; i++) {
            datas.add(new Entry(i, everyData[i]));
        }
        LineDataSet set = new LineDataSet(datas, "学习时间");
        set.setCircleRadius(7f);
        set.setCircleHoleRadius(3f);
        set.setLineWidth(2f);
        set.setValueTextSize(12f);
        set.setValueTextColor(Color.parseColor("#000000"));
        // Values are not drawn for this layer. The visible minute labels come from the bubble
        // layer.
        set.setDrawValues(false);
        set.setCircleColor(Color.parseColor("#FFFFFF"));
        set.setCircleHoleColor(Color.parseColor("#D8B767"));
        set.setColor(Color.parseColor("#D8B767"));
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String f = "" + value;
                if (f.length() == 0) {
                    return f;
                }
                // For example, 20.0 becomes "20min".
                return f.substring(0, f.indexOf(".")) + "min";
            }
        });
        set.setValueTextColor(Color.parseColor("#66A3AB"));

        d.addDataSet(set);
        return d;
    }

    /**
     * generates a ChartData object with just one DataSet
     *
     * @return Bar data
     */
    public BarData getBarData(int[] everyData) {
        // Plots each day's minutes as a bar at x = i.
        BarData d = new BarData();
        List<BarEntry> datas = new ArrayList<BarEntry>();
        for (int i = 0; i < everyData.length; i++) {
            datas.add(new BarEntry(i, everyData[i]));
        }
        BarDataSet set = new BarDataSet(datas, "学习时间");
        set.setDrawValues(false);
        set.setValueTextSize(12f);
        set.setColor(Color.parseColor("#31333C"));

        d.addDataSet(set);
        // Bars take half of each one-unit slot, which leaves gaps between days.
        d.setBarWidth(0.5f);
        return d;
    }

    /**
     * generates a ChartData object with just one DataSet
     *
     * @return Bubble data
     */
    public BubbleData getBubbleData(int[] everyData) {

        BubbleData bd = new BubbleData();
        List<BubbleEntry> datas = new ArrayList<BubbleEntry>();
        // One drawable instance is shared by every bubble entry. An alpha of 120 out of 255 makes
        // each icon a little under half opaque.
        Drawable d = mContext.getResources().getDrawable(R.mipmap.person_chart_icon);
        d.setAlpha(120);
        for (int i = 0; i < everyData.length; i++) {
            // Each entry is given x, y, size and icon in that order. y = minutes + 10 lifts the
            // icon above the bar top, and size = minutes supplies the drawn label. For example, 30
            // minutes puts the icon at y = 40 with the label "30min".
            datas.add(new BubbleEntry(i, everyData[i] + 10, everyData[i], d));
        }


        BubbleDataSet set = new BubbleDataSet(datas, "学习时间");
        // An alpha of 0 makes the bubble fill invisible, so only the icon and its value label
        // show.
        set.setColor(Color.parseColor("#FFFFFF"), 0);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String f = "" + value;
                if (f.length() == 0) {
                    return f;
                }
                // Formats the bubble size, which holds the minutes, with a "min" suffix.
                return f.substring(0, f.indexOf(".")) + "min";
            }
        });
        set.setFormSize(20f);
        // This is the only layer that draws value labels, in white text.
        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(Color.parseColor("#FFFFFF"));
        bd.addDataSet(set);

        return bd;
    }
}
