package com.example.jiachengdance.activity;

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
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.SpbfMfspAdapter;
import com.example.jiachengdance.base.StandardGSYVideoPlayerNew;
import com.example.jiachengdance.bean.SpbfMfspBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.VideoDetailBean;
import com.example.jiachengdance.http.beans.YkjmBean;
import com.example.jiachengdance.http.beans.YkjmData;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费视频播放页面：播放第一个免费视频，点击列表中的视频切换播放
 */
public class SpbfMfspActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private StandardGSYVideoPlayerNew detailPlayer;
    private TextView tv_title;
    private RecyclerView rv_spbf_mfsp;
    private SpbfMfspAdapter adapter;
    private BaseLoadMoreModule loadMoreModule;
    private List<SpbfMfspBean> mData = new ArrayList<>();
    /**
     * The video ids of the rows, in the same order as mData.
     */
    private List<Integer> ids = new ArrayList<>();
    int page = 1;
    int last_page = 1;
    private int id;
    private String url = "";
    private String title = "";
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_spbf_mfsp);
        detailPlayer = findViewById(R.id.video_player);
        tv_title = findViewById(R.id.tv_title);
        rv_spbf_mfsp = findViewById(R.id.rv_spbf_mfsp);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //拖动进度条时显示进度文字
        detailPlayer.setShowDragProgressTextOnSeekBar(true);

        rv_spbf_mfsp.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpbfMfspAdapter(R.layout.item_spbf_mfsp, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                id = ids.get(position);
                getVideoDetail();
            }
        });
        loadMoreModule = adapter.getLoadMoreModule();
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
                            ids.add(ykjmData.getId());
                            adapter.addData(new SpbfMfspBean(ykjmData.getImage(), ykjmData.getTitle(), ykjmData.getSynopsis(),
                                    ykjmData.getPlay_num() + "次播放", "免费", "立即观看"));
                        }
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        } else if (page == 1) {
                            //默认播放第一个视频
                            id = ids.get(0);
                            getVideoDetail();
                        }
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

    /**
     * 获取视频地址并播放
     */
    private void getVideoDetail() {
        HttpClient.getInstance().getApiService().videodetail(id, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<VideoDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailBean> response) {
                        VideoDetailBean bean = response.getData();
                        url = bean.getUrl();
                        title = bean.getTitle();
                        image = bean.getImage();
                        tv_title.setText(title);
                        play();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    private void play() {
        // The builder sets this video's cover, url and title on the player.
        initVideoBuilderMode();
        detailPlayer.getStartButton().performClick();
        //播放次数
        HttpClient.getInstance().getApiService().videoplay(id, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> response) {

                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        ImageView imageView = new ImageView(this);
        Glide.with(this).load(image).into(imageView);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle(title)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void clickForFullScreen() {
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }
}
