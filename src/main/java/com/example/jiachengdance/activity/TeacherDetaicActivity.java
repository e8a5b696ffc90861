/*
 * Shows a teacher's page: portrait, signature, follow counts and a paged list of courses, each of
 * which opens KcxqActivity. onCreate sets up the list and its load-more footer, then requests page
 * 1. Every response fills the header views again and appends that page's courses. page and
 * last_page are shared by the load-more listener, the request and its callbacks: the listener
 * raises page before calling getServerData, and the failure path lowers it back. Pending requests
 * are held in mDisposables and cleared in onDestroy, so their callbacks stop once the activity is
 * gone.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.LsxqAdapter;
import com.example.jiachengdance.bean.LsxqBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MainTeacherBean;
import com.example.jiachengdance.http.beans.TeacherDetailBean;
import com.example.jiachengdance.http.beans.TeacherDetailData;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetaicActivity extends BaseActivity {

    private int id;

    private TextView tv_title;
    private TextView tv_wq;
    LsxqAdapter adapter;
    RecyclerView lv;
    private ImageView iv_tx;
    private TextView tv_xx;
    private TextView tv_more;
    private TextView labfollow;
    private TextView labtofollow;

    BaseLoadMoreModule loadMoreModule;

    /**
     * page is the next page to request, counting from 1, and last_page is taken from each
     * response. With last_page 3, page 1 loads first, load-more then requests 2 and 3, and after
     * page 3 the footer is ended.
     */
    int page = 1, last_page = 1;

    /**
     * Passed to the adapter as its data; the empty check after each page reads this list.
     */
    private List<LsxqBean> mData = new ArrayList<>();
    /**
     * Collects every request subscription so onDestroy can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this)
                .init();
        setContentView(R.layout.activity_jssy);

        id = getIntent().getIntExtra("id", 0);

        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_tx = findViewById(R.id.iv_tx);
        tv_xx = findViewById(R.id.tv_xx);
        tv_more = findViewById(R.id.tv_more);
        tv_title = findViewById(R.id.tv_title);
        tv_wq = findViewById(R.id.tv_wq);

        lv = findViewById(R.id.rl_lsxq);
        labfollow = findViewById(R.id.labfollow);
        labtofollow = findViewById(R.id.labtofollow);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(manager);
        adapter = new LsxqAdapter(R.layout.item_lsxq, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Each row opens course detail, passing the row's id as cid.
                LsxqBean bean = (LsxqBean) adapter.getItem(position);
                Intent intent = new Intent(TeacherDetaicActivity.this, KcxqActivity.class);
                intent.putExtra("cid", bean.getId());
                startActivity(intent);
            }
        });
        // Kept in a field so the response callbacks can complete, end or fail the load-more
        // footer.
        loadMoreModule = adapter.getLoadMoreModule();
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No request is made once the last page has been loaded.
                if (page == last_page) {
                    return;
                }
                page++;
                getServerData();
            }
        });
        lv.setAdapter(adapter);
        DataToUI();
        getServerData();
    }

    private void getServerData() {
        // Requests the current page with the stored token and AppConfig.LoadCount items per page.
        // The call runs on the IO scheduler and the result arrives on the main thread, where the
        // views are updated.
        HttpClient.getInstance().getApiService()
                .getteacherHome(AppConfig.Token(), page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance()
                        .createObserver(new IModel.AsyncCallBack<BaseResponse<MainTeacherBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<MainTeacherBean> response) {
                                MainTeacherBean dataBean = response.getData();
                                TeacherDetailBean coursePage = dataBean.getData();
                                // Updated on every response, so the page limit always follows the
                                // latest answer.
                                last_page = coursePage.getLast_page();
                                List<TeacherDetailData> data = coursePage.getData();

                                MainTeacherBean.TeacherInfo user_info = dataBean.getUser_info();

                                // Only the first signature entry is shown, and only when the array
                                // is non-empty.
                                if (user_info.getSignature() != null
                                        && user_info.getSignature().length > 0) {
                                    tv_wq.setText("" + user_info.getSignature()[0]);
                                }
                                Glide.with(TeacherDetaicActivity.this).load(user_info.getPortrait()).into(iv_tx);
                                // Concatenating with an empty string yields a String, so setText
                                // treats the value as text.
                                labfollow.setText("" + user_info.getFollow());
                                labtofollow.setText("" + user_info.getTo_follow());
                                // Rows are appended, never replaced, so courses from earlier pages
                                // stay in the list.
                                for (TeacherDetailData detailData : data) {
                                    adapter.addData(new LsxqBean(detailData.getId(),
                                            detailData.getType(),
                                            detailData.getImage(),
                                            detailData.getName(),
                                            detailData.getC_name(),
                                            detailData.getLabel()));
                                }
                                // Checked after appending, so the toast shows only when no page so
                                // far has produced any course.
                                if (mData.size() == 0) {
                                    ToastUtil.show("暂无数据");
                                }
                                // While more pages remain, the footer is left ready for another
                                // load; otherwise it shows that there is no more data.
                                if (page < last_page) {
                                    loadMoreModule.loadMoreComplete();
                                } else {
                                    loadMoreModule.loadMoreEnd();
                                }
                            }

                            @Override
                            public void onFailed(BaseResponse model) {
                                // load-more raised page before the call: lower it again, and the footer
                                // offers to load that page once more
                                if (page > 1) {
                                    page--;
                                }
                                loadMoreModule.loadMoreFail();
                            }
                        }));
    }

    private void DataToUI() {

    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }
}
