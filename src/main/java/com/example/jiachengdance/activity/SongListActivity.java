/*
 * Shows a paged song list whose source depends on the "Title" extra: hot songs, new songs, the
 * token-based recently played list, or otherwise the contents of the folder given by "FolderID".
 * getServerData appends the current page to the adapter, and the load-more listener moves page
 * forward until it reaches the last_page reported by the server. EventBus events about the playing
 * song mark one row and refresh PlayControlView; they are received from onStart until onDestroy,
 * which also posts RefreshDbEvent. When the adapter's isSaveData is set, each loaded song is also
 * saved locally as a Song.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.Rmwq2Adapter;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MusicHotBean;
import com.example.jiachengdance.http.beans.MusicHotData;
import com.example.jiachengdance.myview.PlayControlView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListActivity extends BaseActivity {
    TextView labTitle;
    RecyclerView lv;
    PlayControlView plControl;
    Rmwq2Adapter adapter;
    List<RmwqBean2> mData = new ArrayList<>();
    //加载更多
    BaseLoadMoreModule loadMoreModule;
    /**
     * page is 1-based and is raised before each load-more request. last_page is overwritten by
     * every response, and loading stops once the two are equal.
     */
    int page = 1;
    int last_page = 1;
    /**
     * onCreate always overwrites this with the "FolderID" extra, which defaults to 0 when missing;
     * only the folder request uses it.
     */
    private  int folderid=1;
    /**
     * getServerData calls title.equals, so the "Title" extra must be present or the first load
     * fails.
     */
    private String title="";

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
            // RefreshDbEvent is posted only while still registered, so it goes out at most once,
            // just before unregistering.
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent eventBean) {
        // Only the row whose id matches is marked; every other row is cleared. The whole list is
        // redrawn because any row's state may have changed.
        int id = eventBean.getId();
        for (RmwqBean2 dataBean : mData) {
            if (dataBean.getId() == id) {
                dataBean.setIsclicked(true);
            } else {
                dataBean.setIsclicked(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        plControl.ShowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(RefreshSongStateEven eventBean) {
        // Every flag is cleared first, then the matching song takes the play state. A paused song
        // therefore shows as not clicked, and only one row can be marked.
        for (RmwqBean2 dataBean : mData) {
            dataBean.setIsclicked(false);
            if (dataBean.getId() == eventBean.songid) {
                dataBean.setIsclicked(eventBean.playstate);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The play icon follows the player once the song has started or paused.
        plControl.ShowState();
        plControl.RotateImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();//ActionBar隐藏
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_songlist);
        title=getIntent().getStringExtra("Title");
        folderid = getIntent().getIntExtra("FolderID",0);
        labTitle=findViewById(R.id.labTitle);
        lv=findViewById(R.id.rv_rmwq1);
        plControl=findViewById(R.id.pl_Control);
        labTitle.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter is built on mData, and loadMoreModule is kept so the request callbacks can
        // report the load-more state.
        adapter = new Rmwq2Adapter(R.layout.item_music_new, mData,true);
        loadMoreModule = adapter.getLoadMoreModule();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(layoutManager);
        lv.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the last page. For example, with last_page 3 and page 3 nothing is
                // requested; with page 2, page becomes 3 before the call, and onFailed lowers it
                // again if the call fails.
                if (page == last_page){
                    return;
                }
                page+=1;
                getServerData();//加载更多的时候调用接口
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Tapping a row triggers that row's play button, so a tap and the button run the
                // same play logic in the adapter.
                view.findViewById(R.id.iv_play).callOnClick();
            }
        });
        // Loads the first page; later pages come only from the load-more listener.
        getServerData();
    }
    private void getServerData() {
        // The endpoint is chosen from the title. Hot and new songs need no token; "最近播放" uses the
        // playlist call, and any other title falls through to the folder call with folderid.
        Observable<BaseResponse<MusicHotBean>> request = null;
        if (title.equals("热门舞曲")) {
            request = HttpClient.getInstance().getApiService().musichot(page, AppConfig.LoadMusicCount, 0);
        } else if (title.equals("新歌推荐")) {
            request = HttpClient.getInstance().getApiService().getMusicNew(page, AppConfig.LoadMusicCount, 0);
        } else {
            String token = AppConfig.Token();
            if(title.equals("最近播放")){
                request = HttpClient.getInstance().getApiService().getMusicPlaylist(token,page,AppConfig.LoadMusicCount);
            }else{
            request = HttpClient.getInstance().getApiService().foldermusic(folderid, token, page, AppConfig.LoadMusicCount);}
        }
        request.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
            @Override
            public void onSuccess(BaseResponse<MusicHotBean> response) {

                MusicHotBean data = response.getData();
                List<MusicHotData> datas = data.getData();
                // Each response sets last_page, so a list that grows on the server extends paging.
                last_page = data.getLast_page();
                // Rows are appended with addData, so pages add up after earlier ones. When
                // isSaveData is set, each song is also written locally with save as it arrives.
                if(adapter.isSaveData) {
                    for (MusicHotData songsBean : datas) {
                        adapter.addData(new RmwqBean2(songsBean.getId(), songsBean.getImage(), songsBean.getUrl(), songsBean.getTitle(), songsBean.getSynopsis(), songsBean.getC_name(), false));

                        Song db_song = new Song(songsBean.getTitle(), songsBean.getSynopsis(), 0L, 0, songsBean.getImage(), songsBean.getUrl(), songsBean.getId(), false, songsBean.getC_name());
                        db_song.save();
                    }
                }else {
                    for (MusicHotData songsBean : datas) {
                        adapter.addData(new RmwqBean2(songsBean.getId(), songsBean.getImage(), songsBean.getUrl(), songsBean.getTitle(), songsBean.getSynopsis(), songsBean.getC_name(), false));
                    }
                }
                // The toast appears when the list is still empty after this response, for example
                // when the first page returns no songs.
                if (mData.size() == 0) {
                    ToastUtil.show("暂无数据");
                }
                // With page 2 of 3, loadMoreComplete lets the footer ask for page 3; with page 3
                // of 3, loadMoreEnd shows that nothing is left.
                if (page < last_page) {
                    loadMoreModule.loadMoreComplete();//加载完成时调用
                } else {
                    loadMoreModule.loadMoreEnd();//全部加载完成时调用
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (response != null) {
                    ToastUtil.show("" + response.getMsg());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever activity returns, the highlighted row is re-synced to MediaPlayerUtil.songID,
        // cast to int, through the same path as a RefreshLayoutEvent.
        onMessageEvent(new RefreshLayoutEvent((int) MediaPlayerUtil.songID));
    }

}
