/*
 * Wraps one MediaPlayer behind a lazily created singleton and plays songs stored in the LitePal
 * Song table. The six-argument player stops the current track and opens a stream url or a content
 * uri, preparing it asynchronously. It then records the song in the database and in static fields.
 * Its completion handler picks the next track by PLAY_MODE, through nextSong, the same song, or
 * nextRandomSong. lastSong and nextSong move by row id relative to the row whose id2 equals
 * songID, so songID must hold the current song. Play-state changes are posted on EventBus as
 * RefreshSongStateEven, and the floating window is shown or hidden along with them.
 */
package com.example.jiachengdance;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MusicPlayBean;
import com.yhao.floatwindow.FloatWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

//音乐播放
public class MediaPlayerUtil {

    private static String TAG = "TAG.Util.MediaPlay";
    /**
     * Created on first use by a player call and reused across songs through stopPlay's reset. It
     * is set to null only when the one-argument player's completion handler releases it.
     */
    private MediaPlayer mPlayer;

    /**
     * True only from onPrepared until the next player() call. While false, getpositon
     * and getduration return 0 instead of querying an unprepared player.
     */
    private boolean ispre = false;
    public static int PLAY_MODE = 0;//0自动切换下一首 1单曲循环 2随机模式
    /**
     * The id2 of the current song, written at the end of the six-argument player. The queries in
     * lastSong, nextSong and the single-loop replay all key on it.
     */
    public static long songID;
    public static String songName;
    public static String songSinger;
    public static String songImgUrl;

    /**
     * Both player methods compare against this, so a repeated request for the same url is ignored.
     * stopPlay and the completion handlers clear it, so the same url can be played again.
     */
    public static String nowPlaySongUrl;   //存放当前在播放的歌曲的Url地址
    private MediaPlayerUtil() {
    }

