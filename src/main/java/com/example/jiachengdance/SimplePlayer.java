/*
 * Video activity on the GSYVideoPlayer detail base class. It reads the "url" and "title" extras,
 * binds them to the layout's player through the option builder, and starts playback at once.
 * getGSYVideoOptionBuilder reads the url and title fields, so both are set before
 * initVideoBuilderMode runs.
 */
package com.example.jiachengdance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.base.StandardGSYVideoPlayerNew;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 简单播放器：播放"url"传来的视频，标题为"title"
 */
public class SimplePlayer extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private StandardGSYVideoPlayerNew detailPlayer;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_simple_player);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        detailPlayer = findViewById(R.id.video_player);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //拖动进度条时显示进度文字
        detailPlayer.setShowDragProgressTextOnSeekBar(true);
        // The builder sets url and title on the player.
        initVideoBuilderMode();
        // A programmatic click on the start button begins playback without user input. It has to
        // follow initVideoBuilderMode so the player already has its url.
        detailPlayer.getStartButton().performClick();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // setCacheWithPlay(true) caches the stream while it plays, and setNeedShowWifiTip(false)
        // skips the prompt about playing off Wi-Fi. The thumbnail is a blank ImageView, so no
        // cover image is shown.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(new ImageView(this))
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

    /**
     * The body is empty, so this activity adds no action of its own when full screen is requested.
     */
    @Override
    public void clickForFullScreen() {
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning true lets the base class rotate the detail screen automatically as the device
        // turns.
        return true;
    }
}
