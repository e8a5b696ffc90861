/*
 * Shows a music list fetched from the server by the category id in the "id" argument, plus a
 * bottom bar with the current song's name and singer and play/pause, next and list buttons. Each
 * loaded page is turned into RmwqBean2 rows for the adapter, and its raw items are also kept in
 * dbmusiclist. Tapping a row rebuilds the LitePal Song table from dbmusiclist, marks the tapped
 * Song as selected and plays it through MediaPlayerUtil. The next button and incoming
 * RefreshLayoutEvents move the single clicked flag through the rows and refresh the bar from the
 * selected Song. A second list below holds one fixed entry that opens the player screen.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.DialogMusicListActivity;
import com.example.jiachengdance.activity.MusicPlayActivity;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Fields are shared between click listeners, the EventBus handler and network callbacks, and all
 * of these run on the main thread: the observers switch to it with observeOn, and the handler uses
 * ThreadMode.MAIN.
 */
public class QiaQiaTjFragment extends Fragment {

    /**
     * Bottom bar labels: tv1 holds the song name and tv2 the singer.
     */
    private TextView tv1, tv2;
    /**
     * Stays null until the first page arrives, because it is only built in that success callback;
     * the next button and the event handler check for null before touching it.
     */
    Rmwq2Adapter musicListAdapter;
    /**
     * Play/pause button; its icon shows pause while playing and play otherwise.
     */
    ImageView iv2;
    /**
     * Next page for load-more to request. It starts at 2 because the first request in onCreateView
     * fetches page 1.
     */
    int page = 2;
    /**
     * Raw items of every page loaded so far, in list order. Rows and entries here come from the
     * same loops, so they line up one to one with the adapter rows.
     */
    private List<MusicHotData> dbmusiclist = new ArrayList<>();
    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a repeated onStart from registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // RefreshDbEvent is posted only while this fragment is still registered. Unregistering
            // afterwards ends delivery of RefreshLayoutEvent to it.
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        // Id of the row that should now carry the clicked flag, compared with RmwqBean2.getId().
        int id = event.getId();
        // The list exists only once the first page has arrived; the bar below follows the event
        // either way.
        if (musicListAdapter != null) {
            List<RmwqBean2> data = musicListAdapter.getData();
            boolean isRemove = false;
            boolean isAdd = false;
            // Clears the first flagged row whose id differs from the event id, and flags the first
            // unflagged row whose id matches it. The loop stops once both are done. Example: ids
            // 5, 7, 9 with 7 flagged and event id 9: row 7 is cleared, row 9 is flagged, then the
            // loop breaks. If the flagged row already has the event id, nothing changes.
            for (int i = 0; i < data.size(); i++) {
                RmwqBean2 rmwqBean2 = data.get(i);
                if (rmwqBean2.getIsclicked() && rmwqBean2.getId() != id && !isRemove) {
                    rmwqBean2.setIsclicked(false);
                    isRemove = true;
                }
                if (!rmwqBean2.getIsclicked() && rmwqBean2.getId() == id && !isAdd) {
                    rmwqBean2.setIsclicked(true);
                    isAdd = true;
                }
                if (isRemove && isAdd) {
                    break;
                }
            }
            musicListAdapter.setNewInstance(data);
            musicListAdapter.notifyDataSetChanged();
        }
        // iv2 is set in onCreateView, which runs before onStart registers this handler, so it is
        // never null here.
        iv2.setImageResource(R.mipmap.rmwu_pause);
        // The bar is filled from the first Song stored with isselected = 1. If there is none, the
        // old text stays.
        List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
    }
    int mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_qiaqia_tj, null);
        ret.findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });

        // Without arguments mId stays 0, and 0 is what every page request sends.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt("id");
        }
        tv1 = ret.findViewById(R.id.tv1);
        tv2 = ret.findViewById(R.id.tv2);
        // First fill of the bar from the database. The player checks below may then replace it
        // with the names MediaPlayerUtil holds.
        List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
        iv2 = ret.findViewById(R.id.iv2);
        // If the player is playing, the bar shows the pause icon and the song name and singer
        // stored in MediaPlayerUtil. Otherwise it shows the play icon.
        if (MediaPlayerUtil.getMediaPlayer().isPlay()){
            iv2.setImageResource(R.mipmap.rmwu_pause);
            tv1.setText(MediaPlayerUtil.songName);
            tv2.setText(MediaPlayerUtil.songSinger);
        }else {
            if (MediaPlayerUtil.getMediaPlayer() != null) {
                tv1.setText(MediaPlayerUtil.songName);
                tv2.setText(MediaPlayerUtil.songSinger);
                iv2.setImageResource(R.mipmap.rmwq_play);
            }else {
                iv2.setImageResource(R.mipmap.rmwq_play);
            }
        }
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and swaps the icon to match the new state.
                if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                    MediaPlayerUtil.getMediaPlayer().pause();
                    iv2.setImageResource(R.mipmap.rmwq_play);
                } else {
                    MediaPlayerUtil.getMediaPlayer().start();
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }

            }
        });
        ImageView iv3 = ret.findViewById(R.id.iv3);
        // Next button. It does nothing unless some Song has isselected = 1 and the list has
        // arrived. It clears every selected Song, then passes the clicked flag to the row after
        // the first flagged one, wrapping from the last row to the first, and plays the Song
        // matched to that row. If no list row is flagged, the flags are cleared but nothing plays.
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicListAdapter == null) {
                    return;
                }
                List<Song> find1 = LitePal.where("isselected = ?", "1").find(Song.class);
                if (find1.size() != 0) {
                    // Every selected Song is saved as unselected first. After that, the only
                    // selected Song is the one chosen below.
                    List<Song> find = LitePal.where("isselected = ?", "1").find(Song.class);
                    for (int i = 0; i < find.size(); i++) {
                        Song song = find.get(i);
                        song.setSelected(false);
                        song.save();
                    }

                    List<RmwqBean2> data = musicListAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        RmwqBean2 rmwqBean2 = data.get(i);
                        if (rmwqBean2.getIsclicked()) {
                            rmwqBean2.setIsclicked(false);
                            // Any flagged row other than the last one passes the flag to the row
                            // right after it. Example: with four rows and row 1 flagged, row 2
                            // gets the flag and its Song plays.
                            if (i != data.size() - 1) {
                                data.get(i + 1).setIsclicked(true);
                                // Finds the Song whose id2 equals the row's id. If none matches,
                                // the flag still moves but playback and the bar stay as they were.
                                List<Song> find2 = LitePal.where("id2=?", data.get(i + 1).getId() + "").find(Song.class);
                                if (find2 != null && find2.size() > 0) {
                                    Song song = find2.get(0);
                                    song.setSelected(true);
                                    song.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(),song.getSinger(),song.getId2(),song.getPath(),song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            } else {
                                //点击的最后一项此时令第一个为点击
                                data.get(0).setIsclicked(true);
                                List<Song> find2 = LitePal.where("id2=?", data.get(0).getId() + "").find(Song.class);
                                if (find2 != null && find2.size() > 0) {
                                    Song song = find2.get(0);
                                    song.setSelected(true);
                                    song.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song.getName(),song.getSinger(),song.getId2(),song.getPath(),song.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song.getName());
                                    tv2.setText(song.getSinger());
                                }
                            }
                            // Without this break, the row just flagged at i + 1 would be visited
                            // next and moved on again, and the flag would run on to the end.
                            break;
                        }
                    }
                    // The same list object is passed back, and the full notify redraws every row
                    // with its new flag.
                    musicListAdapter.setNewInstance(data);
                    musicListAdapter.notifyDataSetChanged();
                }
            }
        });
        ImageView iv4 = ret.findViewById(R.id.iv4);
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list dialog activity. Nothing from this fragment is passed to it.
                Intent intent = new Intent(getContext(), DialogMusicListActivity.class);
                startActivity(intent);
            }
        });
        // Page 1, with a page size of 1000 and the category id. Load-more requests later use the
        // same size and id.
        HttpClient.getInstance().getApiService().getMusicTj(1, 1000, mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicHotBean> data) {
                        // Items of this page. Each one is added to dbmusiclist and also becomes an
                        // unflagged row.
                        List<MusicHotData> music_data = data.getData().getData();
                        RecyclerView rv_rmwq1 = ret.findViewById(R.id.rv_rmwq1);
                        List<RmwqBean2> music_datas = new ArrayList<>();
                        for (int i = 0; i < music_data.size(); i++) {
                            MusicHotData item = music_data.get(i);
                            dbmusiclist.add(item);
                            RmwqBean2 rmwqBean2 = new RmwqBean2(item.getId(), item.getImage(), item.getUrl(), item.getTitle(), item.getSynopsis(), item.getC_name(), false);
                            music_datas.add(rmwqBean2);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rv_rmwq1.setLayoutManager(linearLayoutManager);
                        // The adapter is created here, together with its listeners. It is attached
                        // to the RecyclerView only at the end of this callback.
                        musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, music_datas);
                        musicListAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                            @Override
                            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                getResources().getDrawable(R.mipmap.music_play_icon_left);
                                // Single selection: only the tapped position keeps the clicked
                                // flag.
                                // The adapter's rows, with every page loaded so far.
                                List<RmwqBean2> rows = new ArrayList<>();
                                // The rows are read through musicListAdapter, so this covers pages
                                // added by load-more too. The loop copies them into a new list
                                // holding the same objects.
                                for (int i = 0; i < musicListAdapter.getData().size(); i++) {
                                    RmwqBean2 rmwqBean2 = musicListAdapter.getData().get(i);
                                    if (i != position) {
                                        rmwqBean2.setIsclicked(false);
                                    } else {
                                        rmwqBean2.setIsclicked(true);
                                    }
                                    rows.add(rmwqBean2);
                                }
                                musicListAdapter.setNewInstance(rows);

                                // The Song table is emptied and rebuilt from dbmusiclist on every
                                // tap. Each stored Song starts unselected and takes its id2 from
                                // the item's id.
                                LitePal.deleteAll(Song.class);
                                for (int i = 0; i < dbmusiclist.size(); i++) {
                                    MusicHotData item = dbmusiclist.get(i);
                                    Song song = new Song(item.getTitle(), item.getSynopsis(), 0L, 0, item.getImage(), item.getUrl(), item.getId(), false, item.getC_name());
                                    song.save();
                                }

                                List<Song> find1 = LitePal.where("isselected = ?", "1").find(Song.class);
                                if (find1.size() != 0) {
                                    for (int j = 0; j < find1.size(); j++) {
                                        Song song = find1.get(j);
                                        song.setSelected(false);
                                        song.save();
                                    }
                                }
                                // Looks up the tapped row's Song by id2. get(0) needs a match; it
                                // exists because the rebuild above inserted a Song for every
                                // loaded item, including this row's.
                                List<Song> find = LitePal.where("id2=?", "" + ((RmwqBean2) adapter.getItem(position)).getId()).find(Song.class);
                                Song song1 = find.get(0);
                                song1.setSelected(true);
                                song1.save();
                                // Starts playback with the name, singer, id2, path and image of
                                // the Song. The bar then switches to the pause icon and this
                                // song's text.
                                MediaPlayerUtil.getMediaPlayer().player(song1.getName(), song1.getSinger(), song1.getId2(), song1.getPath(), song1.img);

                                iv2.setImageResource(R.mipmap.rmwu_pause);
                                tv1.setText(song1.getName());
                                tv2.setText(song1.getSinger());

                            }
                        });
                        // Load-more is set up only when the server reports more than one page. A
                        // single-page list never asks for more.
                        if (data.getData().getLast_page() > 1) {
                            musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    //数据加载中
                                    musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);

                                    // Asks for the page held in the page field, with the same size
                                    // and category id as the first request.
                                    HttpClient.getInstance().getApiService().getMusicTj(page, 1000, mId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<MusicHotBean> data) {
                                                    List<MusicHotData> music_data1 = data.getData().getData();
                                                    List<RmwqBean2> music_datas1 = new ArrayList<>();
                                                    for (int i = 0; i < music_data1.size(); i++) {
                                                        MusicHotData item = music_data1.get(i);
                                                        // New items go into dbmusiclist too, so the next row
                                                        // tap rebuilds the Song table with them included.
                                                        dbmusiclist.add(item);
                                                        RmwqBean2 rmwqBean2 = new RmwqBean2(item.getId(), item.getImage(), item.getUrl(), item.getTitle(), item.getSynopsis(), item.getC_name(), false);
                                                        music_datas1.add(rmwqBean2);
                                                    }
                                                    musicListAdapter.addData(music_datas1);
                                                    // A page shorter than per_page marks the end of the
                                                    // list. Example: per_page 1000 with 400 items ends
                                                    // load-more. A full page of 1000 keeps it on, and if
                                                    // the following request returns 0 items, 0 < 1000
                                                    // ends it then.
                                                    if (music_datas1.size() < data.getData().getPer_page()) {
                                                        musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                                    } else {
                                                        musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                                    }
                                                    // Moved forward only after a successful page, so a
                                                    // failed page is requested again next time.
                                                    page++;
                                                }

                                                @Override
                                                public void onFailed(BaseResponse data) {
                                                    // page goes up only after a success: the footer
                                                    // offers to load the same page once more
                                                    musicListAdapter.getLoadMoreModule().loadMoreFail();
                                                }
                                            }));

                                }
                            });
                            // Loads the next page on its own when the list is scrolled to the
                            // bottom. The second setting stops a load from starting while the
                            // first page does not fill the screen.
                            musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);
                            musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }
                        rv_rmwq1.setAdapter(musicListAdapter);
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        // The list stays empty; a refusal from the server is told.
                        if (data != null) {
                            // A null response shows no toast. A null message is shown as the text
                            // "null".
                            ToastUtil.show(data.getMsg() + "");
                        }
                    }
                }));

        RecyclerView rv_rmwq2 = ret.findViewById(R.id.rv_rmwq2);
        List<RmwqBean> list = new ArrayList<>();

        list.add(new RmwqBean("2131689579", "Katchi", "Ofenbach/Nick Waterhouse - Katchi"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_rmwq2.setLayoutManager(linearLayoutManager);
        // Fixed one-entry list. Tapping any of its rows opens the player screen, whatever the
        // position.
        RmwqAdapter2 rmwqAdapter2 = new RmwqAdapter2(R.layout.item_rmwq, list);
        rmwqAdapter2.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                startActivity(intent);

            }
        });
        rv_rmwq2.setAdapter(rmwqAdapter2);
        return ret;
    }

    MyPopupMenu2 myPopupMenu1;
}
