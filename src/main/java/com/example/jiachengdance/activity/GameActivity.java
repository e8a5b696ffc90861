/*
 * Paged list of matches fetched from the server, with sign-up for a chosen match. onCreate builds
 * the adapter over mData and its load-more module, then requests page 1. Each successful response
 * appends that page, stores last_page and tells the module whether more pages remain. Load-more
 * increases page and requests again until page equals last_page. A row tap first checks the stored
 * token: with none it opens LoginActivity; otherwise it asks for confirmation and then sends the
 * sign-up with the token and the match id.
 */
package com.example.jiachengdance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.GameAdapter;
import com.example.jiachengdance.bean.GameBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.GameBean2;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事: paged list of matches. Tapping a row asks whether to sign up for that match.
 */
public class GameActivity extends BaseActivity {

    private RecyclerView lv;
    GameAdapter adapter;
    /**
     * page is the last page requested, last_page the count the server reported.
     */
    int page = 1;
    /**
     * Starts at 1 so the load-more check has a value before any response arrives; onSuccess
     * overwrites it with the server's count.
     */
    int last_page = 1;
    private List<GameBean> mData = new ArrayList<>();
    /**
     * Kept in a field so the response handler can mark loading as complete or ended.
     */
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_game);
        ImageView iv_back = findViewById(R.id.iv_back);
        lv = findViewById(R.id.game_rv);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(linearLayoutManager);
        // The adapter is given mData as its list. The empty check in onSuccess reads mData and
        // relies on the adapter keeping this same list as its data.
        adapter = new GameAdapter(R.layout.item_game, mData);
        loadMoreModule = adapter.getLoadMoreModule();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast is needed because the listener receives the adapter with wildcard
                // types.
                GameBean gameBean = (GameBean) adapter.getItem(position);
                // An empty or null token means the user is not logged in. FLAG_ACTIVITY_CLEAR_TOP
                // reuses a LoginActivity already in the task by clearing the activities above it.
                if (TextUtils.isEmpty(AppConfig.Token())) {
                    Intent intent = new Intent(GameActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                }
                new AlertDialog.Builder(GameActivity.this)
                        .setTitle(gameBean.getTitle())
                        .setMessage("是否报名参加该赛事？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("报名", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // gameBean was captured when the row was tapped, so the sign-up
                                // uses that match's id.
                                signUp(gameBean.getId());
                            }
                        })
                        .show();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops once the last page has been requested. For example, with last_page 3,
                // load-more fetches pages 2 and 3, and any later scroll returns here.
                if (page == last_page) {
                    return;
                }
                // page is increased before the call because getServerData reads the field rather
                // than taking an argument.
                page++;
                getServerData();
            }
        });
        lv.setAdapter(adapter);
        // Loads page 1; later pages come only through load-more.
        getServerData();
    }

    private void getServerData() {
        // The request runs on an io thread, and the result arrives on the main thread, where the
        // adapter may be changed.
        HttpClient.getInstance()
                .getApiService()
                .getGame(page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<GameBean2>>() {
                    @Override
                    public void onSuccess(BaseResponse<GameBean2> response) {
                        GameBean2 data = response.getData();
                        // last_page is refreshed from every response, so the page count follows
                        // what the server last reported.
                        last_page = data.getLast_page();
                        adapter.addData(data.getData());
                        // mData holds every page appended so far, so the toast appears only when
                        // the list is still empty after this response.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // For example, page 1 of 3 calls loadMoreComplete, so scrolling asks for
                        // more; page 3 of 3 calls loadMoreEnd, which ends further load-more.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    //报名赛事
    private void signUp(int id) {
        HttpClient.getInstance()
                .getApiService()
                .matchadd(AppConfig.Token(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> response) {
                        // The server's message is shown unchanged, so its text decides what the
                        // user reads on success.
                        ToastUtil.show(response.getMsg());
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // A network error gives a null response.
                        if (response != null) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }
}
