/*
 * Lists notices from getMyNotices for the token in AppConfig.Token(), page by page, appending each
 * page to the adapter and driving its load-more footer from the server's last_page. onCreate
 * builds the list, the back button and a tap handler on rl1 that only shows a toast, then fetches
 * page 1. The load-more listener fetches each following page until page equals last_page. page and
 * last_page are shared between the listener and the reply callbacks, so a failed reply steps page
 * back to keep them consistent.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.XxzxAdapter;
import com.example.jiachengdance.bean.NoticeBean;
import com.example.jiachengdance.bean.XxzxBean;
import com.example.jiachengdance.bean.page.NoticePage;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XxzxActivity extends BaseActivity {

    private RecyclerView lv;
    XxzxAdapter adapter;


    /**
     * The last page requested; load-more raises it until it reaches last_page.
     */
    int page = 1;
    /**
     * Updated from each reply; while it equals page, load-more makes no request. Because it starts
     * at 1, the footer cannot start a second fetch before the first reply.
     */
    int last_page = 1;
    /**
     * Backing list given to the adapter; onSuccess checks its size after adding to decide whether
     * to show the empty toast.
     */
    private List<NoticeBean> mData = new ArrayList<>();
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_xxzx);
        findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(XxzxActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        lv = findViewById(R.id.rl_xxzx);
        List<XxzxBean> arr = new ArrayList<>();
        arr.add(new XxzxBean("2131689692", "系统消息", "1今年五一休息5天你知道吗？", "10:52"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(linearLayoutManager);
        this.adapter = new XxzxAdapter(R.layout.item_xxzx, mData);
        // Held in a field since the reply callbacks set the footer to complete, end or failed
        // through it.
        loadMoreModule = this.adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With last_page 2, the first footer request raises page to 2 and fetches it. The
                // next call finds page equal to last_page and returns without a request.
                if (page == last_page) {
                    return;
                }
                page++;
                getServerData();
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        lv.setAdapter(this.adapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads page 1. The request runs asynchronously, so rows and footer update later on the
        // main thread.
        getServerData();
    }


    /**
     * Sends the token, the current page and AppConfig.LoadCount. The network call runs on an io
     * thread and the callbacks run on the main thread, where adapter and footer changes are made.
     */
    private void getServerData() {
        HttpClient.getInstance()
                .getApiService()
                .getMyNotices(AppConfig.Token(), page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<NoticePage>>() {
                    @Override
                    public void onSuccess(BaseResponse<NoticePage> response) {
                        NoticePage data = response.getData();
                        // last_page comes from the server and decides whether the list shows
                        // more-available or end.
                        last_page = data.getLast_page();
                        // The page's items are appended after existing rows. Nothing clears
                        // earlier pages, so rows accumulate across load-more calls.
                        adapter.addData(data.getData());
                        // Tested after appending, so the toast appears only when the whole list is
                        // still empty, such as a first page with no items.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // With page 1 and last_page 3 the footer stays available. With page 3 and
                        // last_page 3, or last_page reported as 1 on the first page, it shows the
                        // end state.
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
