/*
 * Lists the user's collected courses with load-more. onCreate sets up the list and its listeners
 * and fetches page 1, and each load-more advances page and fetches again. Replies become a mixed
 * list in mData: one header row followed by course rows. A tap on a course row opens KcxqActivity
 * with the course id as "cid", and a tap on the header does nothing.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.WdscAdapter;
import com.example.jiachengdance.bean.WdscFirstBean;
import com.example.jiachengdance.bean.WdscMultiBean;
import com.example.jiachengdance.bean.WdscSecondBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseVideoBean;
import com.example.jiachengdance.http.beans.CourseVideoData;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 of the teacher page: the collected courses (collect/list type 3) under one header row,
 * 10 a page with load-more. A course opens KcxqActivity.
 */
public class WdscActivity extends BaseActivity {

    private RecyclerView lv;
    WdscAdapter adapter;
    int page = 1;
    /**
     * last_page starts equal to page, so load-more is refused until a reply sets the real page
     * count.
     */
    int last_page = 1;
    /**
     * Holds both kinds of row, told apart by getItemType: FIRST_TYPE for the header and
     * NORMAL_TYPE for courses.
     */
    private List<WdscMultiBean> mData = new ArrayList<>();
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_wdsc);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv = findViewById(R.id.rv_wdsc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        adapter = new WdscAdapter(mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The header row carries no course, so only NORMAL_TYPE rows go on to read
                // getSecondBean.
                WdscMultiBean item = (WdscMultiBean) adapter.getItem(position);
                if (item.getItemType() != WdscMultiBean.NORMAL_TYPE) {
                    return;
                }
                Intent intent = new Intent(WdscActivity.this, KcxqActivity.class);
                // The id is the course id taken from CourseVideoData.getId when the row was built.
                intent.putExtra("cid", item.getSecondBean().getId());
                startActivity(intent);
            }
        });
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops when the page already fetched is the last one, for example page 2 of 2;
                // otherwise the next page is requested.
                if (page == last_page) {
                    return;
                }
                page++;
                getServerData();
            }
        });
        lv.setAdapter(adapter);
        getServerData();
    }

    private void getServerData() {
        // Type 3 asks the collect list for courses, AppConfig.LoadCount per page, with the user's
        // token.
        HttpClient.getInstance().getApiService().getVideoCollist(AppConfig.Token(), 3, page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseVideoBean> response) {
                        CourseVideoBean data = response.getData();
                        last_page = data.getLast_page();
                        List<CourseVideoData> list = data.getData();
                        // The header is added once, before the first course and only when the
                        // reply has courses; later pages find mData non-empty and skip it, and an
                        // empty first page adds no header.
                        if (mData.size() == 0 && list.size() > 0) {
                            adapter.addData(new WdscMultiBean(WdscMultiBean.FIRST_TYPE, new WdscFirstBean("收藏的课程")));
                        }
                        for (CourseVideoData bean : list) {
                            // Each course becomes a row of image, an empty second field, name,
                            // synopsis and popularity text; a popularity of 5 shows as 5万人已学习.
                            adapter.addData(new WdscMultiBean(WdscMultiBean.NORMAL_TYPE,
                                    new WdscSecondBean(bean.getImage(), "", bean.getName(), bean.getSynopsis(),
                                            bean.getPularity() + "万人已学习", bean.getId())));
                        }
                        // Still empty here means no course has come back yet, so the toast tells
                        // the user nothing is collected; the check relies on addData growing the
                        // list the adapter was built with.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // While page is below last_page load-more stays open; otherwise it ends
                        // and no more requests follow.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    // Shows the server message when there is a response; a null response shows
                    // nothing.
                    @Override
                    public void onFailed(BaseResponse response) {
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }
}
