/*
 * Shows one song folder's tracks, fetched from the server page by page, and drives a bottom player
 * bar with title, singer, play/pause, next and playlist controls. Tapping a row rewrites the local
 * Song table from every track loaded so far and marks the tapped one selected, so other screens
 * can read the current track from the database. The folder request is sent only when a token is
 * stored; otherwise the screen opens login and closes. The list adapter exists only after the
 * first reply. RefreshLayoutEvent posts move the highlighted row, and closing the screen posts
 * RefreshDbEvent.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.Rmwq2Adapter;
import com.example.jiachengdance.adapter.RmwqAdapter2;
import com.example.jiachengdance.bean.RmwqBean;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MusicHotBean;
import com.example.jiachengdance.http.beans.MusicHotData;
import com.example.jiachengdance.myview.MyPopupMenu2;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class GdDetailActivity extends BaseActivity {


    /**
     * Built inside the first folder reply and null before that. Its data list holds one RmwqBean2
     * per loaded track, in server order, and the clicked flag on a bean marks the highlighted row.
     */
    Rmwq2Adapter musicListAdapter;
    private TextView tv1, tv2;
    ImageView iv2;
    /**
     * Next page number for load more. Page 1 is fetched in onCreate, so this starts at 2 and grows
     * by one only after a page arrives.
     */
    int page = 2;//下一页
    MyPopupMenu2 myPopupMenu1;
    /**
     * Raw records of every page received, appended in list order. A row tap rebuilds the whole
     * Song table from this list.
     */
    private List<MusicHotData> dbmusiclist = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // The check is needed because onStart runs on every return to the screen, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(GdDetailActivity.this)) {
            EventBus.getDefault().register(GdDetailActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts RefreshDbEvent only while this screen is still registered, then stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(GdDetailActivity.this)) {
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(GdDetailActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent refreshLayoutEvent) {
        // The event's id is compared with RmwqBean2.getId(), which is the server track id.
        int id = refreshLayoutEvent.getId();

        List<RmwqBean2> data = musicListAdapter.getData();

        boolean isClick = false;
        boolean isSelect = false;

        // Clears the first other highlighted row and highlights the first row whose id matches,
        // each at most once, and stops once both have happened. Example: rows 5, 7, 9 with 5
        // highlighted and id 9 gives i=0 clears 5, i=2 marks 9, then the loop breaks. If no row
        // matches, the old highlight is still cleared.
        botto:
        for (int i = 0; i < data.size(); i++) {
            RmwqBean2 item = data.get(i);

            //取消之前位置的点击状态
            if (item.getIsclicked() && item.getId() != id) {
                if (!isClick) {
                    item.setIsclicked(false);
                    isClick = true;
                }
            }

            //把新位置设置为点击状态
            if (item.getIsclicked() == false && item.getId() == id) {
                if (!isSelect) {
                    item.setIsclicked(true);
                    isSelect = true;
                }
            }

            //循环完成之后停止循环
            if (isClick && isSelect) {
                break botto;
            }
        }
        // Puts the same list back and notifies so that every row redraws its highlight.
        musicListAdapter.setNewInstance(data);
        musicListAdapter.notifyDataSetChanged();
        // After any such event the bar shows the pause icon and the first Song row marked selected
        // in the database, if there is one.
        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> music_list = LitePal.where("isselected = ?", "1").find(Song.class);
        if (music_list.size() > 0) {
            Song song = music_list.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();     //如果不需要touping就写上这条语句。
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_gdxq);

        findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GdDetailActivity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        // Starts from the database selection. The player's own song name and singer below replace
        // it when a player exists.
        List<Song> music_list = LitePal.where("isselected = ?", "1").find(Song.class);
        if (music_list.size() > 0) {
            Song song = music_list.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }

        iv2 = findViewById(R.id.iv2);
        // Player state wins over the database. While it plays the bar shows pause; if the player
        // exists but is idle, the bar shows its song with the play icon.
        if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
            iv2.setImageResource(R.mipmap.rmwu_pause);
            tv1.setText(MediaPlayerUtil.songName);
            tv2.setText(MediaPlayerUtil.songSinger);
        } else if (MediaPlayerUtil.getMediaPlayer() != null) {
            tv1.setText(MediaPlayerUtil.songName);
            tv2.setText(MediaPlayerUtil.songSinger);
            iv2.setImageResource(R.mipmap.rmwq_play);
        } else {
            iv2.setImageResource(R.mipmap.rmwq_play);
        }

        //暂停播放
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and keeps the icon in step: a playing player pauses, any other
                // state starts.
                if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                    MediaPlayerUtil.getMediaPlayer().pause();//暂停播放
                    iv2.setImageResource(R.mipmap.rmwq_play);
                } else {
                    MediaPlayerUtil.getMediaPlayer().start();//继续播放
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }
            }
        });

        //播放下一首
        ImageView iv3 = findViewById(R.id.iv3);
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless some Song row is selected. Every selected row is cleared
                // first, so if no row is clicked or the next Song is missing, nothing ends up
                // selected or playing. No list before the folder's reply (or after it failed):
                // nothing to move to.
                if (musicListAdapter == null)
                    return;
                // Acts only when some Song row is selected. The same query runs again below to
                // clear those rows before another one is marked.
                List<Song> selectedlist = LitePal.where("isselected = ?", "1").find(Song.class);
                if (selectedlist.size() != 0) {
                    List<Song> isselectedlist = LitePal.where("isselected = ?", "1").find(Song.class);
                    for (int a = 0; a < isselectedlist.size(); a++) {
                        Song song = isselectedlist.get(a);
                        song.setSelected(false);
                        song.save();
                    }

                    //获取全部数据
                    List<RmwqBean2> rmwqBeanList = musicListAdapter.getData();
                    //找到item并且点击下一首
                    for (int i = 0; i < rmwqBeanList.size(); i++) {
                        RmwqBean2 rmwqBean = rmwqBeanList.get(i);
                        if (rmwqBean.getIsclicked()) {
                            rmwqBean.setIsclicked(false);
                            //判断是否是最后一个数据，是-》点击第一个，否-》点击下一个
                            if (i != rmwqBeanList.size() - 1) {
                                (rmwqBeanList.get(i + 1)).setIsclicked(true);
                                // Finds the Song whose id2 equals the row's track id. The table
                                // only holds these rows after a tap has rebuilt it.
                                List<Song> songlist = LitePal.where("id2=?", "" + (rmwqBeanList.get(i + 1)).getId()).find(Song.class);
                                if (songlist != null && songlist.size() > 0) {
                                    Song song = songlist.get(0);
                                    song.setSelected(true);
                                    song.save();

                                    // Starts playback with the Song's name, singer, id2, path and
                                    // img, then updates the bar.
                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            } else {
                                (rmwqBeanList.get(0)).setIsclicked(true);
                                List<Song> songlist = LitePal.where("id2=?", "" + (rmwqBeanList.get(0)).getId()).find(Song.class);
                                if (songlist != null && songlist.size() > 0) {
                                    Song song = songlist.get(0);
                                    song.setSelected(true);
                                    song.save();

                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            }
                            // Without this break the newly highlighted row would be seen at i+1
                            // and advanced again, and the highlight would run on through the whole
                            // list.
                            break;
                        }
                    }

                    musicListAdapter.setNewInstance(rmwqBeanList);
                    musicListAdapter.notifyDataSetChanged();
                }
            }
        });

        //播放列表
        ImageView iv4 = findViewById(R.id.iv4);
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GdDetailActivity.this, DialogMusicListActivity.class);
                startActivity(intent);
            }
        });

        //歌单音乐列表，未登录时跳转登录
        if (SharedPreferencesUtil.getParam("token", "").equals("")) {
            Intent intent = new Intent(GdDetailActivity.this, LoginActivity.class);
            // If LoginActivity is already in the task, the screens above it are cleared instead of
            // a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // Sends the first folder request on an io thread and delivers the reply on the main
            // thread. The third argument is the page number, the same slot that load more fills
            // from page.
            HttpClient.getInstance().getApiService().foldermusic(1, SharedPreferencesUtil.getParam("token", "").toString(), 1, 1000).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                @Override
                public void onSuccess(BaseResponse<MusicHotBean> result) {
                    // An empty reply only shows a toast. An empty adapter is still built and
                    // attached below.
                    List<MusicHotData> data = result.getData().getData();
                    RecyclerView rmwqRecyclerview2 = findViewById(R.id.rv_rmwq1);
                    List<RmwqBean2> music_datas = new ArrayList<>();
                    if (data.size() == 0) {
                        ToastUtil.show("暂无数据");
                    }
                    for (int i = 0; i < data.size(); i++) {
                        MusicHotData musicHotData = data.get(i);

                        // Kept in dbmusiclist so that a later tap can rebuild the Song table from
                        // every page.
                        dbmusiclist.add(musicHotData);
                        // Each row starts unhighlighted.
                        music_datas.add(new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getTitle(), musicHotData.getSynopsis(), musicHotData.getC_name(), false));
                    }

                    LinearLayoutManager manager1 = new LinearLayoutManager(GdDetailActivity.this);
                    manager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rmwqRecyclerview2.setLayoutManager(manager1);

                    musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, music_datas);
                    musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            getResources().getDrawable(R.mipmap.music_play_icon_left);

                            // Only the tapped position is marked. The new list holds the same bean
                            // objects as the adapter's list, which has every page loaded so far (a
                            // tap swaps it for a new one).
                            List<RmwqBean2> models = new ArrayList<>();
                            for (int i = 0; i < musicListAdapter.getData().size(); i++) {
                                RmwqBean2 model = musicListAdapter.getData().get(i);
                                if (i != position) {
                                    model.setIsclicked(false);
                                } else {
                                    model.setIsclicked(true);
                                }
                                models.add(model);
                            }
                            musicListAdapter.setNewInstance(models);

                            // Wipes the Song table and saves one Song per received track, with id2
                            // set to the track id. The table then matches every loaded row before
                            // one is selected.
                            LitePal.deleteAll(Song.class);
                            for (int i = 0; i < dbmusiclist.size(); i++) {
                                MusicHotData data = dbmusiclist.get(i);
                                Song s = new Song(data.getTitle(), data.getSynopsis(), 0L, 0, data.getImage(), data.getUrl(), data.getId(), false, data.getC_name());
                                s.save();
                            }
                            //取消所有选中
                            List<Song> ones = LitePal.where("isselected = ?", "1").find(Song.class);
                            if (ones.size() != 0) {
                                for (int i = 0; i < ones.size(); i++) {
                                    Song song = ones.get(i);
                                    song.setSelected(false);
                                    song.save();
                                }
                            }

                            //选中点击的歌曲并播放
                            List<Song> songs = LitePal.where("id2=?", "" + ((RmwqBean2) adapter.getItem(position)).getId()).find(Song.class);
                            Song song = songs.get(0);
                            song.setSelected(true);
                            song.save();

                            MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                            iv2.setImageResource(R.mipmap.rmwu_pause);
                            tv1.setText(song.getName());
                            tv2.setText(song.getSinger());
                        }
                    });
                    // Load more is wired only when the server reports more than one page.
                    // Otherwise the first page is the whole list.
                    if (result.getData().getLast_page() > 1) {
                        musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                // Asks for the page held in page with the same other arguments as
                                // the first request.
                                HttpClient.getInstance().getApiService().foldermusic(1, SharedPreferencesUtil.getParam("token", "").toString(), page, 1000).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<MusicHotBean> result) {
                                        List<MusicHotData> data = result.getData().getData();
                                        RecyclerView rmwqRecyclerview2 = findViewById(R.id.rv_rmwq1);
                                        List<RmwqBean2> music_datas = new ArrayList<>();

                                        for (int i = 0; i < data.size(); i++) {
                                            MusicHotData musicHotData = data.get(i);
                                            dbmusiclist.add(musicHotData);

                                            music_datas.add(new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getTitle(), musicHotData.getSynopsis(), musicHotData.getC_name(), false));
                                        }

                                        // Appends the new rows after the existing ones, so their
                                        // positions continue from the loaded list.
                                        musicListAdapter.addData(music_datas);
                                        // A short page means it was the last one: loadMoreEnd
                                        // stops further loading. Example: a per_page of 1000 with
                                        // 400 rows received ends it, while 1000 rows allows
                                        // another request.
                                        if (music_datas.size() < result.getData().getPer_page()) {
                                            musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                        } else {
                                            musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                        }

                                        // Advanced only on success, so after a failure the same
                                        // page is requested again.
                                        page = page + 1;

                                    }

                                    @Override
                                    public void onFailed(BaseResponse result) {
                                        // page is unchanged: the footer offers it again
                                        musicListAdapter.getLoadMoreModule().loadMoreFail();
                                    }
                                }));
                            }
                        });
                        // Loading starts on its own when the list is scrolled near its end.
                        musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);//自动加载
                        // When the loaded rows don't fill the screen, no further page is
                        // requested.
                        musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);//是否在不满一页的时候加载
                    }
                    // Attached only after the click and load-more listeners are in place.
                    rmwqRecyclerview2.setAdapter(musicListAdapter);
                }

                // When the first request fails, no adapter is built. The next button then returns
                // early, and event handling has no list to update.
                @Override
                public void onFailed(BaseResponse result) {

                }
            }));
        }

        // A second list holds one fixed entry, and tapping it opens the player screen.
        RecyclerView rmwqRecyclerview3 = findViewById(R.id.rv_rmwq2);
        List<RmwqBean> rmwqBeanList = new ArrayList<>();
        rmwqBeanList.add(new RmwqBean("2131689579", "Katchi", "Ofenbach/Nick Waterhouse - Katchi"));

        LinearLayoutManager manager = new LinearLayoutManager(GdDetailActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rmwqRecyclerview3.setLayoutManager(manager);

        RmwqAdapter2 sudokuAdapter1 = new RmwqAdapter2(R.layout.item_rmwq, rmwqBeanList);
        sudokuAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(GdDetailActivity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        rmwqRecyclerview3.setAdapter(sudokuAdapter1);
    }
}
