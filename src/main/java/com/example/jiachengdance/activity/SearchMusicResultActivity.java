/*
 * Lists music search results for the "key" extra and plays them through a bottom bar. The first
 * request asks for page 1 with 1000 items. Each row tap deletes the LitePal Song table, saves
 * every result loaded so far, marks the Song whose id2 matches the tapped row as selected and
 * plays it with MediaPlayerUtil. The row flag `isclicked` and the Song column `isselected` are
 * moved together so the highlighted row and the selected song stay the same item. The bar shows
 * the selected song's name and singer and toggles play and pause. It skips to the next row,
 * wrapping to the first, and opens MusicPlayActivity or DialogMusicListActivity. A
 * RefreshLayoutEvent moves the highlight to the row with the given id, and a new search restarts
 * this screen with the new key.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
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
import com.example.jiachengdance.searchview.BaseSearchView2;
import com.example.jiachengdance.searchview.OnSearchListener;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 搜索乐曲结果界面
 */
public class SearchMusicResultActivity extends BaseActivity {
    /**
     * Stays null until the first search reply succeeds; the skip button checks for this before
     * using it.
     */
    Rmwq2Adapter musicListAdapter;
    /**
     * Next page load-more will request; page 1 is fetched in onCreate.
     */
    int page = 2;
    private TextView tv1;
    private TextView tv2;
    /**
     * Every MusicHotData received, from the first page and from later pages, in arrival order; a
     * row tap copies all of it into the Song table.
     */
    private List<MusicHotData> dbmusiclist = new ArrayList<>();

