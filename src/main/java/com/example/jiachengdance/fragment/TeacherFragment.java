/*
 * Shows the teacher's profile page. The layout is inflated once and kept, taps are wired to the
 * other screens, and then the member record is fetched. When that succeeds, the teacher level list
 * is fetched and shown as a four-column grid. The isLoadimg flag keeps member requests from
 * overlapping. A RefreshPersonEvent with a non-empty token reloads the page, and a
 * PersonClearEvent blanks it. EventBus registration happens in onStart and ends in onDestroy,
 * which also cancels member requests still tracked in mDisposables.
 */
package com.example.jiachengdance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.JszxActivity;
import com.example.jiachengdance.activity.KcglActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MyWebViewActivity;
import com.example.jiachengdance.activity.Qbdd2Activity;
import com.example.jiachengdance.activity.SettingActivity;
import com.example.jiachengdance.activity.TeacherDetaicActivity;
import com.example.jiachengdance.activity.WalletActivity;
import com.example.jiachengdance.activity.WdgzActivity;
import com.example.jiachengdance.activity.WdscActivity;
import com.example.jiachengdance.activity.Wdsy2Activity;
import com.example.jiachengdance.activity.WdtdActivity;
import com.example.jiachengdance.base.BaseRecyclerAdapter;
import com.example.jiachengdance.base.BaseRecyclerHolder;
import com.example.jiachengdance.event.PersonClearEvent;
import com.example.jiachengdance.event.RefreshPersonEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.GradeBean;
import com.example.jiachengdance.http.beans.VipBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *老师主界面
 */
public class TeacherFragment extends Fragment {

