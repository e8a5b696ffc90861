/*
 * Inflates a playback bar showing the cover, song name, singer, and play, next and list buttons,
 * and mirrors the shared MediaPlayerUtil state in it. On construction it copies the song flagged
 * as selected in the LitePal database into MediaPlayerUtil's static fields and shows it. Play
 * toggles between pause and start, next advances the song and refreshes the bar, and list opens
 * DialogMusicListActivity. Tapping the cover or either label opens MusicPlayActivity instead. The
 * class never calls RotateImage itself, so the cover's spin changes only when outside code calls
 * it.
 */
package com.example.jiachengdance.myview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.DialogMusicListActivity;
import com.example.jiachengdance.activity.MusicPlayActivity;
import com.example.jiachengdance.bean.Song;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.litepal.LitePal;

public class PlayControlView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView iv_play;
    private ImageView iv_next;
    private ImageView iv_list;

    /**
     * Shared by the cover and both labels; it needs mContext to be an AppCompatActivity, and
     * request code 10 identifies the result in that activity's onActivityResult.
     */
    private View.OnClickListener nextlistener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent it = new Intent(mContext, MusicPlayActivity.class);
            ((AppCompatActivity) mContext).startActivityForResult(it, 10);
        }
    };
    private RoundedImageView iv;
    private TextView labSinger;
    private ObjectAnimator animator;
    private TextView labName;

    public PlayControlView(Context context) {
        super(context);
        this.mContext = context;
        InitUI();
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        InitUI();
    }

    private void InitUI() {
        //打开布局
        LayoutInflater.from(mContext).inflate(R.layout.layout_music_control, this);

        //设置控件
        iv = findViewById(R.id.iv);
        labName = findViewById(R.id.labName);
        labSinger = findViewById(R.id.labSinger);
        iv_play = findViewById(R.id.iv_play);
        iv_next = findViewById(R.id.iv_next);
        iv_list = findViewById(R.id.iv_list);

        //设置控件点击事件
        iv_play.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        iv.setOnClickListener(nextlistener);
        labName.setOnClickListener(nextlistener);
        labSinger.setOnClickListener(nextlistener);

        // One full turn every 10 seconds at constant speed, restarting from 0 forever; it is built
        // here but only started by RotateImage.
        animator = ObjectAnimator.ofFloat(iv, "rotation", 0, 360);
        animator.setDuration(10 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);



        //获得mp对象
        MediaPlayerUtil mp = MediaPlayerUtil.getMediaPlayer();



        //从数据库中读取选中的歌曲
        List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
        // Only the first flagged song is used if several match. With none, MediaPlayerUtil keeps
        // its previous values and the labels stay as inflated.
        if(songs.size()>0){
            Song song = songs.get(0);
            // These fields are static, as ShowState reads them through the class, so writing them
            // through mp sets the values every reader sees.
            mp.songName = song.getName();
            mp.songID = song.getId2();
            mp.songSinger = song.getSinger();
            mp.songImgUrl = song.getImg();
            mp.nowPlaySongUrl = song.getPath();

            //显示状态
            ShowState();
        }


    }

    //对按钮进行持续和暂停等等操作
    @Override
    public void onClick(View v) {
        // Only the three buttons use this listener; the cover and labels use nextlistener.
        if (v == iv_play) {
            //判断是否在播放，如果在播放，就暂停，如果暂停了就播放
            MediaPlayerUtil mp = MediaPlayerUtil.getMediaPlayer();
            // The icon shows what the next tap will do: the play icon while paused, the pause icon
            // while playing.
            if (mp.isPlay()) {
                MediaPlayerUtil.getMediaPlayer().pause();
                iv_play.setImageResource(R.mipmap.rmwq_play);
            } else {
                MediaPlayerUtil.getMediaPlayer().start();
                iv_play.setImageResource(R.mipmap.rmwu_pause);
            }
        }
        if (v == iv_next) {
            MediaPlayerUtil.getMediaPlayer().nextSong();
            // Re-reads the static song fields and the play state after nextSong returns, so the
            // bar shows whatever nextSong left there.
            ShowState();
        }
        if (v == iv_list) {
            Intent intent = new Intent(mContext,DialogMusicListActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Uses the views found in InitUI, so it must run after inflation; every value comes from
     * MediaPlayerUtil.
     */
    public void ShowState() {
        MediaPlayerUtil mp = MediaPlayerUtil.getMediaPlayer();
        //显示歌曲名信息
        labName.setText(MediaPlayerUtil.songName);

        //显示歌手信息
        labSinger.setText(MediaPlayerUtil.songSinger);

        //显示播放按钮
        if (mp.isPlay()) {
            iv_play.setImageResource(R.mipmap.rmwu_pause);
        } else {
            iv_play.setImageResource(R.mipmap.rmwq_play);
        }
        //显示图片信息
        SystemClock.sleep(100);
        Glide.with(getContext())
                .load(MediaPlayerUtil.songImgUrl)
                .into(iv);
    }

    /**
     * While playing, an animator that is not running starts from 0 degrees, and a running one is
     * resumed, which has an effect only if it was paused.
     */
    public void RotateImage() {
        if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
            if (!animator.isRunning()) {
                animator.start();
            } else {
                animator.resume();
            }
        }else{
            // When not playing, an animator that is not both started and running is cancelled;
            // pause then freezes a running spin at its current angle.
            if(!animator.isStarted() || !animator.isRunning()){
                animator.cancel();
            }
            animator.pause();
        }

    }
}
