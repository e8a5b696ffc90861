/*
 * Reuses the SpbfActivity player but fills the list below with free videos fetched page by page
 * from getYkjm instead of related videos. initPage sets up the player on this layout and the list,
 * then getServerData loads page 1. Its reply maps each item to a row, records the item's id in ids
 * and, on page 1, plays the first video. Taps play the tapped row's id through the inherited
 * playVideo, and showRelated is emptied so a detail reply does not replace this list.
 */
package com.example.jiachengdance.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.SpbfMfspAdapter;
import com.example.jiachengdance.bean.SpbfBean;
import com.example.jiachengdance.bean.SpbfMfspBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.YkjmBean;
import com.example.jiachengdance.http.beans.YkjmData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费视频播放页面：播放第一个免费视频，点击列表中的视频切换播放（播放器同 SpbfActivity）
 */
public class SpbfMfspActivity extends SpbfActivity {

    private RecyclerView rv_spbf_mfsp;
    private SpbfMfspAdapter adapter;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * Each row is built from a YkjmData without its id, which is why ids runs beside this list.
     */
    private List<SpbfMfspBean> mData = new ArrayList<>();
    /**
     * The video ids of the rows, in the same order as mData.
     */
    private List<Integer> ids = new ArrayList<>();
    /**
     * page is the next page to fetch; last_page stays 1 until the first reply, so load-more does
     * nothing before it.
     */
    int page = 1;
    int last_page = 1;

    /**
     * The player, then the free videos under it.
     */
    @Override
    protected void initPage() {
        setUpPlayer(R.layout.activity_spbf_mfsp);
        rv_spbf_mfsp = findViewById(R.id.rv_spbf_mfsp);

        rv_spbf_mfsp.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpbfMfspAdapter(R.layout.item_spbf_mfsp, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                playVideo(ids.get(position));
            }
        });
        loadMoreModule = adapter.getLoadMoreModule();
        // Load-more does not fire while the rows do not yet fill the screen.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.setOnLoadMoreListener(() -> {
            if (page == last_page) {
                return;
            }
            page++;
            getServerData();
        });
        rv_spbf_mfsp.setAdapter(adapter);
        getServerData();
    }

    /**
     * 免费视频列表
     */
    private void getServerData() {
        // getYkjm takes only the page number and no token; its reply carries last_page and the
        // items of that page.
        HttpClient.getInstance().getApiService().getYkjm(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<YkjmBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<YkjmBean> response) {
                        YkjmBean data = response.getData();
                        last_page = data.getLast_page();
                        List<YkjmData> list = data.getData();
                        for (int i = 0; i < list.size(); i++) {
                            YkjmData ykjmData = list.get(i);
                            // The id and the row are appended in the same step, so position i in
                            // the list maps to ids.get(i) in the tap handler.
                            ids.add(ykjmData.getId());
                            // A play count of 12 shows as 12次播放; the last three strings are fixed
                            // labels.
                            adapter.addData(new SpbfMfspBean(ykjmData.getImage(), ykjmData.getTitle(), ykjmData.getSynopsis(),
                                    ykjmData.getPlay_num() + "次播放", "免费", "立即观看"));
                        }
                        // On an empty first page the toast shows and nothing plays; after a first
                        // page with rows, ids.get(0) exists because ids grew together with the
                        // rows.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        } else if (page == 1) {
                            //默认播放第一个视频
                            playVideo(ids.get(0));
                        }
                        // With last_page 2, the reply for page 1 keeps load-more open and the
                        // reply for page 2 ends it.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    // A failed page leaves the list, page and last_page as they were.
                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    /**
     * The free-video list stays as it is while another video plays.
     */
    @Override
    protected void showRelated(List<SpbfBean> related) {
    }
}