    /**
     * onStart runs each time the screen becomes visible, so the isRegistered check keeps EventBus
     * from registering this activity twice.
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
        // The RefreshDbEvent goes out only if this activity is still registered, and is posted
        // before unregistering.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // 在结束的时候 发送更新通知，以刷新db
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears the first highlighted row whose id differs from the event's and highlights the first
     * row with that id, stopping once both are done. With rows 7 (highlighted), 9 and 12 and event
     * id 12, row 7 is cleared, row 12 is set and the loop ends. If the row with the event id is
     * already the highlighted one, the first flag is never set and the loop runs to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent refreshLayoutEvent) {
        int id = refreshLayoutEvent.getId();
        // Reads the adapter's list directly, so this handler needs the first search reply to have
        // arrived.
        List<RmwqBean2> data = musicListAdapter.getData();
        boolean flag0 = false;
        boolean flag1 = false;
        for (int i = 0; i < data.size(); i++) {
            RmwqBean2 rmwqBean2 = data.get(i);
            if (rmwqBean2.getIsclicked()) {
                if (rmwqBean2.getId() != id) {
                    if (!flag0) {
                        rmwqBean2.setIsclicked(false);
                        flag0 = true;
                    }
                }
            }

            // Checked after the first block, so a row cleared just above is still compared by id
            // here; only a row whose id equals the event id can be set.
            if (!rmwqBean2.getIsclicked()) {
                if (rmwqBean2.getId() == id) {
                    if (!flag1) {
                        rmwqBean2.setIsclicked(true);
                        flag1 = true;
                    }
                }
            }
            if (flag0 && flag1) {
                break;
            }
        }
        // The same list is handed back and redrawn so the changed flags show on screen.
        musicListAdapter.setNewInstance(data);
        musicListAdapter.notifyDataSetChanged();
        // The bar switches to the pause icon and reloads its labels from the selected Song row.
        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songs.size() > 0) {
            Song song = songs.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }

    }

    public BaseSearchView2 view1;
    private EditText et;
    private ImageView iv;
    ImageView iv2;

    String key = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //设置沉浸式状态栏和状态栏字体颜色
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_search_music_result);
        view1 = findViewById(R.id.sv_default);
        et = view1.findViewById(R.id.edt_search);
        iv = view1.findViewById(R.id.iv_search);
        key = getIntent().getStringExtra("key");
        et.setText(key);
        // The first request further down uses `key` as read here; a new search does not change it
        // in place.
        view1.lostRocus();
        // A new search opens this screen again with the new key.
        view1.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                Intent intent = new Intent(SearchMusicResultActivity.this, SearchMusicResultActivity.class);
                // The new screen gets the edit box text as its key, and finish() keeps the old
                // results out of the back stack.
                intent.putExtra("key", et.getText().toString());
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchMusicResultActivity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        // Labels start from the first selected Song row and are overwritten below when the player
        // reports a song.
        List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songs.size() > 0) {
            Song song = songs.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());

        }
        iv2= findViewById(R.id.iv2);
        // When the player is playing, the bar shows the pause icon and MediaPlayerUtil's stored
        // name and singer. Otherwise it shows the play icon, with those labels only if a player
        // object exists.
        if(MediaPlayerUtil.getMediaPlayer().isPlay()){
            iv2.setImageResource(R.mipmap.rmwu_pause);
            tv1.setText(MediaPlayerUtil.songName);
            tv2.setText(MediaPlayerUtil.songSinger);
        }else{
            if(MediaPlayerUtil.getMediaPlayer()!= null){
                tv1.setText(MediaPlayerUtil.songName);
                tv2.setText(MediaPlayerUtil.songSinger);
                iv2.setImageResource(R.mipmap.rmwq_play);
            }else{
                iv2.setImageResource(R.mipmap.rmwq_play);
            }
        } iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon always shows the opposite action of the current player state.
                if(MediaPlayerUtil.getMediaPlayer().isPlay()){
                    MediaPlayerUtil.getMediaPlayer().pause();
                    iv2.setImageResource(R.mipmap.rmwq_play);
                }else{
                    MediaPlayerUtil.getMediaPlayer().start();
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }

            }
        });
        ImageView ivflash = findViewById(R.id.iv3);
        ivflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No list before the search reply (or after it failed): nothing to move to.
                if (musicListAdapter == null)
                    return;
                // Does nothing unless a Song row is marked selected. When one is, every selected
                // row is cleared first, so at most the one chosen below is selected afterwards.
                List<Song> songlist = LitePal.where("isselected = ?", "1").find(Song.class);
                if (songlist.size() != 0) {
                    List<Song> songlist2 = LitePal.where("isselected = ?", "1").find(Song.class);
                    for (int i = 0; i < songlist2.size(); i++) {
                        Song song = songlist2.get(i);
                        song.setSelected(false);
                        song.save();
                    }
                    // Moves the highlight from the first highlighted row to the next one, wrapping
                    // the last row to the first: with 3 rows and index 2 highlighted, index 0
                    // becomes highlighted. If no row is highlighted, the songs are deselected and
                    // nothing plays.
                    List<RmwqBean2> data = musicListAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        RmwqBean2 rmwqBean2 = data.get(i);
                        if (rmwqBean2.getIsclicked()) {
                            rmwqBean2.setIsclicked(false);
                            if (i != data.size() - 1) {
                                data.get(i + 1).setIsclicked(true);
                                long id = data.get(i + 1).getId();
                                // The Song is found by matching id2 to the row's id; if none
                                // matches, the row is highlighted but playback and labels are
                                // unchanged.
                                List<Song> songs = LitePal.where("id2=?", "" + id).find(Song.class);
                                if (songs != null && songs.size() > 0) {
                                    Song song = songs.get(0);
                                    song.setSelected(true);
                                    song.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }

                            } else {
                                data.get(0).setIsclicked(true);
                                long id = data.get(0).getId();
                                List<Song> songs = LitePal.where("id2=?", "" + id).find(Song.class);
                                if (songs != null && songs.size() > 0) {
                                    Song song = songs.get(0);
                                    song.setSelected(true);
                                    song.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            }
                            // Only the first highlighted row is moved; later rows are not
                            // examined.
                            break;
                        }
                    }
                    musicListAdapter.setNewInstance(data);
                    musicListAdapter.notifyDataSetChanged();
                }
            }

        });
        // This local ImageView hides the `iv` field inside onCreate.
        ImageView iv = findViewById(R.id.iv4);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchMusicResultActivity.this, DialogMusicListActivity.class);
                startActivity(intent);
            }
        });


        //获取乐曲列表
        HttpClient.getInstance().getApiService().musicsearch(key,1,1000).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance()
                        .createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<MusicHotBean> value) {
                                List<MusicHotData> musicsearchData = value.getData().getData();
                                RecyclerView rv1 = findViewById(R.id.rv_rmwq1);
                                List<RmwqBean2> music_datas = new ArrayList();
                                for (int j = 0; j < musicsearchData.size(); j++) {
                                    MusicHotData musicHotData = musicsearchData.get(j);
                                    // Raw results are kept alongside the rows so a tap can rebuild
                                    // the Song table from them.
                                    dbmusiclist.add(musicHotData);
                                    RmwqBean2 goodBean = new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(),
                                            musicHotData.getTitle(), musicHotData.getSynopsis(),musicHotData.getC_name(), false);
                                    music_datas.add(goodBean);
                                }

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchMusicResultActivity.this);
                                //设置为纵向滑动模式
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rv1.setLayoutManager(linearLayoutManager);
                                // Assigning the field here is what lets the skip button and
                                // RefreshLayoutEvent reach the list.
                                musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, music_datas);
                                musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        getResources().getDrawable(R.mipmap.music_play_icon_left);
                                        List<RmwqBean2> data = new ArrayList<>();
                                        // Only the tapped position stays highlighted; every other
                                        // item is cleared. The adapter's list holds every page
                                        // loaded so far (a tap swaps it for a new one).
                                        for (int i1 = 0; i1 < musicListAdapter.getData().size(); i1++) {
                                            RmwqBean2 rmwqBean2 = musicListAdapter.getData().get(i1);
                                            if (i1 != position) {
                                                rmwqBean2.setIsclicked(false);
                                            } else {
                                                rmwqBean2.setIsclicked(true);
                                            }
                                            data.add(rmwqBean2);
                                        }
                                        // Swapping in a new list object drops nothing, since every
                                        // loaded row is copied into it with its flag updated.
                                        musicListAdapter.setNewInstance(data);
                                        // The Song table is emptied and refilled from dbmusiclist
                                        // on every tap, so it always mirrors all results loaded so
                                        // far.
                                        LitePal.deleteAll(Song.class);
                                        for (int i1 = 0; i1 < dbmusiclist.size(); i1++) {
                                            MusicHotData dbitem = dbmusiclist.get(i1);
                                            Song song = new Song(dbitem.getTitle(), dbitem.getSynopsis(), 0, 0, dbitem.getImage(), dbitem.getUrl(), dbitem.getId(), false,dbitem.getC_name());
                                            song.save();
                                        }
                                        // Any row still marked selected after the rebuild is
                                        // cleared, so only the tapped song is selected below.
                                        List<Song> songlist = LitePal.where("isselected = ?", "1").find(Song.class);
                                        if (songlist.size() != 0) {
                                            for (int i1 = 0; i1 < songlist.size(); i1++) {
                                                Song song = songlist.get(i1);
                                                song.setSelected(false);
                                                song.save();
                                            }
                                        }
                                        //记得要传位置
                                        RmwqBean2 mDataBean = (RmwqBean2) adapter.getItem(position);
                                        // Takes the first Song whose id2 equals the tapped row's
                                        // id; the rebuild above saved one Song for each received
                                        // item.
                                        List<Song> songs = LitePal.where("id2=?", "" + mDataBean.getId()).find(Song.class);
                                        Song song = songs.get(0);
                                        song.setSelected(true);
                                        song.save();
                                        // Playback starts from the Song row's stored data, and the
                                        // bar then shows the pause icon and that song's labels.
                                        MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);

                                        iv2.setImageResource(R.mipmap.rmwu_pause);
                                        tv1.setText(song.getName());
                                        tv2.setText(song.getSinger());
                                    }
                                });
                                // Load-more is wired only when the server reports more than one
                                // page.
                                if (value.getData().getLast_page() > 1){
                                    musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener(){
                                        @Override
                                        public void onLoadMore() {
                                            musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                            //拉取下一页
                                            HttpClient.getInstance().getApiService().musicsearch(key,page,1000).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(HttpObserver.getInstance()
                                                            .createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                                                @Override
                                                                public void onSuccess(BaseResponse<MusicHotBean> response) {
                                                                    List<MusicHotData> musicsearchData = response.getData().getData();
                                                                    RecyclerView rv12 = findViewById(R.id.rv_rmwq1);
                                                                    List<RmwqBean2> music_data2 = new ArrayList();
                                                                    for (int j = 0; j < musicsearchData.size(); j++) {
                                                                        MusicHotData musicHotData = musicsearchData.get(j);
                                                                        // Added here as well, so the next row tap also saves
                                                                        // songs from this page into the Song table.
                                                                        dbmusiclist.add(musicHotData);
                                                                        RmwqBean2 goodBean = new RmwqBean2(musicHotData.getId(), musicHotData.getImage(), musicHotData.getUrl(),
                                                                                musicHotData.getTitle(), musicHotData.getSynopsis(),musicHotData.getC_name(), false);
                                                                        music_data2.add(goodBean);
                                                                    }
                                                                    // Appends the new rows without touching the
                                                                    // highlight flags of the rows already shown.
                                                                    musicListAdapter.addData(music_data2);
                                                                    // 分页加载，如果adapter加载的数量小于设置的分页大小
                                                                    if (music_data2.size() < response.getData().getPer_page()) {
                                                                        // 结束load more
                                                                        musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                                                    } else {
                                                                        // 调用load more complete
                                                                        musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                                                    }
                                                                    // Raised only after a successful reply, so a page
                                                                    // that comes back with fewer than per_page rows
                                                                    // still moves `page` on, though load-more has ended.
                                                                    page++;
                                                                }

                                                                @Override
                                                                public void onFailed(BaseResponse response) {
                                                                    // page is unchanged: the footer offers it again
                                                                    musicListAdapter.getLoadMoreModule().loadMoreFail();
                                                                }
                                                            }));
                                        }
                                    });
                                    // 滑动到底部时自动加载更多
                                    musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);
                                    // 数据未满一页时不加载更多
                                    musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                                }
                                // Installed only after both listeners are set; before this the
                                // RecyclerView has no adapter.
                                rv1.setAdapter(musicListAdapter);
                            }

                            // A failed first request leaves musicListAdapter null, so the skip
                            // button returns early.
                            @Override
                            public void onFailed(BaseResponse value) {

                            }
                        }));

    }
}
