/*
 * Drives the full-screen player for one song at a time: it restores the last selected song from
 * the LitePal table, shows details fetched from the server, and mirrors the shared MediaPlayerUtil
 * player in a seek bar, a time readout and a pager of spinning album covers. A repeating timer
 * task posts TIMER to mHandler, which copies the player's position and duration into the views on
 * the main thread. Button taps, page swipes and track completion all reach nextSong or lastSong,
 * which update song_id and call DaTaToUI to reload details. EventBus events set song_id and the
 * pager position, and lastposition is shared with onPageSelected so that moving the pager in code
 * does not switch songs again. The arc bar, the three speed buttons and the percent label share
 * one mapping from arc position to playback rate.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.jiachengdance.CommonUtils;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.MusicComplet;
import com.example.jiachengdance.MyTimeTask;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MusicDetailBean;
import com.example.jiachengdance.myview.AlbumViewPager;
import com.example.jiachengdance.myview.ArcSeekBar;
import com.example.jiachengdance.myview.RotateAlbumView;
import com.example.jiachengdance.service.DownloadService;
import com.example.jiachengdance.utils.DateUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * @Description:音乐播放页
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {
    private AlbumViewPager viewPager;
    /**
     * Its max is set to the player's duration on each tick, so progress is in the same units as
     * getpositon and as the value handed to seekto.
     */
    SeekBar progressBar;
    private ImageView iv_icon1;
    /**
     * Message code posted on each timer tick; mHandler ignores any other code.
     */
    private static final int TIMER = 999;
    private TextView tv_title, tv_sd, collectionText, messageText, downloadText, playNumberText, content;
    TextView currentTimeText;
    private TextView durationText;
    private View iv_xyq;   //下一曲按钮
    ArcSeekBar arcSeekBar1;
    private ImageView iv_back;
    private ImageView fx;
    //footer按钮
    private View rl1, rl2, rl4, rl3, iv_syq, iv_play, iv_lb, tv_jias, tv_js, tv_fw;
    private ImageView iv_xh, play_center;
    private PagerAdapter adapter;
    public int song_id;
    public int duration;
    public String path;
    /**
     * Percent shown in tv_sd for the current rate: 100 at rate 1, otherwise built from the first
     * decimal digit of the rate by the speed mapping.
     */
    public int currentProgress = 100; //歌曲播放速度
    private float currentSpeed = 1;//默认为1
    /**
     * Last arc position set by the speed buttons; each press moves it 5 from the bar's current
     * value, and 50 stands for rate 1.
     */
    private int currentProgressTop = 50;//默认为50,滚动的进度
    /**
     * One inflated page per Song row, in the order LitePal.findAll returns them; index i here is
     * pager page i.
     */
    private List<View> viewPages = new ArrayList<>();
    /**
     * setTimer and stopTimer are called in pairs (drag start and stop, create and destroy) because
     * each setTimer call replaces this reference with a new task.
     */
    private MyTimeTask task;
    /**
     * Empty when not logged in; re-read in onResume, sent with the detail request and checked
     * before comments open.
     */
    private String token = "";
    /**
     * Null until the first successful detail response; sharing and downloading check for null
     * before using it.
     */
    private MusicDetailBean mCurSong = null;
    /**
     * Local collect count and flag (0 means not collected), seeded by DaTaToUI and flipped by star
     * without a new detail request.
     */
    private int collectNumber;
    private int is_collect;

    /**
     * Builds a fresh MyTimeTask with 1000 and a TimerTask that only posts TIMER, so all view work
     * happens in mHandler and not inside the TimerTask.
     */
    private void setTimer() {
        task = new MyTimeTask(1000, new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(TIMER);
            }
        });
        task.start();
    }

    /**
     * Precondition: setTimer has run, otherwise task is null.
     */
    private void stopTimer() {
        task.stop();
    }

    //handler 处理自定义message
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER:
                    // Position and duration are read fresh on each tick; a position of 65000 shows
                    // 01:05.
                    String tva = timeParse(MediaPlayerUtil.getMediaPlayer().getpositon());
                    int dura = MediaPlayerUtil.getMediaPlayer().getduration();
                    currentTimeText.setText(tva);
                    durationText.setText(DateUtils.timeParse(dura));
                    // Max is set before progress so the new position stays within range when a
                    // longer song has started.
                    progressBar.setMax(dura);
                    progressBar.setProgress(MediaPlayerUtil.getMediaPlayer().getpositon());
                    break;
                default:
                    break;
            }
        }
    };

    //时间格式化（毫秒转 00：00）
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = Math.round((duration % 60000) / 1000f);
        if (minute < 10) {
            time += "0" + minute + ":";
        } else {
            time += minute + ":";
        }
        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds;
        }
        return time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar abar = getSupportActionBar();
        if (abar != null) {
            abar.hide();//隐藏掉自带的标题栏
        }
        ImmersionBar.with(this).init();// 初始化，执行给父布局配置的参数，或者设置各项margin等操作;
        setContentView(R.layout.activity_music_play);

        /**
         * 如果当前没有正在播放的歌曲，从数据库中加载在上次关闭前正在播放或暂停的歌曲
         * */
        List<Song> queryList = LitePal.where("isselected = ?", "1").find(Song.class);   //查询数据库中 isselected = 1 的歌曲
        // Restores the song flagged isselected = 1 before the views are built, so song_id is known
        // when initPageAdapter picks the starting page and when DaTaToUI requests details.
        if (queryList.size() > 0) {   //如果程序关闭前存在当前正在播放的歌曲  或 暂停状态的歌曲
            Song song = queryList.get(0);
            song_id = (int) song.getId2();
            // Reopening this screen while a song plays leaves that track running instead of
            // preparing it again.
            if (!MediaPlayerUtil.getMediaPlayer().isPlay()) {     //如果没有歌曲播放  或暂停状态    则先准备当前播放/暂停的歌曲
                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song_id, song.getPath(), song.img);
            }
        }
        // Order matters: views must exist before the adapter and listeners use them.
        initView();
        initPageAdapter();
        initEvent();
        // With max 100, arc position 50 gives rate 1, 0 gives rate 2 and 100 gives rate 0 under
        // (100 - progress) / 50.
        arcSeekBar1.setMax(100);
        arcSeekBar1.setEnabledDrag(true);

        //获取登录信息
        token = SharedPreferencesUtil.getParam("token", "").toString();
        // Runs once after 500 ms, giving the player time to settle its state before the centre
        // icon is chosen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 以下内容 是为了 切换歌曲后 按钮的播放正常状态
                 * 建议用一个新的 定时服务
                 * */
                if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                    play_center.setImageResource(R.mipmap.music_pause_white);
                } else {
                    play_center.setImageResource(R.mipmap.music_play_white);
                }
            }
        }, 500);
        if (MediaPlayerUtil.getMediaPlayer() != null) {
            // When the track now loaded finishes, the next-track button is clicked in code, so the
            // same path as a user tap runs. Each song played after it sets its own completion
            // listener; onSongEvent then loads the new song's details.
            MediaPlayerUtil.getMediaPlayer().setOnComplet(new MusicComplet() {
                @Override
                public void onComplet() {
                    iv_xyq.performClick();     //模拟点击  下一曲
                }
            });
            // Falls back to the player's own song id when no row was flagged isselected.
            if (song_id == 0)
                song_id = (int) MediaPlayerUtil.songID;
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(token + "--");
        }
        // Details need song_id and token, both settled above; the timer starts last so its first
        // tick finds every view bound.
        DaTaToUI();
        setTimer();   //设置音乐时间定时服务
    }

    @Override
    protected void onResume() {
        // Re-read on each return, so a login finished in LoginActivity is seen by the comment
        // button.
        token = SharedPreferencesUtil.getParam("token", "").toString();
        super.onResume();
    }

    /**
     * Requests details for song_id on the io scheduler and handles the reply on the main thread,
     * so both callbacks may set views directly. A failed request leaves mCurSong and the labels as
     * they were and only shows a toast.
     */
    private void DaTaToUI() {
        HttpClient.getInstance().getApiService().getMusicDetail(song_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(
                        new IModel.AsyncCallBack<BaseResponse<MusicDetailBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<MusicDetailBean> result) {
                                mCurSong = result.getData();
                                //把歌名的内容展示到界面上
                                tv_title.setText(mCurSong.getTitle());
                                content.setText(mCurSong.getSynopsis());
                                //收藏数量
                                collectNumber = mCurSong.getCollect();
                                //收藏状态
                                is_collect = mCurSong.getIs_collect();
                                // This max holds only until the next TIMER tick sets it to the
                                // player's duration.
                                progressBar.setMax(mCurSong.getDuration_str());
                                collectionText.setText("" + mCurSong.getCollect());
                                messageText.setText("" + mCurSong.getComment());
                                playNumberText.setText("" + mCurSong.getPlay_num());
                                downloadText.setText("" + mCurSong.getDownload());
                                // Flag 0 shows the plain collect icon; any other value shows the
                                // collected one.
                                if (mCurSong.getIs_collect() == 0) {
                                    iv_icon1.setImageResource(R.mipmap.play_sc);
                                } else {
                                    iv_icon1.setImageResource(R.mipmap.spbf_sc2);
                                }
                            }

                            @Override
                            public void onFailed(BaseResponse result) {
                                if (result != null) {
                                    ToastUtil.show(result.getMsg());
                                } else {
                                    ToastUtil.show("未知异常");
                                }
                            }
                        })
                );
    }

    //事件监听
    private void initEvent() {
        // Every button shares onClick, which dispatches by comparing view references.
        iv_back.setOnClickListener(this);
        fx.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        iv_xh.setOnClickListener(this);
        iv_syq.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_jias.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        tv_fw.setOnClickListener(this);
        iv_xyq.setOnClickListener(this);
        iv_lb.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the tick while dragging keeps it from pulling the thumb back to the
                // playing position.
                stopTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = progressBar.getProgress();
                // Seeks to the thumb value, which is in player position units because the tick set
                // max to the duration, then restarts ticking with a new task.
                MediaPlayerUtil.getMediaPlayer().seekto(progressBar.getProgress());
                setTimer();
            }
        });
        arcSeekBar1.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onStartTrackingTouch(boolean isStart) {
            }

            @Override
            public void onProgressChanged(float progress, float max, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(boolean isEnd) {
                // Maps arc position to rate; 60 gives (100 - 60) / 50 = 0.8.
                float progress = arcSeekBar1.getProgress();
                float sud0 = (100 - progress) / 50;
                MediaPlayerUtil.getMediaPlayer().tiaosu(sud0);
                // The label uses only the first digit after the point in the rate's string form:
                // 0.8 gives 8, so 8 * 5 + 50 = 90%; 1.2 gives 2, so 110%; 2.0 gives 0, turned into
                // 10, so 150%.
                String[] ss = Float.toString(sud0).split("\\.");
                int sud = Integer.parseInt(ss[1].substring(0, 1));
                if (sud == 0) {
                    sud = 10;
                }
                if (sud0 == 1) {
                    currentProgress = 100;
                } else if (sud0 < 1) {
                    currentProgress = sud * 5 + 50;
                    // Rate 0.0 reads digit 0, turned into 10, which would give 100, so rates under
                    // 0.1 are pinned to 50%.
                    if (sud0 < 0.1) {
                        currentProgress = 50;
                    }
                } else if (sud0 > 1) {
                    currentProgress = sud * 5 + 100;
                    // Rates just above 1 whose first decimal is 0 read it as 10, which would give
                    // 150, so anything under 1.1 is pinned to 100%.
                    if (sud0 < 1.1) {
                        currentProgress = 100;
                    }
                }
                tv_sd.setText(currentProgress + "%");
                System.out.println("aaaaaa:" + sud0 + "ss:" + ss[1].substring(0, 1));
            }
        });
    }


    //采用ViewPage适配器
    private void initPageAdapter() {
        // Keeps two pages on each side alive, so their views stay attached with their spin state.
        viewPager.setOffscreenPageLimit(2);
        List<Song> mediaList = LitePal.findAll(Song.class);
        LayoutInflater lf = LayoutInflater.from(MusicPlayActivity.this);
        for (Song mediaInfo : mediaList) {
            View inflate = lf.inflate(R.layout.layout_page, null);
            RotateAlbumView img = inflate.findViewById(R.id.imageView);
            img.setPlaying(false);
            // The Song tag lets instantiateItem read the cover image and onSongEvent match the
            // page by id2.
            inflate.setTag(mediaInfo);
            viewPages.add(inflate);
        }

        // Pages are built once and reused: destroyItem only detaches the cached view and
        // instantiateItem attaches the same one again.
        adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewPages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(viewPages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Stops the spin on every page but the one being created; the cast relies on each
                // page's root being a LinearLayout whose first child is the RotateAlbumView.
                for (int i = 0;i < viewPages.size(); i++){
                    if (i != position){
                        LinearLayout linearLayout = (LinearLayout) viewPages.get(i);
                        RotateAlbumView rotateAlbumView = (RotateAlbumView) linearLayout.getChildAt(0);
                        rotateAlbumView.setPlaying(false);
                    }
                }

                View inflate = viewPages.get(position);
                RotateAlbumView img = (RotateAlbumView) ((LinearLayout) inflate).getChildAt(0);
                Song info = (Song) inflate.getTag();
                img.setImageBitmap(info.getImg());
                container.addView(inflate);
                return inflate;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity check works because instantiateItem returns the page view itself as the
                // key.
                return view == object;
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Code that sets lastposition before calling setCurrentItem makes this return
                // early, so only a user swipe switches songs here.
                if (lastposition == i) {
                    return;
                }
                // Only the direction is used: moving from page 3 to page 4 calls onClick with
                // iv_xyq and thus nextSong, whatever song page 4 holds.
                if (lastposition < i) {
                    onClick(iv_xyq);
                } else {
                    onClick(iv_syq);
                }
                lastposition = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is attached before setAdapter, and lastposition is set before
        // setCurrentItem, so opening on the restored song's page does not start a song change.
        viewPager.setAdapter(adapter);
        // Finds the page whose Song id2 equals song_id; if none matches, the pager stays on its
        // first page and lastposition stays -1.
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getId2() == song_id) {
                lastposition = i;
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    //初始化试图
    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        progressBar = findViewById(R.id.progressBar);
        iv_icon1 = findViewById(R.id.iv_icon1);
        tv_title = findViewById(R.id.tv_title);
        content = findViewById(R.id.content);
        tv_sd = findViewById(R.id.tv_sd);
        collectionText = findViewById(R.id.collectionText);
        messageText = findViewById(R.id.messageText);
        downloadText = findViewById(R.id.downloadText);
        playNumberText = findViewById(R.id.playNumberText);
        currentTimeText = findViewById(R.id.tva);
        durationText = findViewById(R.id.tvb);
        iv_xyq = findViewById(R.id.iv_xyq);
        arcSeekBar1 = findViewById(R.id.arcSeekBar1);
        iv_back = findViewById(R.id.iv_back);
        fx = findViewById(R.id.fx);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        iv_xh = findViewById(R.id.iv_xh);
        iv_syq = findViewById(R.id.iv_syq);
        iv_play = findViewById(R.id.iv_play);
        play_center = findViewById(R.id.play_center);
        tv_jias = findViewById(R.id.tv_jias);
        tv_js = findViewById(R.id.tv_js);
        tv_fw = findViewById(R.id.tv_fw);
        iv_lb = findViewById(R.id.iv_lb);
        showPlayMode();   //为播放模式PLAY_MODE设置按钮背景图
    }


    /**
     * Mode 0 is in order, mode 1 repeats the current song through setLooping(true), and any other
     * value is random without looping.
     */
    private void showPlayMode() {
        if (MediaPlayerUtil.PLAY_MODE == 0) {
            iv_xh.setImageResource(R.mipmap.play_sxbf);
            MediaPlayerUtil.getMediaPlayer().setLooping(false);     //停止循环播放   正常顺序播放
        } else if (MediaPlayerUtil.PLAY_MODE == 1) {
            iv_xh.setImageResource(R.mipmap.single_play);
            MediaPlayerUtil.getMediaPlayer().setLooping(true);      //设置调用这个方法开始循环播放
        } else {
            iv_xh.setImageResource(R.mipmap.random_play);
            MediaPlayerUtil.getMediaPlayer().setLooping(false);     //停止循环播放   正常顺序播放
        }
    }

    @Override
    public void onClick(View v) {
        // Separate if blocks rather than else-if; each field is a different view, so one click
        // matches at most one block.
        if (v == iv_xh) {
            // Cycles 0, 1, 2, 0 and saves the mode under play_mode before redrawing the icon and
            // looping state.
            MediaPlayerUtil.PLAY_MODE++;
            if (MediaPlayerUtil.PLAY_MODE == 3) {
                MediaPlayerUtil.PLAY_MODE = 0;
            }
            SharedPreferencesUtil.setParam("play_mode", MediaPlayerUtil.PLAY_MODE);
            showPlayMode();
        }
        if (v == iv_syq) {
            lastSong();
        }
        if (v == iv_xyq) {
            nextSong();
        }
        if (v == iv_play) {   //播放/暂停 按钮
            if (MediaPlayerUtil.getMediaPlayer().isPlay()) {  //如果有歌曲正在播放
                MediaPlayerUtil.getMediaPlayer().pause();        //执行暂停操作
                play_center.setImageResource(R.mipmap.music_play_white);  //修改背景图
            } else {      //如果有歌曲没有播放   包括暂停状态
                MediaPlayerUtil.getMediaPlayer().start();        //启动播放   不是开始新的
                play_center.setImageResource(R.mipmap.music_pause_white); //修改背景图
            }
        }
        if (v == tv_jias) {
            slowDown();
        }
        if (v == tv_js) {
            speedUp();
        }
        if (v == tv_fw) {
            // Resets to rate 1 with the arc at its midpoint 50 and the label at 100%, the same
            // point the drag and speed-button mapping treats as normal speed.
            MediaPlayerUtil.getMediaPlayer().tiaosu(1);
            arcSeekBar1.setProgress(50);
            tv_sd.setText("100%");
        }
        if (v == iv_lb) {     //播放歌曲列表窗口
            startActivity(new Intent(MusicPlayActivity.this, DialogMusicListActivity.class));
        }
        if (v == iv_back) {
            finish();
        }
        if (v == fx) {
            // Sharing needs loaded details with a non-empty share URL.
            if (mCurSong == null || TextUtils.isEmpty(mCurSong.getShare())) {
                ToastUtil.show("暂无分享内容");
                return;
            }
            OnekeyShare oks = new OnekeyShare();
            oks.setMusicUrl(mCurSong.getShare());
            oks.show(MusicPlayActivity.this);
        }
        if (v == rl1) {
            star();
        }
        if (v == rl2) {
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent(MusicPlayActivity.this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the top
                // and closes those above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MusicPlayActivity.this, CommentActivity.class);
                intent.putExtra("id", song_id);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

        }
        if (v == rl4) {
            downloadSong();
        }
    }

    /**
     * Passes the loaded song's title, URL, id and image to DownloadService as string extras; with
     * no details loaded nothing is started.
     */
    private void downloadSong() {
        if (mCurSong == null) {
            ToastUtil.show("获取歌曲信息失败,无法下载...");
            return;
        }
        Intent intent = new Intent(MusicPlayActivity.this, DownloadService.class);
        intent.putExtra("SongName", mCurSong.getTitle());
        intent.putExtra("SongUrl", mCurSong.getUrl());
        intent.putExtra("SongID", "" + mCurSong.getId());
        intent.putExtra("SongImg","" + mCurSong.getImage());
        startService(intent);
    }

    /**
     * CommonUtils.SongStar sends the request; on its callback the local flag and count flip, so a
     * count of 12 while not collected becomes 13 and collected, and the callback data is shown as
     * a toast.
     */
    private void star() {
        CommonUtils.SongStar(this, song_id, new CommonUtils.OnRefreshListener() {
            @Override
            public void OnRefresh(Object data) {
                if (is_collect == 0) {
                    is_collect = 1;
                    collectNumber += 1;
                    iv_icon1.setImageResource(R.mipmap.spbf_sc2);
                } else {
                    is_collect = 0;
                    collectNumber -= 1;
                    iv_icon1.setImageResource(R.mipmap.play_sc);
                }
                collectionText.setText("" + collectNumber);
                ToastUtil.show(data.toString());
            }
        });
    }

    /**
     * Raises the arc 5 from its current value; since rate is (100 - progress) / 50, that lowers
     * the rate by 0.1, so 50 becomes 55, rate 0.9, digit 9, and 9 * 5 + 50 = 95%.
     */
    private void speedUp() {
        currentProgressTop = arcSeekBar1.getProgress() + 5;
        arcSeekBar1.setProgress(currentProgressTop);
        float progress = arcSeekBar1.getProgress();
        float sud0 = (100 - progress) / 50;
        MediaPlayerUtil.getMediaPlayer().tiaosu(sud0);
        String[] ss = Float.toString(sud0).split("\\.");
        int sud = Integer.parseInt(ss[1].substring(0, 1));
        if (sud == 0) {
            sud = 10;
        }
        if (sud0 == 1) {
            currentProgress = 100;
        } else if (sud0 < 1) {
            currentProgress = sud * 5 + 50;
            if (sud0 < 0.1)
                currentProgress = 50;
        } else if (sud0 > 1) {
            currentProgress = sud * 5 + 100;
            if (sud0 < 1.1)
                currentProgress = 100;
        }
        tv_sd.setText(currentProgress + "%");
        System.out.println("aaaaaa:" + sud0 + "ss:" + ss[1].substring(0, 1));
    }


    /**
     * Lowers the arc 5 from its current value, raising the rate by 0.1, so 50 becomes 45, rate 55
     * / 50 = 1.1, digit 1, and 1 * 5 + 100 = 105%.
     */
    private void slowDown() {
        currentProgressTop = arcSeekBar1.getProgress() - 5;
        arcSeekBar1.setProgress(currentProgressTop);
        float progress = arcSeekBar1.getProgress();
        float sud0 = (100 - progress) / 50;
        MediaPlayerUtil.getMediaPlayer().tiaosu(sud0);
        System.out.println("wwwwwwwwwwwwww:" + sud0 + "aaa：" + arcSeekBar1.getProgress());
        String[] ss = Float.toString(sud0).split("\\.");
        int sud = Integer.parseInt(ss[1].substring(0, 1));
        if (sud == 0) {
            sud = 10;
        }
        if (sud0 == 1) {
            currentProgress = 100;
        } else if (sud0 < 1) {
            currentProgress = sud * 5 + 50;
            // With the arc at 100 the rate is 0, whose digit 0 becomes 10 and would give 100, so
            // that case is pinned to 50%.
            if (sud0 == 0) {
                currentProgress = 50;
            }
        } else if (sud0 > 1) {
            currentProgress = sud * 5 + 100;
            if (sud0 < 1.1)
                currentProgress = 100;
        }
        tv_sd.setText(currentProgress + "%");
        System.out.println("aaaaaa:" + sud0 + "ss:" + ss[1].substring(0, 1));
    }

    /**
     * Modes 0 and 1 take the player's next song in list order and mode 2 a random one; song_id and
     * details change only when the player returns a song, so null leaves the screen unchanged.
     */
    private void nextSong() {
        Song song = null;
        if (MediaPlayerUtil.PLAY_MODE < 2) {                    //①、顺序播放   ②、单曲循环播放
            song = MediaPlayerUtil.getMediaPlayer().nextSong();          //都播放下一曲
        } else {
            song = MediaPlayerUtil.getMediaPlayer().nextRandomSong();    //随机播放
        }
        if (song != null) {
            song_id = (int) song.getId2();
            DaTaToUI();
        }
    }

    /**
     * Steps back in list order in every play mode, random included.
     */
    private void lastSong() {
        Song song = MediaPlayerUtil.getMediaPlayer().lastSong();
        if (song != null) {
            song_id = (int) song.getId2();
            DaTaToUI();
        }
    }

    //注册EventBus事件
    @Override
    public void onStart() {
        // The check prevents a second registration, since onStart runs on each return to the
        // foreground while unregistering happens only in onDestroy.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //EventBus注销
    @Override
    public void onDestroy() {
        // Stopping first means the timer posts no new TIMER messages for views of a destroyed
        // activity.
        stopTimer(); //总计时任务停止计时
        super.onDestroy();
        // 解除注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //EventBus通讯
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        // Takes the song id from the event and reloads details; pager position and spin state are
        // left to onSongEvent.
        song_id = event.getId();
        DaTaToUI();
    }


    // EventBus通讯，用于刷新歌曲状态
    private int lastposition = -1;

    /**
     * Moves the pager to the song in the event and sets its spin state. lastposition is updated
     * before setCurrentItem, so onPageSelected does not switch songs again. Pages before the match
     * are stopped; pages after it are not touched. A song that starts playing other than the one
     * shown (the next one after a track ended) has its details loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(RefreshSongStateEven event) {
        if (event.playstate && event.songid != song_id) {
            song_id = event.songid;
            DaTaToUI();
        }
        for (int i = 0; i < viewPages.size(); i++) {
            View inflate = viewPages.get(i);
            Song info = (Song) inflate.getTag();
            // Matches by the Song tag each page received in initPageAdapter; pages before the
            // match have their spin turned off below.
            if (event.songid == info.getId2()) {
                lastposition = i;
                viewPager.setCurrentItem(i);
                break;
            }

            RotateAlbumView img = inflate.findViewById(R.id.imageView);
            img.setPlaying(false);
        }

        // If no page matched, lastposition keeps its previous value and that page gets the state;
        // while it is still -1 (no page matched yet, or no pages at all) none is set.
        if (lastposition < 0)
            return;
        // Applies the event's play state to the spin of the page at lastposition, the matched page
        // or the last one matched.
        RotateAlbumView img = viewPages.get(lastposition).findViewById(R.id.imageView);
        img.setPlaying(event.playstate);
    }

    public String name;
    public String singer;
}
