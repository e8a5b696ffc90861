/*
 * Shows course search results as a vertical list, where tapping a row opens KcxqActivity with that
 * course's id as "cid". getFirstPage fetches page 1 (5 items) for `key` and builds a new adapter
 * each time. When the reply reports more than one page, the adapter's load-more module asks for
 * `page` with the same key and raises `page` after each success. A new search from the search view
 * cancels every request tracked in mDisposables, resets `page` and calls getFirstPage again.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.WdscSecondAdapter;
import com.example.jiachengdance.bean.WdscSecondBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseOnlineBean;
import com.example.jiachengdance.http.beans.CourseOnlineData;
import com.example.jiachengdance.searchview.BaseSearchView;
import com.example.jiachengdance.searchview.OnSearchListener;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索课程结果
 */
public class SearchKcResultActivity extends BaseActivity {
    public BaseSearchView view1;
    private EditText et;
    private ImageView iv;
    /**
     * Next page the load-more listener will request; page 1 always comes from getFirstPage, so it
     * starts at 2, and after two successful loads it holds 4.
     */
    int page = 2;
    /**
     * Search text from the "key" extra, or from a new search here. It is reused for every page
     * request.
     */
    String key = "";
    /** The pending page requests, dropped when a new search starts. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //设置沉浸式状态栏和状态栏字体颜色
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_search_kc_result);
        view1 = findViewById(R.id.sv_default);
        et = view1.findViewById(R.id.edt_search);
        iv = view1.findViewById(R.id.iv_search);
        // getStringExtra yields null when the extra is absent, and that value is passed on as the
        // search key.
        key = getIntent().getStringExtra("key");
        et.setText(key);
        view1.lostRocus();
        //搜索监听: a new search starts over from page 1 with the new key; what the last one still
        // waits for is dropped
        view1.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                mDisposables.clear();
                key = content;
                // Reset to 2, not 1, because getFirstPage fetches page 1 itself and the load-more
                // listener asks for `page` next.
                page = 2;
                getFirstPage();
            }
        });
        // The first request runs with the key from the intent; later ones come from the search
        // listener.
        getFirstPage();
    }

    /**
     * Each success replaces the RecyclerView's layout manager and adapter, so results from an
     * earlier search are dropped rather than appended to.
     */
    private void getFirstPage() {
        // doOnSubscribe puts the subscription into mDisposables, so the clear() in the search
        // listener disposes it; results are delivered on the main thread so the callback can touch
        // views.
        HttpClient.getInstance().getApiService().coursesearch(key,1,5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance()
                        .createObserver(new IModel.AsyncCallBack<BaseResponse<CourseOnlineBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<CourseOnlineBean> value) {
                                List<CourseOnlineData> data = value.getData().getData();
                                RecyclerView rv2 = findViewById(R.id.rv_search);
                                List<WdscSecondBean> mftykcBeanList = new ArrayList();
                                // An empty first page still goes on to install an empty adapter,
                                // so the previous results disappear along with the toast.
                                if (data.size() == 0){
                                    ToastUtil.show("暂无数据");
                                }
                                for (int i1 = 0; i1 < data.size(); i1++) {
                                    CourseOnlineData courseOnlineData = data.get(i1);
                                    // Only image, name, synopsis and id are taken from the course;
                                    // the id is what the item click later sends as "cid".
                                    WdscSecondBean mftykcBean = new WdscSecondBean(courseOnlineData.getImage(),"",courseOnlineData.getName(),courseOnlineData.getSynopsis(),"",courseOnlineData.getId());
                                    mftykcBeanList.add(mftykcBean);
                                }
                                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(SearchKcResultActivity.this);
                                //设置为纵向滑动模式
                                linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                                rv2.setLayoutManager(linearLayoutManager2);
                                WdscSecondAdapter mftykcAdapter = new WdscSecondAdapter(R.layout.item_wdsc_kc, mftykcBeanList);
                                mftykcAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        Intent intent = new Intent(SearchKcResultActivity.this, KcxqActivity.class);
                                        // getItem reads the adapter's current list, which also
                                        // holds rows appended by load-more, so positions past the
                                        // first page resolve correctly.
                                        intent.putExtra("cid", ((WdscSecondBean)adapter.getItem(position)).getId());
                                        startActivity(intent);
                                    }
                                });
                                // Load-more is wired only when the server reports more than one
                                // page; with last_page of 1 the list never asks for page 2.
                                if (value.getData().getLast_page() > 1){
                                    mftykcAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {
                                            mftykcAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                            // `key` and `page` are read from the fields when the
                                            // load fires, so a new search changes what the next
                                            // load asks for.
                                            HttpClient.getInstance().getApiService().coursesearch(key,page,5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                    .doOnSubscribe(mDisposables::add)
                                                    .subscribe(HttpObserver.getInstance()
                                                            .createObserver(new IModel.AsyncCallBack<BaseResponse<CourseOnlineBean>>() {
                                                                @Override
                                                                public void onSuccess(BaseResponse<CourseOnlineBean> value) {
                                                                    List<CourseOnlineData> data = value.getData().getData();
                                                                    List<WdscSecondBean> list = new ArrayList();
                                                                    for (int i1 = 0; i1 < data.size(); i1++) {
                                                                        CourseOnlineData courseOnlineData = data.get(i1);
                                                                        WdscSecondBean mftykcBean = new WdscSecondBean(courseOnlineData.getImage(),"",courseOnlineData.getName(),courseOnlineData.getSynopsis(),"",courseOnlineData.getId());
                                                                        list.add(mftykcBean);
                                                                    }
                                                                    // Appends to the rows already shown instead of
                                                                    // replacing them.
                                                                    mftykcAdapter.addData(list);
                                                                    // 分页加载，如果adapter加载的数量小于设置的分页大小
                                                                    if (list.size() < value.getData().getPer_page()) {
                                                                        // 结束load more
                                                                        mftykcAdapter.getLoadMoreModule().loadMoreEnd();
                                                                    } else {
                                                                        // 调用load more complete
                                                                        mftykcAdapter.getLoadMoreModule().loadMoreComplete();
                                                                    }
                                                                    // Raised only on success. With per_page 5, a reply
                                                                    // of 3 rows ends load-more, while a reply of 5 lets
                                                                    // the next scroll ask for page 3.
                                                                    page++;
                                                                }

                                                                @Override
                                                                public void onFailed(BaseResponse value) {
                                                                    // page was not raised: the footer offers
                                                                    // to load that page once more
                                                                    mftykcAdapter.getLoadMoreModule().loadMoreFail();
                                                                }
                                                            }));
                                        }
                                    });
                                    // 滑动到底部时自动加载更多
                                    mftykcAdapter.getLoadMoreModule().setAutoLoadMore(true);
                                    // 数据未满一页时不加载更多
                                    mftykcAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                                }
                                // The adapter is attached only after the click and load-more
                                // listeners are set on it.
                                rv2.setAdapter(mftykcAdapter);
                            }

                            // A failed first page leaves whatever list was already shown.
                            @Override
                            public void onFailed(BaseResponse value) {

                            }
                        }));

    }
}
