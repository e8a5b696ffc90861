/*
 * Lists the entries returned by userconlist page by page and opens LsxqActivity with the id of a
 * tapped item. onCreate loads page 1. Each load-more raises page and calls getServerData, and the
 * response sets last_page and appends its rows to the adapter built over mData. The load-more
 * footer is marked complete while more pages remain and ended on the last page. On error it is
 * marked failed and page is rolled back, so a retry asks for the same page.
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
import com.example.jiachengdance.adapter.WdgzAdapter;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.WgzdBean;
import com.example.jiachengdance.http.beans.WgzdData;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WdgzActivity extends BaseActivity {

    RecyclerView lv;
    private WdgzAdapter adapter;
    BaseLoadMoreModule loadMoreModule;
    /**
     * Page shown most recently or being requested, starting at 1; last_page is the server's page
     * count and stays 1 until the first response.
     */
    int page = 1;
    int last_page = 1;
    private ArrayList<WgzdData> mData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_wdgz);
        lv = findViewById(R.id.rv_wdgz);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);

        adapter = new WdgzAdapter(R.layout.item_wdgz, mData);
        // Kept in a field so the request callbacks can update the footer state.
        loadMoreModule = adapter.getLoadMoreModule();
        lv.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the last page: with last_page 3, loads go 1, 2, 3, and a further
                // load-more at page 3 returns without a request.
                if(page==last_page){
                    return;
                }
                page = page + 1;
                getServerData();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // getItem is cast to WgzdData, the element type the adapter was built with.
                WgzdData item = (WgzdData) adapter.getItem(position);
                Intent intent = new Intent(WdgzActivity.this, LsxqActivity.class);
                intent.putExtra("id",item.getId());
                startActivity(intent);
            }
        });
        getServerData();
    }

    private void getServerData(){
        // Requests AppConfig.LoadCount rows of the current page, authenticated by the token.
        HttpClient.getInstance().getApiService().userconlist(page,AppConfig.LoadCount,AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver
                        .getInstance()
                        .createObserver(new IModel.AsyncCallBack<BaseResponse<WgzdBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<WgzdBean> bean) {
                                WgzdBean data = bean.getData();
                                last_page = data.getLast_page();
                                // Rows are appended, not replaced, so each page adds to what is
                                // already listed.
                                adapter.addData(data.getData());
                                // Shows the no-data toast when mData is still empty after the rows
                                // are appended.
                                if(mData.size()==0){
                                    ToastUtil.show("暂无数据");
                                }
                                // With last_page 3, pages 1 and 2 mark the footer complete so it
                                // can load again, and page 3 ends it.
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
                                // A failed first load keeps page at 1; a failed later load falls
                                // back one page before the footer shows the failure.
                                loadMoreModule.loadMoreFail();
                            }
                        }));
    }
}
