/*
 * Lists the teacher's courses page by page and plays a chosen one. onCreate wires the push button,
 * builds KcglAdapter over kcglBeans, attaches the load-more listener and fetches page 1. Each
 * getteacherHome response appends rows to the adapter and their ids to courseIds in the same loop,
 * keeping the two index-aligned, and updates last_page, which decides whether the load-more footer
 * keeps going. A row tap looks up its id, and play fetches the course detail before starting the
 * player.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SimplePlayer;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.KcglAdapter;
import com.example.jiachengdance.bean.KcglBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseDetailBean;
import com.example.jiachengdance.http.beans.CourseDetailData;
import com.example.jiachengdance.http.beans.MainTeacherBean;
import com.example.jiachengdance.http.beans.TeacherDetailBean;
import com.example.jiachengdance.http.beans.TeacherDetailData;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Course management: the teacher's own courses (the list teacher/teacherHome gives), 10 a page.
 * Tapping a row plays that course's first lesson in SimplePlayer, and the push button opens
 * JskctjActivity.
 */
public class KcglActivity extends BaseActivity {

    KcglAdapter kcglAdapter;
    BaseLoadMoreModule loadMoreModule;
    /**
     * page is the 1-based page to request next; last_page starts at 1 and is replaced by each
     * response.
     */
    int page = 1, last_page = 1;
    private List<KcglBean> kcglBeans = new ArrayList<KcglBean>();
    /**
     * The course ids, in the order of kcglBeans (KcglBean holds only texts).
     */
    private List<Integer> courseIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_kcgl);

        // Opens JskctjActivity with no extras.
        TextView push = findViewById(R.id.push);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KcglActivity.this, JskctjActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView rvKcgl = findViewById(R.id.rv_kcgl);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvKcgl.setLayoutManager(manager);

        kcglAdapter = new KcglAdapter(R.layout.item_kcgl, kcglBeans);

        kcglAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes courseIds directly, which relies on onSuccess adding one id per
                // appended row, in the same order.
                play(courseIds.get(position));
            }
        });
        loadMoreModule = kcglAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If load-more fires before page 1 returns, page and last_page are both 1 and the
                // call is ignored.
                if (page == last_page) {
                    return;
                }
                // page advances before the request; e.g. with last_page 3, loads fetch page 2 then
                // 3, after which page equals last_page and further loads stop.
                page++;
                getServerData();
            }
        });

        rvKcgl.setAdapter(kcglAdapter);
        // First fetch, for page 1.
        getServerData();
    }

    private void getServerData() {
        // The page size is AppConfig.LoadCount; results arrive on the main thread, so the adapter
        // can be changed directly.
        HttpClient.getInstance().getApiService()
                .getteacherHome(AppConfig.Token(), page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MainTeacherBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MainTeacherBean> response) {
                        // The response nests two levels: MainTeacherBean wraps the
                        // TeacherDetailBean paging block, whose own data is the course list.
                        TeacherDetailBean data = response.getData().getData();
                        last_page = data.getLast_page();
                        for (TeacherDetailData item : data.getData()) {
                            List<String> label = item.getLabel();
                            courseIds.add(item.getId());
                            // type 2 labels a live course (直播课程), any other a video course;
                            // missing labels become empty strings, e.g. a one-entry label list
                            // fills the first tag and leaves the second empty.
                            kcglAdapter.addData(new KcglBean(item.getImage(), item.getName(), item.getC_name(),
                                    item.getType() == 2 ? "直播课程" : "视频课程",
                                    label != null && label.size() > 0 ? label.get(0) : "",
                                    label != null && label.size() > 1 ? label.get(1) : "", ""));
                        }
                        // Runs after this page's rows are added, against kcglBeans, the list
                        // handed to the adapter.
                        if (kcglBeans.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // loadMoreComplete lets the footer trigger another load; loadMoreEnd shows
                        // the end state once the last page has arrived.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // response may be null here, so a message is shown only when one is
                        // present.
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }

    /**
     * Opens SimplePlayer with the first lesson of the course.
     */
    private void play(int id) {
        // id is a course id taken from courseIds; the token goes second in this call, unlike
        // getteacherHome.
        HttpClient.getInstance().getApiService()
                .getCourseDetail(id, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseDetailBean> response) {
                        List<CourseDetailData> lessons = response.getData().getCc_list();
                        // Only the first lesson is played; if there is none or its URL is empty, a
                        // toast says the course has no video and no screen opens.
                        if (lessons == null || lessons.size() == 0 || TextUtils.isEmpty(lessons.get(0).getUrl())) {
                            ToastUtil.show("该课程暂无视频");
                            return;
                        }
                        // SimplePlayer receives the lesson URL and the course name as its title.
                        Intent intent = new Intent(KcglActivity.this, SimplePlayer.class);
                        intent.putExtra("url", lessons.get(0).getUrl());
                        intent.putExtra("title", response.getData().getName());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }
}
