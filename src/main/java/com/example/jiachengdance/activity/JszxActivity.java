/*
 * Shows a teacher-grade screen: a header for the member passed in the launching intent, then a
 * list of grade rows fetched once with the stored token. onCreate hides the action bar, applies
 * ImmersionBar, inflates the layout and reads the "user" extra before InitUI binds views, so the
 * header can use it. DataToUI then requests teacherGrade on an IO thread and hands the result, on
 * the main thread, to showlist, which builds the adapter only when rows arrive.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.base.BaseRecyclerAdapter;
import com.example.jiachengdance.base.BaseRecyclerHolder;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.TeacherGrade;
import com.example.jiachengdance.http.beans.VipBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class JszxActivity extends BaseActivity {
    /**
     * Member read from the "user" extra in onCreate; when it is null the header keeps its layout
     * defaults.
     */
    VipBean mine;
    private RecyclerView lv;
    private ImageView iv_grad,icon_user;
    private TextView name_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_jszx);
        // Must run before InitUI, which reads mine to fill the header.
        mine = (VipBean) getIntent().getSerializableExtra("user");
        InitUI();
        DataToUI();
    }

    private void InitUI() {
        icon_user =  findViewById(R.id.icon_user);
        name_user =  findViewById(R.id.name_user);
        iv_grad = findViewById(R.id.iv_grad);
        lv = findViewById(R.id.lv);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header shows the member passed as "user" (null before the teacher page has loaded).
        if (mine != null) {
            name_user.setText(mine.getNickname());
            // fallback covers a null portrait URL and error covers a failed load; both show the
            // default icon.
            Glide.with(this).load(mine.getPortrait()).fallback(R.mipmap.icon_mr).error(R.mipmap.icon_mr).into(icon_user);
            iv_grad.setImageResource(R.mipmap.teacher_icon_bg1);
        }
    }

    private void DataToUI() {
        // The token is read from AppConfig at call time; the request runs on Schedulers.io and the
        // callback on the main thread, where touching lv is allowed.
        HttpClient.getInstance().getApiService().teacherGrade(AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<List<TeacherGrade>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<TeacherGrade>> response) {
                        // A null data list reaches showlist, which returns early and leaves the
                        // list empty.
                        showlist(response.getData());
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    private void showlist(List<TeacherGrade> data) {
        // For empty or missing data, lv never gets a layout manager or an adapter.
        if (data == null || data.size() == 0)
            return;
        BaseRecyclerAdapter<TeacherGrade> baseAdapter = new BaseRecyclerAdapter<TeacherGrade>(this, data, R.layout.layout_item_teacher_grade) {
            @Override
            public void convert(BaseRecyclerHolder holder, TeacherGrade item, int position, boolean isScrolling) {
                holder.setText(R.id.tv1, String.format("教师课程评分（%s）", item.getName()));
                holder.setText(R.id.labfs, String.format("%s分", item.getTotal_t_score()));
                holder.setText(R.id.labfs1, String.format("%s分", item.getTotal_t_score_1()));
                SeekBar sk_score = holder.getView(R.id.sk_score);
                SeekBar sk_score1 = holder.getView(R.id.sk_score1);
                // The score is scaled by 10 for the bar, e.g. a total_t_score of 8 sets progress
                // 80 while labfs shows the unscaled "8分".
                sk_score.setProgress(item.getTotal_t_score() * (10));
                sk_score1.setProgress(item.getTotal_t_score_1() * (10));
            }
        };
        // The layout manager is attached here rather than in InitUI, so it is only set together
        // with an adapter.
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setAdapter(baseAdapter);
    }
}
