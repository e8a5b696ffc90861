/*
 * Shows one teacher's profile and a paged list of that teacher's courses, both fetched with the
 * "id" extra. onCreate wires the views and the list, then starts two requests: DataToUI fills the
 * name, signature, portrait and follow label, and getServerData appends one page of courses. The
 * load-more listener and getServerData share page and last_page. The listener raises page before
 * it asks, success stores last_page and tells the footer whether more remains, and failure lowers
 * page again. Tapping the follow label runs Follow, which flips the label on success; tapping a
 * course opens KcxqActivity.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.TeacherDetailBean;
import com.example.jiachengdance.http.beans.TeacherDetailData;
import com.example.jiachengdance.http.beans.TeacherInfoBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LsxqActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView lv;
    private ImageView iv_tx;
    private TextView tv_gz, tv_xx, tv_more, tv_title, tv_wq;
    /**
     * page is the 1-based page last requested, and last_page is overwritten by every successful
     * response. Both start at 1, so a load-more that fires before the first response arrives
     * requests nothing.
     */
    int page = 1, last_page = 1;
    LsxqAdapter adapter;
    /**
     * Teacher id from the "id" extra, 0 when the extra is missing; all three requests send it.
     */
    private int id;
    /**
     * The adapter is built over this list, and getServerData reads its size after adding a page to
     * spot an empty result.
     */
    private List<LsxqBean> mData = new ArrayList<>();
    /**
     * Only DataToUI adds its subscription here, through doOnSubscribe, so onDestroy disposes that
     * request.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_lsxq);
        // getIntExtra falls back to 0 when the launching intent has no "id".
        id = getIntent().getIntExtra("id", 0);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_tx = findViewById(R.id.iv_tx);
        tv_gz = findViewById(R.id.tv_gz);
        tv_xx = findViewById(R.id.tv_xx);
        tv_more = findViewById(R.id.tv_more);
        tv_title = findViewById(R.id.tv_title);
        tv_wq = findViewById(R.id.tv_wq);

        lv = findViewById(R.id.rl_lsxq);

        tv_gz.setOnClickListener(this);
        tv_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LsxqActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LsxqActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        adapter = new LsxqAdapter(R.layout.item_lsxq, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked row's course id goes to KcxqActivity under the key "cid".
                LsxqBean item = (LsxqBean) adapter.getItem(position);
                Intent intent = new Intent(LsxqActivity.this, KcxqActivity.class);
                intent.putExtra("cid", item.getId());
                startActivity(intent);
            }
        });
        // Kept in a field so the list callback can report complete, end or failure for the
        // current page.
        loadMoreModule = adapter.getLoadMoreModule();
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the last known page. For example, with last_page 3 and page 3 nothing
                // is sent and the footer keeps its state from the last response.
                if (page == last_page) {
                    return;
                }
                // page is raised before the request; onFailed lowers it again if the request
                // fails.
                page++;
                getServerData();
            }
        });
        lv.setAdapter(adapter);

        // Both requests run at the same time, and either may finish first.
        DataToUI();
        getServerData();
    }

    /**
     * Loads the profile with the teacher id and the current token. A concern of 0 gives the "关注"
     * label on lsxq_gz; any other value gives "已关注" on lsxq_xx. A failed request leaves the header
     * as the layout defines it.
     */
    private void DataToUI() {
        HttpClient.getInstance().getApiService().getTeacherInfo(id, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(
                        HttpObserver.getInstance().createObserver(
                                new IModel.AsyncCallBack<BaseResponse<TeacherInfoBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<TeacherInfoBean> t) {
                                        TeacherInfoBean data = t.getData();
                                        tv_title.setText(data.getNickname());
                                        tv_wq.setText(data.getSignature().toString());
                                        Glide.with(LsxqActivity.this).load(data.getPortrait()).into(iv_tx);
                                        if (data.getConcern() == 0) {
                                            tv_gz.setText("关注");
                                            tv_gz.setBackgroundResource(R.mipmap.lsxq_gz);
                                        } else {
                                            tv_gz.setText("已关注");
                                            tv_gz.setBackgroundResource(R.mipmap.lsxq_xx);
                                        }
                                    }

                                    @Override
                                    public void onFailed(BaseResponse t) {

                                    }
                                }
                        ));
    }

    @Override
    public void onClick(View v) {
        // Only tv_gz is routed through this shared listener; the other views set their own
        // anonymous listeners.
        if (v == tv_gz) {
            Follow();
        }
    }

    /**
     * Without a token, opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and sends nothing.
     * Otherwise it calls gz with the token and teacher id. On success the body is not read: the
     * label is flipped by comparing its current text with "已关注".
     */
    private void Follow() {
        if (TextUtils.isEmpty(AppConfig.Token())) {
            Intent intent = new Intent(LsxqActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }
        HttpClient.getInstance().getApiService().gz(AppConfig.Token(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        HttpObserver.getInstance().createObserver(
                                new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {

                                    @Override
                                    public void onSuccess(BaseResponse<EmptyBean> t) {
                                        if (tv_gz.getText().toString().equals("已关注")) {
                                            tv_gz.setText("关注");
                                            tv_gz.setBackgroundResource(R.mipmap.lsxq_gz);
                                        } else {
                                            tv_gz.setText("已关注");
                                            tv_gz.setBackgroundResource(R.mipmap.lsxq_xx);
                                        }
                                    }

                                    @Override
                                    public void onFailed(BaseResponse t) {
                                        // The server's message is shown only when the failure
                                        // carries a response object.
                                        if (t != null) {
                                            ToastUtil.show(t.getMsg());
                                        }
                                    }
                                }));
    }

    /**
     * Requests the current page with AppConfig.LoadCount items per page and appends the results;
     * it never clears earlier rows.
     */
    private void getServerData() {
        HttpClient.getInstance().getApiService().getTeacherDetail(id, page, AppConfig.LoadCount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<TeacherDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TeacherDetailBean> t) {
                        TeacherDetailBean dataBeans = t.getData();
                        // last_page is refreshed from every response, so the load-more bound
                        // follows the server.
                        last_page = dataBeans.getLast_page();
                        List<TeacherDetailData> data = dataBeans.getData();
                        for (TeacherDetailData item : data) {
                            // Each server item is copied into an LsxqBean and appended through the
                            // adapter, so the adapter refreshes the list.
                            LsxqBean bean = new LsxqBean(item.getId(), item.getType(), item.getImage(), item.getName(), item.getC_name(), item.getLabel());
                            adapter.addData(bean);
                        }
                        // mData can only be empty here when nothing has been added on any page,
                        // which in practice means the first page came back empty.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }

                        // Example: on page 2 with last_page 3 the footer is marked complete and
                        // can ask for page 3. On page 3 it is marked ended, and no more loading is
                        // offered.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse t) {
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops the profile callback from touching views after destroy; it runs
        // before super.onDestroy.
        mDisposables.clear();
        super.onDestroy();
    }
}
