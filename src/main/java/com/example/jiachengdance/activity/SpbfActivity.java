/*
 * Plays one video in a GSY detail player with a grid of related videos beneath it. onCreate calls
 * initPage, which sets up the player screen and the list, then playVideo fetches the video's
 * details by id. The reply stores url, title and image in fields, refreshes the related list and
 * calls play, which builds the player options from those fields through getGSYVideoOptionBuilder,
 * starts playback and reports the play count. initPage, setUpPlayer, playVideo and showRelated are
 * protected; SpbfMfspActivity overrides initPage and showRelated and reuses the rest.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.SpbfAdapter;
import com.example.jiachengdance.base.StandardGSYVideoPlayerNew;
import com.example.jiachengdance.bean.SpbfBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.VideoDetailBean;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面：播放"id"对应的视频，下方是相关视频
 */
public class SpbfActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private StandardGSYVideoPlayerNew detailPlayer;
    private TextView tv_title;
    private RecyclerView rv_spbf;
    private SpbfAdapter adapter;
    private List<SpbfBean> mData = new ArrayList<>();
    /**
     * Id of the video now loading or playing; playVideo sets it and play reads it for the
     * play-count call.
     */
    private int id;
    /**
     * url, title and image are filled from the detail reply and read by getGSYVideoOptionBuilder;
     * they stay empty until the first reply arrives.
     */
    private String url = "";
    private String title = "";
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    /**
     * The player, then the related videos under it.
     */
    protected void initPage() {
        setUpPlayer(R.layout.activity_spbf);
        rv_spbf = findViewById(R.id.rv_spbf);
        rv_spbf.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SpbfAdapter(R.layout.item_spbf, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //点击相关视频，在本页播放
                playVideo(mData.get(position).getId());
            }
        });
        rv_spbf.setAdapter(adapter);
        // A missing "id" extra gives 0, which is sent to the detail request as it is.
        playVideo(getIntent().getIntExtra("id", 0));
    }

    /**
     * The screen with its player: the back button closes it, dragging shows the time.
     */
    protected void setUpPlayer(int layoutId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(layoutId);
        // Any layout passed in must contain video_player and tv_title, since both views are used
        // below without null checks.
        detailPlayer = findViewById(R.id.video_player);
        tv_title = findViewById(R.id.tv_title);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //拖动进度条时显示进度文字
        detailPlayer.setShowDragProgressTextOnSeekBar(true);
    }

    /**
     * 获取视频详情并播放
     */
    protected void playVideo(int videoId) {
        id = videoId;
        HttpClient.getInstance().getApiService().videodetail(id, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<VideoDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VideoDetailBean> response) {
                        // The fields are set before play is called because play builds the player
                        // options from them.
                        VideoDetailBean bean = response.getData();
                        url = bean.getUrl();
                        title = bean.getTitle();
                        image = bean.getImage();
                        tv_title.setText(title);
                        showRelated(bean.getList());
                        play();
                    }

                    // A failed detail request leaves the player, the title and the list as they
                    // were.
                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    /**
     * 相关视频
     */
    protected void showRelated(List<SpbfBean> related) {
        // Clears then refills mData, the list the adapter was built with, and redraws all rows; an
        // empty related list leaves the grid empty.
        mData.clear();
        mData.addAll(related);
        adapter.notifyDataSetChanged();
    }

    private void play() {
        // The builder sets this video's cover, url and title on the player.
        initVideoBuilderMode();
        // Clicking the start button from code begins playback with the options just applied.
        detailPlayer.getStartButton().performClick();
        //播放次数
        HttpClient.getInstance().getApiService().videoplay(id, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    // The play-count reply is ignored on success and on failure; playback does not
                    // wait for it.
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
        // The cover is a new ImageView that Glide fills from image asynchronously, so the
        // thumbnail can appear after the player is shown.
        ImageView imageView = new ImageView(this);
        Glide.with(this).load(image).into(imageView);
        // Caches while playing, keeps touch gestures on, turns off auto-rotate, the Wi-Fi prompt
        // and the full-screen animation, and shows a lock button in full screen.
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

    /**
     * Returning true lets the detail page follow device rotation.
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }
}
