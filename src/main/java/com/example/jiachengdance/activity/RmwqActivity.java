/*
 * Shows a paged list of hot songs from the server, mirrors each one into the LitePal Song table,
 * and drives a bottom playback bar through MediaPlayerUtil. onCreate empties the Song table, wires
 * the bar and the list, then requests page 1. getServerData appends each page to the adapter and
 * saves a matching Song keyed by id2, which item taps and the next-track button later look up to
 * play. The highlight lives in each RmwqBean2's isclicked flag and the current track is the Song
 * row with isselected set, and the handlers update both together. A RefreshLayoutEvent moves the
 * highlight to a given id, and a RefreshDbEvent is posted while the screen is destroyed.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.CircleBitmapTarget;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.Rmwq2Adapter;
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
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class RmwqActivity extends BaseActivity {
    Rmwq2Adapter adapter;
    RecyclerView lv;
    /**
     * The list handed to the adapter when it is built; adapter.addData grows this same list, so
     * getServerData's empty check reads the loaded items here.
     */
    private List<RmwqBean2> mData = new ArrayList<>();
    /**
     * page is the last page requested; last_page is the page count from the latest response and
     * stays 1 until a response arrives.
     */
    int page = 1;
    int last_page = 1;
    TextView tv1, tv2;
    ImageView iv1, iv2;
    View music_control;
    /**
     * The adapter's load-more footer; getServerData reports complete, end or fail on it after each
     * request.
     */
    BaseLoadMoreModule loadMoreModule ;
    /**
     * onStart can run many times in the activity's life and EventBus throws on a second
     * registration, hence the isRegistered check. Unregistering waits for onDestroy, so events
     * still arrive while the screen is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // RefreshDbEvent goes out only while still registered, just before unregistering.
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Moves the highlight to the item whose id equals the event id. The first highlighted item
     * with another id is cleared, the first unhighlighted match is set, and the loop stops once
     * both have happened. With ids 5, 7, 9, item 7 highlighted and event id 9, item 7 is cleared,
     * item 9 is set, and the loop ends. The bar then shows the pause icon and the name and singer
     * of the first selected Song row, if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        int id = event.getId();
        List<RmwqBean2> data = adapter.getData();
        boolean set0 = false;
        boolean set1 = false;
        for (int i = 0; i < data.size(); i++) {
            RmwqBean2 rmwqBean = data.get(i);
            boolean isClicked = rmwqBean.getIsclicked();
            if (isClicked && rmwqBean.getId() != id && !set0) {
                rmwqBean.setIsclicked(false);
                set0 = true;
            }
            if (rmwqBean.getId() == id && !isClicked && !set1) {
                rmwqBean.setIsclicked(true);
                set1 = true;
            }
            if (set0 && set1) {
                break;
            }
        }
        adapter.setNewInstance(data);
        adapter.notifyDataSetChanged();
        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songs.size() > 0) {
            Song song = songs.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_rmwq);
        // Empties the Song table so it holds only the rows getServerData saves for this list; the
        // id2 lookups below rely on those rows.
        LitePal.deleteAll(Song.class);
        InitControl();
        ImageView iv3 = findViewById(R.id.iv3);
        // Next track, which does nothing unless some Song is selected. It clears every selected
        // flag in the table, finds the first highlighted item, moves the highlight to the
        // following item (wrapping to index 0 after the last one), and plays the Song whose id2
        // equals that item's id. With three items and index 2 highlighted, index 0 becomes the
        // current track.
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
                if(songs.size()==0){
                    return;
                }
                List<Song> songs2 = LitePal.where("isselected = ?", "1").find(Song.class);
                for (int i = 0; i < songs2.size(); i++) {
                    Song s = songs2.get(i);
                    s.setSelected(false);
                    s.save();
                }
                List<RmwqBean2> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    RmwqBean2 r = data.get(i);
                    if (r.getIsclicked()) {
                        r.setIsclicked(false);
                        if (i != data.size() - 1) {
                            data.get(i + 1).setIsclicked(true);
                            List<Song> list = LitePal.where("id2=?", data.get(i + 1).getId() + "").find(Song.class);
                            // If no Song row has this id2, the highlight still moves but nothing
                            // is selected or played.
                            if (list != null && list.size() > 0) {
                                Song song = list.get(0);
                                song.setSelected(true);
                                song.save();
                                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger()
                                        , song.getId2(), song.getPath(), song.img);
                                setSongDetail();
                                iv2.setImageResource(R.mipmap.rmwu_pause);
                            }
                        } else {
                            data.get(0).setIsclicked(true);
                            List<Song> list = LitePal.where("id2=?", data.get(0).getId() + "").find(Song.class);
                            if (list != null && list.size() > 0) {
                                Song song = list.get(0);
                                song.setSelected(true);
                                song.save();
                                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger()
                                        , song.getId2(), song.getPath(), song.img);
                                setSongDetail();
                                iv2.setImageResource(R.mipmap.rmwu_pause);
                            }
                        }
                        break;
                    }
                }
                adapter.setNewInstance(data);
                adapter.notifyDataSetChanged();
            }
        });
        ImageView iv4 = findViewById(R.id.iv4);
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RmwqActivity.this, DialogMusicListActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.rv_rmwq1);
        // The adapter takes mData as its list; loadMoreModule keeps the footer that getServerData
        // reports to after each page.
        adapter = new Rmwq2Adapter(R.layout.item_rmwq, mData);
        loadMoreModule = adapter.getLoadMoreModule();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(mLayoutManager);
        lv.setAdapter(adapter);
        // Stops at the last page known from the server. Otherwise page is raised before the
        // request, and onFailed lowers it again on failure. With last_page 3, reaching the end
        // while on page 1 requests page 2.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (page == last_page) {
                    return;
                }
                page++;
                getServerData();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Clears every flag first so only the tapped item stays highlighted. The lookup
                // expects getServerData to have saved a Song with this id2, and get(0) throws on
                // an empty result. The Song is marked selected, as next-track reads it (player()
                // does not when the song already plays).
                for (RmwqBean2 bean : mData) {
                    bean.setIsclicked(false);
                }
                RmwqBean2 bean = mData.get(i);
                Song song = LitePal.where("id2=?", bean.getId() + "").find(Song.class).get(0);
                song.setSelected(true);
                song.save();
                bean.setIsclicked(true);
                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger()
                        , song.getId2(), song.getPath(), song.img);
                setSongDetail();
                iv2.setImageResource(R.mipmap.rmwu_pause);
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
        // Loads page 1; the list stays empty until the response is handled on the main thread.
        getServerData();
    }

    /**
     * Binds the bottom playback bar. Tapping the bar opens MusicPlayActivity, and its text starts
     * from the first selected Song row if there is one. iv2 toggles the shared player between
     * pause and start and swaps its icon to match.
     */
    private void InitControl() {
        this.music_control = findViewById(R.id.music_control);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        music_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RmwqActivity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songs.size() > 0) {
            Song song = songs.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
        // When this condition is false, setSongDetail fills the bar from the player's current
        // track details.
        if (!MediaPlayerUtil.getMediaPlayer().isPlay() && MediaPlayerUtil.getMediaPlayer() == null) {
            iv2.setImageResource(R.mipmap.rmwq_play);
        } else {
            setSongDetail();
        }
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                    MediaPlayerUtil.getMediaPlayer().pause();
                    iv2.setImageResource(R.mipmap.rmwq_play);
                } else {
                    MediaPlayerUtil.getMediaPlayer().start();
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }
            }
        });
    }

    /**
     * 在底部播放栏显示当前歌曲信息
     */
    private void setSongDetail() {
        // Reads the track details that MediaPlayerUtil keeps in static fields. The cover is loaded
        // only for a non-empty URL, so an earlier cover stays in place otherwise. The icon follows
        // the player; a song just handed to it is still preparing, so the callers that start one
        // show the pause icon after this.
        if (MediaPlayerUtil.getMediaPlayer() == null) {
            return;
        }
        tv1.setText(MediaPlayerUtil.songName);
        tv2.setText(MediaPlayerUtil.songSinger);
        iv2.setImageResource(MediaPlayerUtil.getMediaPlayer().isPlay() ? R.mipmap.rmwu_pause : R.mipmap.rmwq_play);
        if (!TextUtils.isEmpty(MediaPlayerUtil.songImgUrl)) {
            Glide.with(this).load(MediaPlayerUtil.songImgUrl).transform(new CircleBitmapTarget(this)).into(iv1);
        }
    }

    /**
     * Requests the page numbered page, with AppConfig.LoadMusicCount items, on an IO thread, and
     * handles the result on the main thread, where the adapter and views can be changed.
     */
    private void getServerData() {
        HttpClient.getInstance().getApiService().musichot(page, AppConfig.LoadMusicCount, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicHotBean> baseDataBean) {
                        MusicHotBean musicPage = baseDataBean.getData();
                        List<MusicHotData> data = musicPage.getData();
                        // last_page is refreshed from every response, so the load-more limit
                        // follows the server.
                        last_page = musicPage.getLast_page();
                        // Each entry becomes an unhighlighted list item plus an unselected Song
                        // row whose id2 is the entry id, which item taps and next-track use to
                        // find it. Pages are added to the list and never replace it.
                        for (MusicHotData datum : data) {
                            RmwqBean2 item = new RmwqBean2(datum.getId(), datum.getImage(), datum.getUrl(),
                                    datum.getTitle(), datum.getSynopsis(), datum.getC_name(), false);
                            adapter.addData(item);
                            Song song = new Song(datum.getTitle(), datum.getSynopsis(), 0,0,
                                    datum.getImage(), datum.getUrl(), datum.getId(),
                                    false, datum.getC_name());
                            song.save();
                        }
                        // mData is the adapter's list, so this toast shows only while no page so
                        // far has brought any item.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // More pages remain while page is below last_page. With last_page 3, pages
                        // 1 and 2 keep load-more open and page 3 ends it, after which the footer
                        // no longer asks for more.
                        if(page<last_page){
                            loadMoreModule.loadMoreComplete();
                        }else{
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            ToastUtil.show("" + baseResponse.getMsg());
                        }
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }
}
