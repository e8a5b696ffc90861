/*
 * Shows a scrollable song list fetched page by page from the server, a fixed one-row list, and a
 * player bar with the current song's name and singer, a play/pause toggle, a next button and a
 * list button. Tapping a song row rewrites the local LitePal Song table from every item fetched so
 * far, marks the tapped song selected, plays it and highlights its row. The Song row with
 * isselected set, the rows' isclicked flags and the shared media player together describe the
 * current song, and each handler here keeps them in step. While registered with EventBus, a
 * RefreshLayoutEvent moves the highlight to the song id the event carries.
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

public class Xgtj2Activity extends BaseActivity {

    /**
     * Next page for load-more to request; starts at 2 because onCreate fetches page 1 itself.
     */
    int page = 2;
    /**
     * Every item received so far, the first page and then each loaded-more page in order; a row
     * tap turns this whole list into Song rows, so the local table covers only pages loaded before
     * that tap.
     */
    private List<MusicHotData> dbmusiclist = new ArrayList<>();
    /**
     * Null until the first page arrives; its rows carry the isclicked flag that marks the playing
     * song's row, so the event handler and the next button check for null first.
     */
    Rmwq2Adapter musicListAdapter;
    /**
     * Player bar: tv1 holds the song name, tv2 the singer, and iv2 is the play/pause button.
     */
    private TextView tv1;
    private TextView tv2;
    ImageView iv2;
    MyPopupMenu2 myPopupMenu1;

    /**
     * The isRegistered check keeps a repeated onStart from registering twice, which EventBus
     * rejects.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * RefreshDbEvent is posted, and the subscriber released, only if this activity is still
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Moves the row highlight to the song whose id the event carries, then shows the pause icon
     * and the selected Song row's name and singer. At most one highlighted row with another id is
     * cleared and at most one row with the new id is highlighted, and the loop stops once both
     * have happened. Example: rows with ids 5 (highlighted), 7 and 9 and event id 9 clear row 5 at
     * index 0 and highlight row 9 at index 2. If row 9 was already highlighted, neither step fires
     * for it and the loop runs to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        int newid = event.getId();

        // The list exists only once the first page has arrived; the bar below follows the event
        // either way.
        if (musicListAdapter != null) {
            List<RmwqBean2> dataList = musicListAdapter.getData();
            boolean oldflag = true;
            boolean newflag = true;
            for (int i = 0; i < dataList.size(); i++) {
                RmwqBean2 bean2 = dataList.get(i);

                if (bean2.getIsclicked() && bean2.getId() != newid && oldflag) {
                    oldflag = false;
                    bean2.setIsclicked(false);
                }

                if (!bean2.getIsclicked() && bean2.getId() == newid && newflag) {
                    newflag = false;
                    bean2.setIsclicked(true);
                }
                if (!oldflag && !newflag) {
                    break;
                }
            }
            // The same list is handed back and redrawn in full, since the flags were changed in
            // place.
            musicListAdapter.setNewInstance(dataList);
            musicListAdapter.notifyDataSetChanged();
        }

        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
    }

    /**
     * Sets up the player bar from stored and live state, wires the bar's buttons, starts the
     * first-page request and fills the fixed second list; the song list and its adapter appear
     * only when the request returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_xgtj2);
        // Tapping the bar opens the full player screen.
        findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Xgtj2Activity.this, MusicPlayActivity.class);
                Xgtj2Activity.this.startActivity(intent);

            }
        });


        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        // Bar text first comes from the selected Song row; the checks below then replace it with
        // the media player's own song name and singer.
        List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }

        iv2 = findViewById(R.id.iv2);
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

        // Toggles playback and swaps the icon: pause while playing, play while paused.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                    MediaPlayerUtil.getMediaPlayer().pause();
                    iv2.setImageResource(R.mipmap.rmwq_play);
                } else {
                    MediaPlayerUtil.getMediaPlayer().start();
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }
            }
        });

        //完成下一首音乐的播放
        findViewById(R.id.iv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next does nothing when no Song row is selected, or before the list has arrived.
                List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);

                if (songs.size() == 0 || musicListAdapter == null) {
                } else {
                    // Every selected flag is cleared first, so the song picked below becomes the
                    // only selected Song row.
                    List<Song> songs1 = LitePal.where("isselected = ?", "1").find(Song.class);
                    for (int i = 0; i < songs1.size(); i++) {
                        Song song = songs1.get(i);
                        song.setSelected(false);
                        song.save();
                    }

                    List<RmwqBean2> dataList = musicListAdapter.getData();

                    // Moves the highlight from the first highlighted row to the row after it,
                    // wrapping to row 0 after the last. Example: with three rows and row 2
                    // highlighted, row 0 becomes highlighted and its song plays. The break leaves
                    // later rows untouched.
                    for (int i = 0; i < dataList.size(); i++) {
                        RmwqBean2 bean = dataList.get(i);
                        if (bean.getIsclicked()) {
                            bean.setIsclicked(false);
                            if (i != dataList.size() - 1) {
                                dataList.get(i + 1).setIsclicked(true);

                                // The Song table keys songs by the server id in id2. The lookup
                                // finds nothing for a row whose page loaded after the last row
                                // tap, since only a row tap writes the table; the highlight then
                                // moves but playback and the bar are left as they were.
                                List<Song> songList = LitePal.where("id2=?", "" + dataList.get(i + 1).getId()).find(Song.class);
                                if (songList != null && songList.size() > 0) {
                                    Song song = songList.get(0);
                                    song.setSelected(true);
                                    song.save();

                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            } else {
                                dataList.get(0).setIsclicked(true);
                                List<Song> songList = LitePal.where("id2=?", "" + dataList.get(0).getId()).find(Song.class);
                                if (songList != null && songList.size() > 0) {
                                    Song song = songList.get(0);
                                    song.setSelected(true);
                                    song.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            }
                            break;
                        }
                    }
                    musicListAdapter.setNewInstance(dataList);
                    musicListAdapter.notifyDataSetChanged();
                }

            }
        });

        findViewById(R.id.iv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xgtj2Activity.this, DialogMusicListActivity.class);
                Xgtj2Activity.this.startActivity(intent);
            }
        });

        //网络
        HttpClient.getInstance().getApiService().getMusicNew(1, 1000, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicHotBean> musicHotBeanBaseResponse) {
                        // Every returned item is appended to dbmusiclist and turned into an
                        // unhighlighted row; the adapter and its listeners are built only here, so
                        // a failed request leaves musicListAdapter null.
                        List<MusicHotData> musicHotBeans = musicHotBeanBaseResponse.getData().getData();
                        RecyclerView recyclerView = findViewById(R.id.rv_rmwq1);
                        List<RmwqBean2> music_datas = new ArrayList<>();

                        // An empty page only raises a toast; the adapter is still built, with no
                        // rows.
                        if (musicHotBeans.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        for (int i = 0; i < musicHotBeans.size(); i++) {
                            MusicHotData musicHotData = musicHotBeans.get(i);
                            dbmusiclist.add(musicHotData);
                            music_datas.add(new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getTitle(), musicHotData.getSynopsis(), musicHotData.getC_name(), false));
                        }

                        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(Xgtj2Activity.this);
                        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager1);
                        musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, music_datas);
                        // A row tap rebuilds the Song table from dbmusiclist, selects the tapped
                        // song, plays it and updates the bar.
                        musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                getResources().getDrawable(R.mipmap.music_play_icon_left);

                                List<RmwqBean2> list = new ArrayList<>();


                                // Exactly one row, the tapped position, ends up highlighted, out of
                                // the adapter's rows with every page loaded so far.
                                for (int i = 0; i < musicListAdapter.getData().size(); i++) {
                                    RmwqBean2 bean = musicListAdapter.getData().get(i);
                                    if (i != position) {
                                        bean.setIsclicked(false);
                                    } else {
                                        bean.setIsclicked(true);
                                    }
                                    list.add(bean);
                                }
                                musicListAdapter.setNewInstance(list);

                                // The table is emptied and refilled with one Song per fetched
                                // item, in fetch order, each storing the server id as id2, so the
                                // next button and the event handler can find any row loaded before
                                // this tap.
                                LitePal.deleteAll(Song.class);

                                for (int j = 0; j < dbmusiclist.size(); j++) {
                                    MusicHotData music = dbmusiclist.get(j);
                                    Song song = new Song(music.getTitle(), music.getSynopsis(), 0L, 0, music.getImage(), music.getUrl(), music.getId(), false, music.getC_name());
                                    song.save();
                                }

                                // Any Song still marked selected is cleared, so the tapped song
                                // becomes the only selected row.
                                List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
                                if (songs.size() == 0) {
                                } else {
                                    for (int i = 0; i < songs.size(); i++) {
                                        Song song = songs.get(i);
                                        song.setSelected(false);
                                        song.save();
                                    }
                                }

                                // Looks up the tapped row's song by its server id; the table was
                                // just rebuilt from dbmusiclist, which holds the item behind every
                                // row.
                                Song song = LitePal.where("id2=?", "" + ((RmwqBean2) adapter.getItem(position)).getId()).find(Song.class).get(0);
                                song.setSelected(true);
                                song.save();

                                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                iv2.setImageResource(R.mipmap.rmwu_pause);
                                tv1.setText(song.getName());
                                tv2.setText(song.getSinger());
                            }
                        });

                        // Load-more is wired only when the server reports more than one page.
                        // Auto-load fires as the list nears its end, and does not fire when the
                        // first page doesn't fill the screen.
                        if (musicHotBeanBaseResponse.getData().getLast_page() > 1) {
                            musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                    HttpClient.getInstance().getApiService().getMusicNew(page, 1000, 0).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<MusicHotBean> musicHotBeanBaseResponse) {
                                                    // New rows are appended after the existing ones and
                                                    // their items to dbmusiclist, keeping both in the
                                                    // same order.
                                                    List<MusicHotData> musicHotBeans = musicHotBeanBaseResponse.getData().getData();
                                                    RecyclerView recyclerView = findViewById(R.id.rv_rmwq1);
                                                    List<RmwqBean2> music_datas = new ArrayList<>();

                                                    for (int i = 0; i < musicHotBeans.size(); i++) {
                                                        MusicHotData musicHotData = musicHotBeans.get(i);
                                                        dbmusiclist.add(musicHotData);
                                                        music_datas.add(new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(), musicHotData.getTitle(), musicHotData.getSynopsis(), musicHotData.getC_name(), false));
                                                    }

                                                    musicListAdapter.addData(music_datas);
                                                    // A short page means the last one was reached: if
                                                    // per_page is 1000, a reply of 400 rows ends loading
                                                    // and the footer stops asking, while a full 1000
                                                    // lets the next scroll request the next page.
                                                    if (music_datas.size() < musicHotBeanBaseResponse.getData().getPer_page()) {
                                                        musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                                    } else {
                                                        musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                                    }
                                                    page += 1;
                                                }

                                                @Override
                                                public void onFailed(BaseResponse musicHotBeanBaseResponse) {
                                                    // page goes up only after a success: the footer
                                                    // offers to load the same page once more
                                                    musicListAdapter.getLoadMoreModule().loadMoreFail();
                                                }
                                            }));
                                }
                            });
                            musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);
                            musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }
                        // Attached only after the click and load-more listeners are in place.
                        recyclerView.setAdapter(musicListAdapter);

                    }

                    @Override
                    public void onFailed(BaseResponse musicHotBeanBaseResponse) {
                        // The list stays empty; a refusal from the server is told.
                        if (musicHotBeanBaseResponse != null) {
                            ToastUtil.show(musicHotBeanBaseResponse.getMsg() + "");
                        }
                    }
                }));


        //舞蹈编排
        RecyclerView recyclerView1 = findViewById(R.id.rv_rmwq2);
        // A fixed one-row list; tapping its row opens the player screen whatever the row.
        List<RmwqBean> list = new ArrayList<>();
        list.add(new RmwqBean("2131689579", "Katchi", "Ofenbach/Nick Waterhouse - Katchi"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        RmwqAdapter2 rm1 = new RmwqAdapter2(R.layout.item_rmwq, list);
        rm1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(Xgtj2Activity.this, MusicPlayActivity.class);
                Xgtj2Activity.this.startActivity(intent);
            }
        });
        recyclerView1.setAdapter(rm1);
    }


}
