/*
 * Shows the user's team members in a paged list, one grade at a time, switched by two tabs.
 * onCreate wires the views and the adapter's load-more hook, then fetches page 1. selectGrade
 * resets paging and the list before fetching again. getServerData asks user/branch for the current
 * page and grade, appends the members, records the last page and tells the load-more module
 * whether more remain. The fields grade, page, last_page and mData are shared by these three
 * methods and are reset together when the grade changes.
 */
package com.example.jiachengdance.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.WdtdAdapter;
import com.example.jiachengdance.bean.WdtdBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.WdtdBean2;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队: the members the user brought in, by grade (1 = direct, 2 = their invitees), from
 * user/branch, 10 a page with load-more.
 */
public class WdtdActivity extends BaseActivity {

    private RecyclerView lv;
    private TextView tv_grade1, tv_grade2;
    WdtdAdapter adapter;
    /**
     * The grade shown, 1 or 2. It is the value sent to the server and the one late replies are
     * checked against.
     */
    int grade = 1;
    int page = 1;
    /**
     * Starts at 1, so before any reply onLoadMore sees page == last_page and sends no request.
     */
    int last_page = 1;
    /**
     * This is the same list object the adapter holds, and selectGrade replaces both together, so
     * the size check in onSuccess counts the rows shown.
     */
    private List<WdtdBean> mData = new ArrayList<>();
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_wdtd);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_grade1 = findViewById(R.id.tv_grade1);
        tv_grade2 = findViewById(R.id.tv_grade2);
        tv_grade1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade(1);
            }
        });
        tv_grade2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade(2);
            }
        });

        lv = findViewById(R.id.rv_wdtd);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        adapter = new WdtdAdapter(R.layout.item_wdtd, mData);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with last_page 3: the first two calls fetch pages 2 and 3. After that
                // page equals last_page and each call returns without a request.
                if (page == last_page) {
                    return;
                }
                // Advanced before the request, so getServerData sends the new page number.
                page++;
                getServerData();
            }
        });
        lv.setAdapter(adapter);
        // Initial fetch, for grade 1, page 1.
        getServerData();
    }

    private void selectGrade(int newGrade) {
        // Tapping the tab already shown does nothing, so the list is not reloaded.
        if (grade == newGrade) {
            return;
        }
        grade = newGrade;
        // The first colour marks the selected tab and the second colour the other one.
        tv_grade1.setTextColor(Color.parseColor(grade == 1 ? "#D8B767" : "#999999"));
        tv_grade2.setTextColor(Color.parseColor(grade == 2 ? "#D8B767" : "#999999"));
        // Paging restarts and the adapter gets a fresh empty list before the fetch, so rows of the
        // old grade never mix with the new ones.
        page = 1;
        last_page = 1;
        adapter.setNewInstance(mData = new ArrayList<>());
        getServerData();
    }

    private void getServerData() {
        // Copied into a final local so the callback sees the grade this request was made for, not
        // the field's later value.
        final int askedGrade = grade;
        // The request runs on the io scheduler and the reply arrives on the main thread, where the
        // adapter may be touched. AppConfig.LoadCount is the page size.
        HttpClient.getInstance().getApiService().userbranch(page, AppConfig.LoadCount, AppConfig.Token(), grade)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<WdtdBean2>>() {
                    @Override
                    public void onSuccess(BaseResponse<WdtdBean2> response) {
                        // A reply for the tab left meanwhile is dropped.
                        if (askedGrade != grade) {
                            return;
                        }
                        WdtdBean2 data = response.getData();
                        // Stored before the rows are added, so the load-more decision below uses
                        // this reply's page count.
                        last_page = data.getLast_page();
                        for (WdtdBean2.Member member : data.getData()) {
                            adapter.addData(new WdtdBean(member.getPortrait(), member.getNickname()));
                        }
                        // Checked after appending, so the toast shows only while the whole list is
                        // still empty. An empty page 2 after a full page 1 shows no toast.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // On page 2 of 3 the module is told more can load. On page 3 of 3, or when
                        // the server reports fewer pages than page, it is told the list has ended.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // A failure without a response object shows no message.
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }
}
