/*
 * Shows a music screen with a bottom playback bar and two lists: one filled page by page from the
 * server's hot-music endpoint, and one fixed single row. Tapping a song in the server list
 * rebuilds the LitePal Song table from every row fetched so far. It then marks the chosen Song as
 * selected, hands it to the shared MediaPlayerUtil player and fills the bar. The item click, the
 * next button and RefreshLayoutEvent messages from EventBus all move the highlighted adapter row
 * and the stored Song whose isselected column is 1. EventBus registration starts in onStart and
 * ends in onDestroy, which first posts a RefreshDbEvent.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class QiaQiaFragment extends Fragment {
    /**
     * Title and singer shown in the bar. They are written from the database, from
     * MediaPlayerUtil's static fields, or from the song just started.
     */
    private TextView tv1, tv2;
    /**
     * Play/pause button of the bar. Its icon is rmwu_pause while playing and rmwq_play otherwise.
     */
    ImageView iv2;
    /**
     * Next server page to request on load-more. Page 1 is fetched in onCreateView, so this starts
     * at 2 and goes up by one only after a page arrives.
     */
    int page = 2;
    /**
     * Raw server rows from every page loaded, in arrival order. The item click rebuilds the Song
     * table from this list, so Songs exist only for rows fetched before the tap.
     */
    private List<MusicHotData> dbMusicList = new ArrayList<>();
    /**
     * Adapter of the server list. It stays null until the first page succeeds, which is why the
     * event handler and the next button check it.
     */
    Rmwq2Adapter musicListAdapter;
    MyPopupMenu2 myPopupMenu1;

    /**
     * Registers only when not yet registered, since onStart runs again after each onStop while
     * this instance stays registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The RefreshDbEvent is posted only while still registered, and unregistering right after
     * keeps it to one post per registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Runs on the main thread because it touches views. It clears the first highlighted row whose
     * id differs from the event id and lights the first unlit row with that id, stopping once both
     * are done. With rows 5, 7, 9, row 5 lit and id 9, row 5 is cleared at index 0 and row 9 lit
     * at index 2, then the loop ends. If the lit row already has that id, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent refreshLayoutEvent) {
        int id = refreshLayoutEvent.getId();
        boolean isRemove = false;
        boolean isAdd = false;
        // The list exists only once the first page has arrived; the bar below follows the event
        // either way.
        if (musicListAdapter != null) {
            List<RmwqBean2> mList = musicListAdapter.getData();
            for (int i = 0; i < mList.size(); i++) {
                RmwqBean2 bean = mList.get(i);
                if (bean.getIsclicked() && (bean.getId() != id) && !isRemove) {
                    bean.setIsclicked(false);
                    isRemove = true;
                }
                if (!bean.getIsclicked() && (bean.getId() == id) && !isAdd) {
                    bean.setIsclicked(true);
                    isAdd = true;
                }
                if (isRemove && isAdd)
                    break;
            }
            // The list is handed back and every row redrawn so the changed flags become visible.
            musicListAdapter.setNewInstance(mList);
            musicListAdapter.notifyDataSetChanged();
        }
        // The bar switches to the pause icon whatever the event id. Its texts come from the first
        // Song with isselected 1; with none stored, they keep their previous values.
        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_qiaqia, null);
        // Tapping the bar area opens the full player screen.
        root.findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        tv1 = root.findViewById(R.id.tv1);
        tv2 = root.findViewById(R.id.tv2);
        // First fill of the bar from the stored selection. The player check below overwrites these
        // texts whenever a player object exists.
        List<Song> songList = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songList.size() > 0) {
            Song song = songList.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }
        iv2 = root.findViewById(R.id.iv2);

        // The icon follows the player's isPlay() result: pause while playing, play otherwise. The
        // names come from MediaPlayerUtil's static songName and songSinger fields, not from the
        // database.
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

        // Toggles the player and swaps the icon to match the new state.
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
        ImageView iv3 = root.findViewById(R.id.iv3);
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip to the next song. If the last row is highlighted it wraps to index 0, so
                // with 3 rows, index 2 goes to index 0. Before the list has arrived there is no
                // next row, and the stored selection is kept.
                if (musicListAdapter == null) {
                    return;
                }
                // Acts only when some Song is stored as selected. Every selected Song is cleared
                // first; then the first highlighted row hands its highlight on, and that row's
                // Song is marked selected, played and shown. With no highlighted row, nothing new
                // is selected or played, but the stored selection has already been cleared.
                if (LitePal.where("isselected = ?", "1").find(Song.class).size() != 0) {
                    List<Song> songList1 = LitePal.where("isselected = ?", "1").find(Song.class);
                    for (int i = 0; i < songList1.size(); i++) {
                        Song song1 = songList1.get(i);//该歌曲
                        song1.setSelected(false);
                        song1.save();
                    }
                    List<RmwqBean2> mLiat = musicListAdapter.getData();
                    for (int i = 0; i < mLiat.size(); i++) {
                        if (mLiat.get(i).getIsclicked()) {
                            mLiat.get(i).setIsclicked(false);
                            if (i != (mLiat.size() - 1)) {
                                mLiat.get(i + 1).setIsclicked(true);
                                // The Song is matched by its id2 column against the row's id. If
                                // none matches, the highlight still moves but nothing plays and
                                // the bar is unchanged.
                                List<Song> songList2 = LitePal.where("id2=?", "" + mLiat.get(i + 1).getId()).find(Song.class);
                                if (songList2 != null && songList2.size() > 0) {
                                    Song song2 = songList2.get(0);//该歌曲
                                    song2.setSelected(true);
                                    song2.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song2.getName(),
                                            song2.getSinger(), song2.getId2(), song2.getPath(), song2.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song2.getName());
                                    tv2.setText(song2.getSinger());
                                }
                            } else {
                                mLiat.get(0).setIsclicked(true);
                                List<Song> songList2 = LitePal.where("id2=?", "" + mLiat.get(0).getId()).find(Song.class);
                                if (songList2 != null && songList2.size() > 0) {
                                    Song song1 = songList2.get(0);//该歌曲
                                    song1.setSelected(true);
                                    song1.save();
                                    MediaPlayerUtil.getMediaPlayer().player(song1.getName(),
                                            song1.getSinger(), song1.getId2(), song1.getPath(), song1.img);
                                    iv2.setImageResource(R.mipmap.rmwu_pause);
                                    tv1.setText(song1.getName());
                                    tv2.setText(song1.getSinger());
                                }
                            }
                            // Stops after the first highlighted row. Without it, the row just lit
                            // at i + 1 would be found on the next pass and advanced again.
                            break;
                        }
                    }
                    musicListAdapter.setNewInstance(mLiat);
                    musicListAdapter.notifyDataSetChanged();
                }
            }
        });


        ImageView iv4 = root.findViewById(R.id.iv4);
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DialogMusicListActivity.class);
                startActivity(intent);

            }
        });

        // Requests page 1 of the hot list. The request runs on an IO thread and the callbacks on
        // the main thread, where they create and wire the adapter.
        HttpClient.getInstance().getApiService().musichot(1, 1000, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicHotBean> model) {
                        // Each server row is kept twice: raw in dbMusicList for the database, and
                        // as an unhighlighted RmwqBean2 for display.
                        List<MusicHotData> list_hot = model.getData().getData();
                        RecyclerView rvRmwq1 = root.findViewById(R.id.rv_rmwq1);
                        final List<RmwqBean2> mList = new ArrayList<>();
                        for (int i = 0; i < list_hot.size(); i++) {
                            MusicHotData bean = list_hot.get(i);
                            dbMusicList.add(bean);
                            mList.add(new RmwqBean2(bean.getId(), bean.getImage(), bean.getUrl(), bean.getTitle(),
                                    bean.getSynopsis(), bean.getC_name(), false));
                        }
                        //RecyclerView的内容从上到下显示
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvRmwq1.setLayoutManager(layoutManager);
                        // Assigned only here, so musicListAdapter stays null until data exists.
                        musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, mList);
                        // Lights only the tapped row. It then deletes every Song and saves one
                        // unselected Song per entry in dbMusicList, so the table matches the rows
                        // fetched up to this tap. The tapped row's Song is found by id2, marked
                        // selected, played and shown in the bar.
                        musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                getResources().getDrawable(R.mipmap.music_play_icon_left);
                                //点击了某一个，其余的都设置为false
                                // The adapter's rows, with every page loaded so far.
                                List<RmwqBean2> mLiat = new ArrayList<>();
                                for (int i = 0; i < musicListAdapter.getData().size(); i++) {
                                    RmwqBean2 bean = musicListAdapter.getData().get(i);
                                    if (i != position) {
                                        bean.setIsclicked(false);
                                    } else {
                                        bean.setIsclicked(true);
                                    }
                                    mLiat.add(bean);
                                }
                                musicListAdapter.setNewInstance(mLiat);
                                //歌曲存入数据库
                                LitePal.deleteAll(Song.class);
                                for (int i = 0; i < dbMusicList.size(); i++) {
                                    MusicHotData bean2 = dbMusicList.get(i);
                                    Song song = new Song(bean2.getTitle(), bean2.getSynopsis(), 0,
                                            0, bean2.getImage(), bean2.getUrl(), bean2.getId(),
                                            false, bean2.getC_name());
                                    song.save();
                                }
                                List<Song> songList1 = LitePal.where("isselected = ?", "1").find(Song.class);
                                if (songList1.size() != 0) {
                                    for (int i = 0; i < songList1.size(); i++) {
                                        //有一首选中歌曲
                                        Song song1 = songList1.get(i);//该歌曲
                                        song1.setSelected(false);
                                        song1.save();
                                    }
                                }
                                // Takes the first Song whose id2 equals the tapped row's id. It
                                // relies on the rebuild above having saved a Song for that row.
                                Song song1 = LitePal.where("id2=?", "" + ((RmwqBean2) adapter.getItem(position)).getId()).find(Song.class).get(0);
                                song1.setSelected(true);
                                song1.save();
                                MediaPlayerUtil.getMediaPlayer().player(song1.getName(), song1.getSinger(),
                                        song1.getId2(), song1.getPath(), song1.img);
                                iv2.setImageResource(R.mipmap.rmwu_pause);
                                tv1.setText(song1.getName());
                                tv2.setText(song1.getSinger());
                            }
                        });
                        // Load-more is wired only when the server reports more than one page;
                        // otherwise the list holds the first page alone.
                        if (model.getData().getLast_page() > 1) {
                            musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                    // Requests the page held in the page field. A short page ends
                                    // loading: with per_page 20 and 12 rows back, loadMoreEnd
                                    // stops further loads. A full page calls loadMoreComplete and
                                    // page moves from 2 to 3.
                                    HttpClient.getInstance().getApiService().musichot(page, 1000, 0)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<MusicHotBean> model) {
                                                    List<MusicHotData> list_hot = model.getData().getData();
                                                    final List<RmwqBean2> mListAdd = new ArrayList<>();
                                                    for (int i = 0; i < list_hot.size(); i++) {
                                                        MusicHotData bean = list_hot.get(i);
                                                        dbMusicList.add(bean);
                                                        mListAdd.add(new RmwqBean2(bean.getId(), bean.getImage(), bean.getUrl(), bean.getTitle(),
                                                                bean.getSynopsis(), bean.getC_name(), false));
                                                    }
                                                    // New rows go after the existing ones, so earlier
                                                    // rows keep their indexes and their highlight.
                                                    musicListAdapter.addData(mListAdd);
                                                    if (mListAdd.size() < model.getData().getPer_page()) {
                                                        musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                                    } else {
                                                        musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                                    }
                                                    page++;
                                                }

                                                @Override
                                                public void onFailed(BaseResponse model) {
                                                    // page goes up only after a success: the footer
                                                    // offers to load the same page once more
                                                    musicListAdapter.getLoadMoreModule().loadMoreFail();
                                                }
                                            }));
                                }
                            });
                            // Load-more fires on its own when the list is scrolled to its end.
                            musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);
                            //当不满一页时，是否继续加载
                            musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }
                        // The adapter is attached last, after its click listener and load-more
                        // settings are in place.
                        rvRmwq1.setAdapter(musicListAdapter);
                    }

                    @Override
                    public void onFailed(BaseResponse model) {
                        // The list stays empty; a refusal from the server is told.
                        if (model != null) {
                            ToastUtil.show(model.getMsg() + "");
                        }
                    }
                }));
        // The second list holds one fixed row built locally. Tapping it opens the player screen
        // without passing anything about the row.
        RecyclerView rvRmwq2 = root.findViewById(R.id.rv_rmwq2);
        List<RmwqBean> mList2 = new ArrayList<>();
        mList2.add(new RmwqBean("2131689579", "Katchi", "Ofenbach/Nick Waterhouse - Katchi"));
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rvRmwq2.setLayoutManager(layoutManager2);
        RmwqAdapter2 musicListAdapter2 = new RmwqAdapter2(R.layout.item_rmwq, mList2);
        musicListAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        rvRmwq2.setAdapter(musicListAdapter2);
        return root;
    }

}
