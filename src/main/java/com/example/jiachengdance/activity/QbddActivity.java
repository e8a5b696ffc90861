/*
 * Lists the user's orders page by page. onCreate builds the list and its load-more hook and asks
 * for page 1, and each scroll to the end advances page and asks again through getServerData. Each
 * reply updates last_page, appends its orders to the adapter and tells the load-more module
 * whether more pages remain. The load-more listener and the reply callback share the fields page,
 * last_page and mData, and the callback runs on the main thread.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.QbddAdapter;
import com.example.jiachengdance.bean.OrderBean;
import com.example.jiachengdance.bean.page.OrderPage;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单: the user's orders (order/list), 10 a page with load-more.
 */
public class QbddActivity extends BaseActivity {

    private RecyclerView lv;
    QbddAdapter adapter;
    /**
     * page is the next page to request; last_page also starts at 1, so load-more does nothing
     * until the first reply sets last_page from the server.
     */
    int page = 1;
    int last_page = 1;
    private List<OrderBean> mData = new ArrayList<>();
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_qbdd);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv = findViewById(R.id.rv_qbdd);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        adapter = new QbddAdapter(R.layout.item_qbdd, mData);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page 3 of 3 already fetched, page equals last_page and no request is made;
                // otherwise page moves to the next one before the fetch.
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
        // Asks for one page of AppConfig.LoadCount orders with the user's token; the call runs on
        // an IO thread and the reply is handled on the main thread, where the adapter can be
        // changed.
        HttpClient.getInstance().getApiService().getMyOrders(AppConfig.Token(), page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<OrderPage>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderPage> response) {
                        OrderPage data = response.getData();
                        last_page = data.getLast_page();
                        adapter.addData(data.getData());
                        // The toast shows when no order has been added yet; the check on mData
                        // relies on addData growing the list the adapter was built with.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // With last_page 4, replies for pages 1 to 3 keep load-more open and the
                        // reply for page 4 ends it.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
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
