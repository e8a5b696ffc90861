/*
 * Replacement written for this project for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no
 * registry here serves. A plain stand-in: an AppCompatActivity for a detail page with a player.
 * The subclass supplies the player and an option builder; initVideoBuilderMode() applies the
 * builder to the player. The player is paused when the activity pauses and released when it is
 * destroyed. Full screen and orientation handling are not provided: clickForFullScreen and
 * getDetailOrientationRotateAuto are asked of the subclass but not acted on.
 */
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
    }

    @Override
    protected void onPause() {
        super.onPause();
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.release();
        }
    }
}