    private TextView name_user,tv_yue;
    private ImageView icon_user;
    private RecyclerView lv;
    /**
     * Last member record loaded; null before the first successful load, after a failed load and
     * after a PersonClearEvent, and the invitation and center taps read it as it stands.
     */
    public VipBean mine;
    private Context mContext;
    private View view;
    /**
     * True while a member request is in flight, so a second DataToUI call returns at once instead
     * of sending a duplicate request.
     */
    private boolean isLoadimg = false;
    /**
     * Profile values copied from the last successful load and handed to the settings screen; they
     * stay null until then.
     */
    private String iconurl, nickname, sex, signature, hasMoney;
    /**
     * Collects member-request subscriptions through doOnSubscribe so onDestroy can cancel them
     * together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible, and EventBus throws if the same
        // subscriber registers twice, hence the isRegistered check.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The view is cached for the fragment's life, so pending requests are dropped only here.
        mDisposables.clear();
        super.onDestroy();
        // Unregistering only here, not in onStop, lets clear and refresh events still reach the
        // fragment while it is in the background.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonClearEvent event) {
        // Only the member record, balance and shown texts are reset, and the avatar goes back to
        // the default image; nickname, sex, signature and iconurl keep their old values.
        mine = null;
        hasMoney = null;
        name_user.setText("");
        tv_yue.setText("");
        icon_user.setImageResource(R.mipmap.person_yhtx);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonEvent event) {
        // An empty token carries nothing to load with, so the event is ignored; a non-empty one
        // triggers a reload that DataToUI itself skips if one is already running.
        if (!TextUtils.isEmpty(event.getToken())) {
            DataToUI();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is refreshed on every view creation, but the view is built only once, so
        // InitUI and the first load run once per fragment instance and later calls return the
        // cached view.
        mContext = getContext();
        if (view == null) {
            // With no parent given, the layout_* attributes on the layout's root are not applied.
            view = inflater.inflate(R.layout.activity_teacher_main, null);
            InitUI();
            DataToUI();
        }
        return view;
    }

    /**
     * Must run after the view is inflated, since every lookup goes through the cached view; each
     * tap either opens a screen or shows a short notice.
     */
    private void InitUI() {
        name_user = view.findViewById(R.id.name_user);
        icon_user = view.findViewById(R.id.icon_user);
        tv_yue = view.findViewById(R.id.tv_yue);
        lv = view.findViewById(R.id.lv);
        View qbdd = view.findViewById(R.id.qbdd);
        View jssy = view.findViewById(R.id.jssy);
        View wdfx = view.findViewById(R.id.wdfx);
        View zbyy = view.findViewById(R.id.zbyy);
        View wdyqm = view.findViewById(R.id.wdyqm);
        View ljtx = view.findViewById(R.id.ljtx);
        View rl1 = view.findViewById(R.id.rl1);
        View rl2 = view.findViewById(R.id.rl2);
        View wdtd = view.findViewById(R.id.wdtd);

        qbdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Qbdd2Activity.class);
                startActivity(intent);
            }
        });

        jssy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherDetaicActivity.class);
                startActivity(intent);
            }
        });

        wdfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });

        zbyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });

        wdyqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the member record arrives, or when it has no identify_url, the tap does
                // nothing.
                if (mine == null || TextUtils.isEmpty(mine.getIdentify_url())) {
                    return;
                }
                Intent intent = new Intent(mContext, MyWebViewActivity.class);
                intent.putExtra("URL", mine.getIdentify_url());
                startActivity(intent);
            }
        });

        ljtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WalletActivity.class);
                startActivity(intent);
            }
        });

        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"功能未集成",Toast.LENGTH_SHORT).show();
            }
        });

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"功能未集成",Toast.LENGTH_SHORT).show();
            }
        });

        wdtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WdtdActivity.class));
            }
        });

        view.findViewById(R.id.symx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, Wdsy2Activity.class));
            }
        });

        view.findViewById(R.id.wdgz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WdgzActivity.class));
            }
        });

        view.findViewById(R.id.wdsc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WdscActivity.class));
            }
        });

        view.findViewById(R.id.kcgl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, KcglActivity.class));
            }
        });


        view.findViewById(R.id.jszx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JszxActivity.class);
                // Passes the member record as it stands, which is null if no load has succeeded
                // yet.
                intent.putExtra("user", mine);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load all four extras are null.
                Intent intent = new Intent(mContext, SettingActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("signature", signature);
                intent.putExtra("sex", sex);
                intent.putExtra("iconurl", iconurl);
                startActivity(intent);
            }
        });
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, so the
     * callbacks may touch views. On success, the texts, balance and avatar are filled in, the
     * phone and nickname are stored in preferences, and the token is replaced. The flag is then
     * cleared and getGrade runs, so the level request uses the freshly stored token.
     */
    private void DataToUI() {
        if (isLoadimg) {
            return;
        }
        isLoadimg = true;
        HttpClient.getInstance().getApiService()
                .usermember(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<VipBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VipBean> response) {
                        mine = response.getData();
                        VipBean user = mine;
                        name_user.setText(user.getNickname());
                        // fallback covers a null portrait URL and error covers a failed download;
                        // both show the same default icon.
                        Glide.with(mContext)
                                .load(user.getPortrait())
                                .fallback(R.mipmap.icon_mr) // 加载 URL 为空或异常情况下的默认占位图
                                .error(R.mipmap.icon_mr) // 加载错误时的占位图
                                .into(icon_user);

                        hasMoney = user.getBalance();
                        // The balance string is shown as the server sent it, e.g. "12.50" becomes
                        // "￥12.50".
                        tv_yue.setText("￥" + user.getBalance());
                        SharedPreferencesUtil.setParam("userPhone", user.getPhone());

                        // 覆盖token
                        AppConfig.getInstance().setToken(user.getToken());

                        iconurl = user.getPortrait();
                        nickname = user.getNickname();
                        signature = user.getSignature();
                        // Maps the numeric sex code to its label, e.g. 0 → 未知, 1 → 男, and 2 (or
                        // any other value) → 女.
                        if (user.getSex() == 0) {  // 0 未知  1男  其他值 女
                            sex = "未知";
                        } else if (user.getSex() == 1) {
                            sex = "男";
                        } else {
                            sex = "女";
                        }

                        AppConfig.getInstance().setToken(user.getToken());
                        SharedPreferencesUtil.setParam("Nickname", user.getNickname());

                        // Cleared before getGrade, so a refresh event that arrives while levels
                        // are loading can start a new member load.
                        isLoadimg = false;
                        getGrade();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // Cleared first so a later refresh can retry even when the message
                        // handling below does not finish.
                        isLoadimg = false;
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                        mine = null;
                        // A forced logout is recognised only by this text appearing inside the
                        // server message; any other failure just shows the message.
                        if (response != null && response.getMsg().contains("你的账号在其它地方登录，请重新登录")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // With CLEAR_TOP, if LoginActivity is already in the task, the
                            // activities above it are finished instead of a second login screen
                            // being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除栈顶
                            startActivity(intent);
                        }
                    }
                }));
    }

    // 老师等级段位
    private void getGrade() {
        // Marks at most one level, the first whose id matches the teacher's level id, and then
        // draws the list. A null list leaves the grid unchanged, and failures are silently
        // ignored.
        HttpClient.getInstance().getApiService()
                .teacherLevel(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<GradeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GradeBean> response) {
                        GradeBean data = response.getData();
                        List<GradeBean.Grade> gradelist = data.getRtn();
                        if (gradelist != null) {
                            for (GradeBean.Grade grade : gradelist) {
                                if (grade.getId() == (data.getTeacher_level_id())) {
                                    grade.setChecked(true);
                                    break;
                                }
                            }
                            showGradelist(gradelist);
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    /**
     * Builds a fresh adapter on every call and replaces the previous one. The checked level gets
     * the first background and all others get the second; six levels fill two rows, four and then
     * two.
     */
    private void showGradelist(List<GradeBean.Grade> list) {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<GradeBean.Grade>(mContext, list, R.layout.layout_item_grade) {
            @Override
            public void convert(BaseRecyclerHolder holder, GradeBean.Grade grade, int position, boolean isScrolling) {
                holder.setText(R.id.labName, grade.getName());
                holder.getView(R.id.tv1).setBackgroundResource(grade.isChecked() ? R.mipmap.teacher_icon_bg1 : R.mipmap.teacher_icon_bg2);
            }
        };

        lv.setLayoutManager(new GridLayoutManager(mContext, 4));
        lv.setAdapter(adapter);
    }
}