    private static volatile MediaPlayerUtil mediaPlayer = null;
    //单例模式
    public static MediaPlayerUtil getMediaPlayer() {
        if (mediaPlayer == null) {
            synchronized (MediaPlayerUtil.class) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayerUtil();
                }
            }
        }
        return mediaPlayer;
    }

    /**
     * MediaPlayer keeps only one completion listener, and both player methods install their own. A
     * listener set here is therefore replaced by the next player call and must be set after it to
     * take effect. With no player yet, this does nothing.
     */
    public void setOnComplet(MusicComplet musicComplet) {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    musicComplet.onComplet();
                }
            });
        }
    }

    public boolean isPlay() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        } else return false;
    }

    /**
     * Works only on API 23 and above, where PlaybackParams exists; on older versions the call does
     * nothing. A speed of 1.0 is the normal rate.
     */
    public void tiaosu(float speed) {
        if (mPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = mPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mPlayer.setPlaybackParams(params);
        }
    }

    /**
     * The argument is a position in milliseconds, as MediaPlayer.seekTo expects.
     */
    public void seekto(int state) {
        if (mPlayer != null) {
            mPlayer.seekTo(state);
        }
    }

    public int getpositon() {
        int ret = 0;
        if (mPlayer != null && ispre) {
            ret = mPlayer.getCurrentPosition();

        }
        return ret;
    }

    public int getduration() {
        int ret = 0;
        if (mPlayer != null && ispre) {
            ret = mPlayer.getDuration();
        }
        return ret;
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            // the one-argument player builds no floating window
            if (FloatWindow.get() != null)
                FloatWindow.get().hide();
            // Subscribers get the current songID with a false flag; start posts the same id with
            // true.
            EventBus.getDefault().post(new RefreshSongStateEven((int) songID, false));
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
            if (FloatWindow.get() != null)
                FloatWindow.get().show();
            EventBus.getDefault().post(new RefreshSongStateEven((int) songID, true));
        }
    }

    public void setLooping(boolean looping) {
        if (mPlayer != null)
            mPlayer.setLooping(looping);
    }

    /**
     * Finds the row with the largest id below the id of the row whose id2 equals songID, and plays
     * it through the five-argument player. Returns null when the current song has the smallest id,
     * or when songID matches no row.
     */
    public Song lastSong() {
        List<Song> songs = LitePal.where("id < (select id from song where id2 = ?)", songID + "")
                .limit(1).offset(0).order("id desc").find(Song.class);
        if (songs.size() > 0) {
            Song song = songs.get(0);
            //更新正在播放的歌曲
            player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);

            return song;
        }

        return null;
    }

    //顺序播放下一首，单曲循环模式或已到最后一首时返回null
    public Song nextSong() {
        // The next song is the first row returned with an id above the row whose id2 equals
        // songID. It starts through the five-argument player before being returned.
        if (PLAY_MODE != 1) {
            //当前歌曲不是单曲循环
            List<Song> songs = LitePal.where("id > (select id from song where id2 = ?)", songID + "")
                    .limit(1).offset(0).find(Song.class);
            if (songs.size() > 0) {

                Song song = songs.get(0);
                //更新正在播放的歌曲
                player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);

                return song;

            }
        }
        return null;
    }

    //随机播放
    public Song nextRandomSong() {
        // random_mode < 1 marks songs not yet played this round, and setDBState sets it to 1 when
        // a song plays. When none are left, all are reset to 0 and the pick runs again; an empty
        // table gives null.
        Cursor cursor = LitePal.getDatabase().rawQuery(String.format
                ("select id2 from Song where random_mode<1 "), null);
        if (cursor == null || cursor.getCount() == 0) {
            if (LitePal.findAll(Song.class).isEmpty())
                return null;
            //全部随机播放完成后重置状态
            ContentValues values = new ContentValues();
            values.put("random_mode", 0);
            LitePal.updateAll(Song.class, values);
            return nextRandomSong();
        }
        if (cursor.getCount() > 0) {

            Random random = new Random();
            // Picks a uniform index among the unplayed rows. For example, with 5 rows nextInt
            // gives 0 to 4; an rm of 2 stops the walk on the third row, whose id2 is then looked
            // up and played.
            int rm = random.nextInt(cursor.getCount());

            int i = 0, randomId = -1;
            while (cursor.moveToNext()) {
                if (i++ == rm) {
                    randomId = cursor.getInt(0);
                    break;
                }
            }
            List<Song> songs = LitePal.where("id2=?", randomId + "").find(Song.class);
            if (songs.size() > 0) {
                Song song = songs.get(0);
                //更新正在播放的歌曲
                player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                return song;
            }
            return null;

        }

        return null;
    }

    /**
     * A local song (a content:// uri) is opened as local, anything else as a url.
     */
    public void player(String songname, String songsingger, long songId, String Url, String imgurl) {
        player(songname, songsingger, songId, Url, imgurl, Url != null && Url.startsWith("content://"));
    }

    public void player(String songname, String songsingger, long songId, String Url, String imgurl, boolean islocal) {

        // An empty url returns before anything changes, so the floating-window image and the
        // current song stay as they were.
        if (TextUtils.isEmpty(Url))
            return;

        //设置悬浮球图片
        if (!TextUtils.isEmpty(imgurl)) {
            MyApplication.getAppContext().setImageView(imgurl);
        } else {
            MyApplication.getAppContext().setImageView(R.mipmap.music_img);
        }

        // A repeat request for the url already playing leaves playback untouched; only the ball
        // image above has been refreshed.
        if (TextUtils.equals(Url, nowPlaySongUrl)) {
            Log.d(TAG, "player: 重复的url");
            return;
        }

        //停止播放
        stopPlay();
        // The floating window is built on demand if startup did not build it, which also turns the
        // showFloatWindow preference on.
        if (FloatWindow.get() == null) {
            MyApplication.getAppContext().InitFloatWindow();
        }
        FloatWindow.get().show();

        //当前正在播放的音乐Url
        nowPlaySongUrl = Url;

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        // Local uris skip both the database selection update and the server play report below.
        if (!islocal)
            setDBState(songId);

        try {
            //更新当前正在播放的url
            Log.d(TAG, "player: 当前要播放的歌曲Url === " + Url);
            if (!islocal) {
                mPlayer.setDataSource(Url);
            } else {
                mPlayer.setDataSource(MyApplication.getAppContext(), Uri.parse(Url));
            }
            ispre = false;
            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d(TAG, "onPrepared: 播放 " + mediaPlayer.getDuration());
                    ispre = true;
                    mediaPlayer.start();
                    // Playback starts only here, once preparation completes, and the event marks
                    // songId as playing.
                    EventBus.getDefault().post(new RefreshSongStateEven((int) songId, true));          //开始播放
                }
            });
            //播放完成后
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //当前播放完成后按播放模式播放下一首
                    nowPlaySongUrl = "";
                    // nowPlaySongUrl was cleared just above, so replaying the same url in
                    // single-loop mode passes the duplicate check in player.
                    if (PLAY_MODE == 0) {
                        nextSong();
                    } else if (PLAY_MODE == 1) {
                        // Single-loop replay looks the song up again by songID and plays it from
                        // the start through the full player path.
                        List<Song> songs = LitePal.where("id2=?", songID + "").find(Song.class);
                        if (songs.size() > 0) {
                            Song song = songs.get(0);
                            player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                        }
                    } else {
                        nextRandomSong();
                    }
                }
            });
        } catch (IOException e) {
            // The exception is only logged. The play report and the static song fields below are
            // still updated.
            Log.d(TAG, " 播放音乐异常" + e.getMessage());
        }

        if (!islocal) {
            // Reads the token directly from SharedPreferencesUtil instead of through
            // AppConfig.Token(). The result is ignored.
            HttpClient.getInstance().getApiService().musicPlay(songId, SharedPreferencesUtil.getParam("token", "").toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HttpObserver.getInstance()
                            .createObserver(new IModel.AsyncCallBack<BaseResponse<MusicPlayBean>>() {

                                @Override
                                public void onFailed(BaseResponse response) {

                                }

                                @Override
                                public void onSuccess(BaseResponse<MusicPlayBean> response) {

                                }

                            }));
        }

        // These are set last, so during this call songID still names the previous song. The
        // completion handlers, lastSong and nextSong read the new value afterwards.
        songName = songname;
        songSinger = songsingger;
        songImgUrl = imgurl;
        songID = songId;
    }

    /**
     * Clears isselected on every row, then marks the row whose id2 is songId as selected and as
     * played this random round (random_mode 1). At most one row is selected, and nextRandomSong
     * skips this row until the reset.
     */
    private void setDBState(long songId) {
        //更新数据库来判断当前的播放状态
        ContentValues values = new ContentValues();
        values.put("isselected", 0);
        LitePal.updateAll(Song.class, values);

        List<Song> songs = LitePal.where("id2=?", songId + "").find(Song.class);
        if (songs != null && songs.size() > 0) {
            Song song = songs.get(0);
            song.setSelected(true);
            song.setRandom_mode(1);
            song.save();
        }
    }

    /**
     * Short path with no metadata, no database update and no floating window. When playback ends
     * and nextSong returns null, the player is released and dropped; the next song builds a new one.
     */
    public void player(String Url) {

        if (TextUtils.equals(Url, nowPlaySongUrl)) {
            Log.d(TAG, "player: 重复的url");
            return;
        }

        //停止播放
        stopPlay();

        //当前正在播放的音乐Url
        nowPlaySongUrl = Url;

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        try {
            //更新当前正在播放的url
            Log.d(TAG, "player: 当前要播放的歌曲Url === " + Url);
            mPlayer.reset();
            mPlayer.setDataSource(Url);
            ispre = false;
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d(TAG, "onPrepared: 播放 " + mediaPlayer.getDuration());
                    ispre = true;
                    mediaPlayer.start();
                }
            });
            //播放完成后
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //当前播放完成后需要播放下一首
                    if (nextSong() == null) {
                        if (mPlayer != null) {
                            mPlayer.release();
                            mPlayer = null;
                        }
                    }
                    nowPlaySongUrl = "";
                }

            });
        } catch (IOException e) {
            Log.d(TAG, " 播放音乐异常" + e.getMessage());
        }
    }

    //播放或停止当前的歌曲
    public void playOrStop(String Url) {
        // mPlayer is null only before any playback or after the one-argument player has released
        // it. In every other case this call stops the current track and posts a not-playing state
        // instead of starting Url.
        if (mPlayer != null) {
            //停止播放
            stopPlay();
            //移除上一首的状态显示
            EventBus.getDefault().post(new RefreshSongStateEven((int) songID, false));
        } else {
            //播放新的歌曲
            player(Url);
        }
    }

    //停止播放
    public void stopPlay() {
        // stop() in a state that does not allow it (e.g. still preparing) throws: that is logged,
        // and the player is reset all the same, so the next setDataSource finds it idle.
        nowPlaySongUrl = "";
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.reset();
            }
        } catch (Exception e) {
            Log.e(TAG, "stopPlay: " + e.toString());
            mPlayer.reset();
        }
    }

}
