/*
 * Shows the user's server playlist with a mini-player bar, and keeps a local LitePal Song table in
 * step with it so that the current song can be found by its isselected flag and its id2. onCreate
 * fills the bar from the database and the shared MediaPlayerUtil player, and wires the bar
 * buttons. It then requests page 1 (up to 1000 items) with the stored token, or sends the user to
 * login when there is none. The response builds the adapter, and later pages arrive through the
 * load-more footer, appended both to the adapter and to dbmusiclist. The highlighted row, the
 * selected Song and the playing track are kept aligned by the row tap, the next button and the
 * RefreshLayoutEvent received over EventBus.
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

public class RecentPlay2Activity extends BaseActivity {
    /**
     * Null until the first page response arrives; the event handler and the next button check for
     * this before touching rows.
     */
    Rmwq2Adapter musicListAdapter;
    ImageView iv2;
    private TextView tv1, tv2;
    MyPopupMenu2 myPopupMenu1;
    /**
     * Next page number for load-more to request. Page 1 is fetched in onCreate, so this starts at
     * 2, and it rises only after a page has arrived.
     */
    int page = 2;
    /**
     * Every server item from every page loaded so far, in load order. A row tap rebuilds the whole
     * Song table from it, so the table holds all loaded pages, not just the first.
     */
    private List<MusicHotData> dbmusiclist = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so the check keeps it from
        // registering twice. Nothing unregisters in onStop, so events still arrive while the
        // screen is in the background, until it is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Posted just before unregistering, and only while registered, so that listeners can
            // reload from the database once this screen is gone.
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Moves the highlight to the row whose id equals the event id, then shows the pause icon and
     * the selected Song's name and singer. The loop clears only the first highlighted row with
     * another id and flags only the first unhighlighted row with that id, stopping once both are
     * done. For example, with rows of ids 5, 8 and 9, row 0 highlighted and an event id of 9, row
     * 0 is cleared and row 2 flagged. If no row matches, the old highlight is still removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent refreshLayoutEvent) {
        int id = refreshLayoutEvent.getId();
        // The list exists only once the first page has arrived; the bar below follows the event
        // either way.
        if (musicListAdapter != null) {
            List<RmwqBean2> myList = musicListAdapter.getData();
            boolean oldCleared = false;
            boolean newSet = false;
            for (int i = 0; i < myList.size(); i++) {
                if (myList.get(i).getIsclicked()) {
                    if (myList.get(i).getId() != id) {
                        if (oldCleared == false) {
                            myList.get(i).setIsclicked(false);
                            oldCleared = true;
                        }

                    }
                }
                // A row already highlighted with the event id is skipped here, so newSet stays
                // false and the loop runs to the end without changing anything.
                if (myList.get(i).getIsclicked() == false) {
                    if (myList.get(i).getId() == id) {
                        if (newSet == false) {
                            myList.get(i).setIsclicked(true);
                            newSet = true;
                        }

                    }
                }
                if (oldCleared == true && newSet == true) {
                    break;
                }
            }
            // The beans were changed in place, so the same list is handed back and every row is
            // redrawn.
            musicListAdapter.setNewInstance(myList);
            musicListAdapter.notifyDataSetChanged();
        }
        // The icon becomes pause whatever the list held. If no Song is flagged selected, the
        // labels keep their current text.
        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> songList;
        songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
    }


    /**
     * Sets up the bar, then starts the playlist request or goes to login, then builds a second
     * list with one fixed row. The order matters only for the bar: the database values are shown
     * first and the player's values then overwrite them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_recent_paly2);
        // Tapping anywhere on the bar opens the full player screen.
        findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecentPlay2Activity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        List<Song> songList;
        // The selected Song from the database fills the labels first. When a player exists, its
        // own song name and singer replace them just below.
        songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
        iv2 = findViewById(R.id.iv2);
        // The icon follows the shared player's state: pause while playing, play otherwise.
        if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
            iv2.setImageResource(R.mipmap.rmwu_pause);
            tv1.setText(MediaPlayerUtil.songName);
            tv2.setText(MediaPlayerUtil.songSinger);
        } else {
            if (MediaPlayerUtil.getMediaPlayer() != null) {
                tv1.setText(MediaPlayerUtil.songName);
                tv2.setText(MediaPlayerUtil.songSinger);
                iv2.setImageResource(R.mipmap.rmwq_play);
            } else {
                iv2.setImageResource(R.mipmap.rmwq_play);
            }
        }
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared player and swaps the icon to match its new state.
                if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                    MediaPlayerUtil.getMediaPlayer().pause();
                    iv2.setImageResource(R.mipmap.rmwq_play);
                } else {
                    MediaPlayerUtil.getMediaPlayer().start();
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }

            }
        });
        ImageView iv3 = findViewById(R.id.iv3);
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Next" button. If nothing is selected in the database, or the list has not
                // arrived, the click does nothing.
                List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
                if (songList.size() == 0 || musicListAdapter == null) {

                } else {
                    // Every selected Song is cleared first, so after the loop below at most the
                    // newly flagged one is selected.
                    List<Song> songList2;
                    songList2 = LitePal.where("isselected = ?", "1").find(Song.class);
                    for (int i = 0; i < songList2.size(); i++) {
                        Song song = songList2.get(i);
                        song.setSelected(false);
                        song.save();
                    }
                    // Finds the first highlighted row and moves the flag to the next row, wrapping
                    // to the top. For example, with 3 rows and row 2 highlighted, row 0 becomes
                    // highlighted. If no row is highlighted, the database selection is still
                    // cleared, but nothing plays.
                    List<RmwqBean2> myList = musicListAdapter.getData();
                    for (int i = 0; i < myList.size(); i++) {
                        RmwqBean2 rmwqBean = myList.get(i);
                        if (rmwqBean.getIsclicked()) {
                            rmwqBean.setIsclicked(false);
                            if (i != myList.size() - 1) {
                                myList.get(i + 1).setIsclicked(true);
                                List<Song> songList1;
                                // A row's id matches a Song's id2, since the tap handler saves
                                // each server id as id2. If no Song has that id2, the row is
                                // flagged but nothing plays.
                                songList1 = LitePal.where("id2=?", myList.get(i + 1).getId() + "").find(Song.class);
                                if (songList1 != null && songList1.size() > 0) {
                                    Song song1 = songList1.get(0);
                                    song1.setSelected(true);
                                    song1.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song1.getName(), song1.getSinger(), song1.getId2(), song1.getPath(), song1.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song1.getName());
                                    tv2.setText(song1.getSinger());
                                }
                            } else {
                                myList.get(0).setIsclicked(true);
                                List<Song> songList1;
                                songList1 = LitePal.where("id2=?", myList.get(0).getId() + "").find(Song.class);
                                if (songList1 != null && songList1.size() > 0) {
                                    Song song1 = songList1.get(0);
                                    song1.setSelected(true);
                                    song1.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song1.getName(), song1.getSinger(), song1.getId2(), song1.getPath(), song1.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song1.getName());
                                    tv2.setText(song1.getSinger());
                                }
                            }
                            // Stops after the first highlighted row, so the row just flagged is
                            // not advanced again within the same pass.
                            break;
                        }
                    }
                    musicListAdapter.setNewInstance(myList);
                    musicListAdapter.notifyDataSetChanged();

                }

            }
        });
        // Opens the song-list dialog screen.
        ImageView iv4 = findViewById(R.id.iv4);
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecentPlay2Activity.this, DialogMusicListActivity.class);
                startActivity(intent);
            }
        });
        // Without a stored token, no request is made and the user is sent to login instead.
        if (!SharedPreferencesUtil.getParam("token", "").equals("")) {
            // Asks for page 1 with a page size of 1000. The call runs on an io thread and the
            // result comes back on the main thread, where views may be touched.
            HttpClient.getInstance().getApiService()
                    .getMusicPlaylist(SharedPreferencesUtil.getParam("token", "").toString(), 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HttpObserver.getInstance().createObserver(
                            new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<MusicHotBean> data) {
                                    List<MusicHotData> music_data_all = data.getData().getData();
                                    //找到RecyclerView控件对象
                                    RecyclerView recyclerView = findViewById(R.id.rv_rmwq1);
                                    final List<RmwqBean2> music_datas = new ArrayList<>();
                                    // An empty result shows a toast, but the adapter is still
                                    // built and attached with no rows.
                                    if (music_data_all.size() == 0) {
                                        ToastUtil.show("暂无数据");
                                    }
                                    for (int i = 0; i < music_data_all.size(); i++) {
                                        MusicHotData musicHotData = music_data_all.get(i);
                                        // Each item goes into dbmusiclist and also becomes a row
                                        // that starts unhighlighted.
                                        dbmusiclist.add(musicHotData);
                                        music_datas.add(new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getTitle(), musicHotData.getSynopsis(), musicHotData.getC_name(), false));
                                    }
                                    //设置布局管理器
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecentPlay2Activity.this);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    //创建自定义的适配器对象
                                    musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, music_datas);
                                    musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                            getResources().getDrawable(R.mipmap.music_play_icon_left);
                                            // Builds a new list from the same bean objects (the
                                            // adapter's rows, with every page loaded so far), with
                                            // only the tapped position flagged.
                                            List<RmwqBean2> myList = new ArrayList<>();
                                            for (int i = 0; i < musicListAdapter.getData().size(); i++) {
                                                RmwqBean2 rmwqBean = musicListAdapter.getData().get(i);
                                                if (i != position) {
                                                    rmwqBean.setIsclicked(false);
                                                } else {
                                                    rmwqBean.setIsclicked(true);
                                                }
                                                myList.add(rmwqBean);
                                            }

                                            // The rebuilt list holds the same bean objects, so the
                                            // adapter gets them back in a new list with only the
                                            // tapped row flagged.
                                            musicListAdapter.setNewInstance(myList);

                                            // Wipes the table and saves one unselected Song for
                                            // each item in dbmusiclist, with the server id as id2.
                                            // This also drops any earlier selection.
                                            LitePal.deleteAll(Song.class);
                                            for (int i = 0; i < dbmusiclist.size(); i++) {
                                                MusicHotData musicHotData = dbmusiclist.get(i);
                                                Song song =
                                                        new Song(musicHotData.getTitle(), musicHotData.getSynopsis(), 0L, 0, musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getId(), false, musicHotData.getC_name());
                                                song.save();
                                            }
                                            // Clears any Song still flagged selected before the
                                            // tapped one is flagged.
                                            List<Song> songList2;
                                            songList2 = LitePal.where("isselected = ?", "1").find(Song.class);
                                            if (songList2.size() == 0) {

                                            } else {
                                                for (int i = 0; i < songList2.size(); i++) {
                                                    Song song = songList2.get(i);
                                                    song.setSelected(false);
                                                    song.save();
                                                }
                                            }
                                            // Finds the tapped row's Song by id2. The table was
                                            // just rebuilt from dbmusiclist, which holds an item
                                            // for every row, so get(0) is expected to find a
                                            // match.
                                            RmwqBean2 rmwqBean = (RmwqBean2) adapter.getItem(position);
                                            List<Song> songList1;
                                            songList1 = LitePal.where("id2=?", rmwqBean.getId() + "").find(Song.class);
                                            Song song1 = songList1.get(0);
                                            song1.setSelected(true);
                                            song1.save();
                                            // Starts the track, then puts the bar into the playing
                                            // state with that song's name and singer.
                                            MediaPlayerUtil.getMediaPlayer().player(song1.getName(), song1.getSinger(), song1.getId2(), song1.getPath(), song1.img);
                                            iv2.setImageResource(R.mipmap.rmwu_pause);
                                            tv1.setText(song1.getName());
                                            tv2.setText(song1.getSinger());
                                        }
                                    });
                                    // The load-more footer is wired only when the server reports
                                    // more than one page. With a single page, the list simply
                                    // ends.
                                    if (data.getData().getLast_page() > 1) {
                                        musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                            @Override
                                            public void onLoadMore() {
                                                musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                                // Requests the page number held in page, with the
                                                // same page size of 1000.
                                                HttpClient.getInstance().getApiService()
                                                        .getMusicPlaylist(SharedPreferencesUtil.getParam("token", "").toString(), page, 1000)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                                            @Override
                                                            public void onSuccess(BaseResponse<MusicHotBean> data) {
                                                                List<MusicHotData> music_data_all = data.getData().getData();
                                                                RecyclerView recyclerView = findViewById(R.id.rv_rmwq1);
                                                                final List<RmwqBean2> music_datas1 = new ArrayList<>();
                                                                for (int i = 0; i < music_data_all.size(); i++) {
                                                                    MusicHotData musicHotData = music_data_all.get(i);
                                                                    dbmusiclist.add(musicHotData);
                                                                    music_datas1.add(new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getTitle(), musicHotData.getSynopsis(), musicHotData.getC_name(), false));
                                                                }
                                                                // Appends the new rows after the loaded ones. A page
                                                                // shorter than per_page is taken as the last, and
                                                                // the footer shows its end state; otherwise the
                                                                // footer is ready for the next page. For example,
                                                                // with per_page 1000 and 400 items returned, loading
                                                                // stops.
                                                                musicListAdapter.addData(music_datas1);
                                                                if (music_datas1.size() < data.getData().getPer_page()) {
                                                                    musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                                                } else {
                                                                    musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                                                }
                                                                // Raised only here, after a page was added, so the
                                                                // next scroll asks for the following page.
                                                                page++;
                                                            }

                                                            @Override
                                                            public void onFailed(BaseResponse data) {
                                                                // page goes up only after a success: the
                                                                // footer offers to load the same page once more
                                                                musicListAdapter.getLoadMoreModule().loadMoreFail();
                                                            }
                                                        }));
                                            }
                                        });
                                        // Loading starts by itself when the footer scrolls into
                                        // view.
                                        musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);
                                        // 列表不满一屏时不触发加载更多
                                        musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                                    }
                                    // Attached only after the adapter and all its listeners are
                                    // set up.
                                    recyclerView.setAdapter(musicListAdapter);

                                }

                                @Override
                                public void onFailed(BaseResponse data) {
                                    // The list stays empty; a refusal from the server is told.
                                    if (data != null) {
                                        ToastUtil.show(data.getMsg() + "");
                                    }
                                }
                            }));
        } else {
            // Opens login with CLEAR_TOP and finishes this screen. finish does not return, so the
            // fixed list below is still built.
            Intent intent = new Intent(this, LoginActivity.class);
            //清除回退栈中目标活动之上的活动
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // A second list holding one fixed row. Tapping it opens the player screen, whatever row
        // was tapped.
        RecyclerView recyclerView2 = findViewById(R.id.rv_rmwq2);
        final List<RmwqBean> myList = new ArrayList<>();
        myList.add(new RmwqBean("2131689579", "Katchi", "Ofenbach/Nick Waterhouse - Katchi"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecentPlay2Activity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        RmwqAdapter2 myAdapter = new RmwqAdapter2(R.layout.item_rmwq, myList);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(RecentPlay2Activity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        recyclerView2.setAdapter(myAdapter);
    }


}
