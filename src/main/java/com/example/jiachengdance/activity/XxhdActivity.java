/*
 * Shows a vertical list of entries fetched page by page from getXxhd, and opens a tapped entry's
 * URL in MyWebViewActivity with a fixed title. onCreate wires the adapter and its load-more
 * footer, then fetches page 1. Each later page is requested only when the footer asks for more and
 * page is still below last_page. Every reply is appended after earlier rows, and the footer state
 * is set by comparing page with the server's last_page.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.example.jiachengdance.adapter.XxhdAdapter;
import com.example.jiachengdance.bean.XxhdBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.XxhdBean2;
import com.example.jiachengdance.http.beans.XxhdData;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XxhdActivity extends BaseActivity {

    private RecyclerView lv;
    XxhdAdapter adapter;

    /**
     * page is the page last requested and last_page the count the server last reported. Both start
     * at 1, so the first fetch is page 1, and until a reply arrives load-more makes no request.
     */
    int page = 1;
    int last_page = 1;
    /**
     * Handed to the adapter at construction; onSuccess reads its size after adding rows to detect
     * an empty list.
     */
    private List<XxhdBean> mData = new ArrayList<>();
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_xxhd);
        ImageView iv_back = findViewById(R.id.iv_back);
        lv = findViewById(R.id.xxhd_rv);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(linearLayoutManager);
        this.adapter = new XxhdAdapter(R.layout.item_xxhd_rv, mData);
        // Kept in a field because onSuccess and onFailed set the footer's state through it.
        loadMoreModule = this.adapter.getLoadMoreModule();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The item comes from the adapter passed in, so position indexes the adapter's own
                // rows; its URL is sent under the key "URL" and the title under "Title".
                XxhdBean xxhdBean = (XxhdBean) adapter.getItem(position);
                Intent intent = new Intent(XxhdActivity.this, MyWebViewActivity.class);
                intent.putExtra("URL", xxhdBean.getUrl());
                intent.putExtra("Title", "线下活动");
                startActivity(intent);
            }
        });
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Example with last_page 3: the footer asks for more at page 1 and page 2, so page
                // rises to 2 and then 3; at 3 this returns without a request.
                if (page == last_page) {
                    return;
                } else {
                    page++;
                    getServerData();
                }
            }
        });
        lv.setAdapter(this.adapter);
        // Fetches page 1 once the adapter is attached; later pages come only from the listener
        // above.
        getServerData();
    }

    /**
     * Requests the current page with AppConfig.LoadCount items; the call runs on an io thread and
     * the callback on the main thread, where the adapter and footer are changed.
     */
    private void getServerData() {
        HttpClient.getInstance()
                .getApiService()
                .getXxhd(page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<XxhdBean2>>() {
                    @Override
                    public void onSuccess(BaseResponse<XxhdBean2> response) {
                        XxhdBean2 data = response.getData();
                        // Stored before the footer decision below, so one reply both fills rows
                        // and tells whether more pages exist.
                        last_page = data.getLast_page();
                        // Each server record becomes one row, with the enroll count turned into
                        // text by appending a fixed suffix.
                        for (XxhdData xxhdData : data.getData()) {
                            adapter.addData(new XxhdBean(xxhdData.getImage(),xxhdData.getTitle(),xxhdData.getSynopsis(),xxhdData.getEnroll()+"人已报名",xxhdData.getUrl()));
                        }
                        // Checked after adding, so the toast shows only when the whole list is
                        // still empty, not merely when this page brought nothing.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // Page 2 of last_page 3 gives loadMoreComplete, so the footer can ask
                        // again; page 3 of 3, or last_page 0 on page 1, gives loadMoreEnd.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }
}
