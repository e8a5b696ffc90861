/*
 * Shows a server-fetched song list for the category id from the "id" argument, a fixed second
 * list, and a bottom player bar with title, singer, play/pause, next and playlist buttons. Song
 * selection is kept in two places that the code keeps in step: the isclicked flag of each adapter
 * row and the isselected column of the LitePal Song table. The bar reads that table when the view
 * is built and on each RefreshLayoutEvent. Tapping a row rebuilds the Song table from every
 * fetched item, marks the tapped song selected and plays it through MediaPlayerUtil, and the next
 * button moves both the row highlight and the Song selection on by one row. Page 1 is fetched in
 * onCreateView, and later pages come through load more.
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
import androidx.recyclerview.widget.OrientationHelper;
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

public class QiaQiaZrFragment extends Fragment {
    MyPopupMenu2 myPopupMenu1;
    ImageView iv2;
    /**
     * Category id read from the "id" argument and sent with every list request; 0 when the
     * fragment has no arguments.
     */
    int mId;
    /**
     * Adapter of the fetched list; it is null until the first request succeeds, which is why the
     * event handler and the next button check it.
     */
    Rmwq2Adapter musicListAdapter;
    private TextView tv1;
    private TextView tv2;


    /**
     * Next page that load more asks for. It starts at 2 because onCreateView already fetches page
     * 1, and it goes up by one after each successful load.
     */
    int page = 2;


    /**
     * Every item fetched so far, page 1 first and then each later page in order. An item click
     * rewrites the Song table from this list, so songs on pages not yet loaded never become Song
     * rows.
     */
    private List<MusicHotData> dbmusiclist = new ArrayList<>();

    /**
     * Registers on each start unless already registered. The registration is dropped only in
     * onDestroy, so events still arrive while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * RefreshDbEvent is posted only when a registration is being dropped, and it goes out before
     * the unregister.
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
     * Moves the row highlight to the song with the event's id, then refreshes the bar. The loop
     * clears the first highlighted row whose id differs and highlights the first plain row whose
     * id matches, and it stops once both are done. Example: with rows of ids 5, 7 and 9, row 7
     * highlighted and event id 9, index 1 is cleared and index 2 is set, then the loop breaks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        int songID = event.getId();


        // The list exists only once the first page has arrived; the bar below follows the event
        // either way.
        if (musicListAdapter != null) {
            List<RmwqBean2> dataSource = musicListAdapter.getData();


            boolean isRemove = false;
            boolean isAdd = false;
            for (int i = 0; i < dataSource.size(); i++) {
                RmwqBean2 temp = dataSource.get(i);
                if (temp.getIsclicked()) {
                    if (temp.getId() != songID && !isRemove) {
                        isRemove = true;
                        temp.setIsclicked(false);
                    }
                }

                if (!temp.getIsclicked()) {
                    if (temp.getId() == songID && !isAdd) {
                        isAdd = true;
                        temp.setIsclicked(true);
                    }
                }

                if (isAdd && isRemove) {
                    break;
                }
            }

            musicListAdapter.setNewInstance(dataSource);
            musicListAdapter.notifyDataSetChanged();
        }

        // The button shows pause on every event. Title and singer come from the first Song row
        // with isselected 1; with no such row, the text stays as it was.
        iv2.setImageResource(R.mipmap.rmwu_pause);
        List<Song> list = LitePal.where("isselected = ?", "1").find(Song.class);

        if (list.size() > 0) {
            Song song = list.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_qiaqia_zr, null);


        // Tapping the bar opens the full player screen.
        view.findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);

        // Fills the bar from the selected Song row first; the player-state branch below may
        // overwrite this text.
        List<Song> list = LitePal.where("isselected = ?", "1").find(Song.class);

        if (list.size() > 0) {
            Song song = list.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }


        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt("id");
        }


        iv2 = view.findViewById(R.id.iv2);


        // The icon mirrors the player: pause while it plays and play otherwise. When a player
        // exists, title and singer come from MediaPlayerUtil rather than from the database.
        if (MediaPlayerUtil.getMediaPlayer().isPlay()) { //正在播放的
            iv2.setImageResource(R.mipmap.rmwu_pause);
            tv1.setText(MediaPlayerUtil.songName);
            tv2.setText(MediaPlayerUtil.songSinger);
        } else {
            if (MediaPlayerUtil.getMediaPlayer() != null) { //暂停的，播放完的
                tv1.setText(MediaPlayerUtil.songName);
                tv2.setText(MediaPlayerUtil.songSinger);
                iv2.setImageResource(R.mipmap.rmwq_play);
            } else {
                iv2.setImageResource(R.mipmap.rmwq_play);
            }
        }

        // Toggles playback and swaps the icon to the action the next tap will take.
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


        ImageView iv3 = view.findViewById(R.id.iv3);

        // Skips to the next track. Every selected Song row is cleared, then the highlight moves
        // from the clicked row to the row after it, wrapping from the last row to the first, and
        // that song plays. With no selected Song row, nothing changes. Example: with 4 rows and
        // row 3 clicked, row 0 becomes selected. Before the list has arrived, nothing changes
        // either.
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Song> list = LitePal.where("isselected = ?", "1").find(Song.class);

                if (list.size() == 0 || musicListAdapter == null) {
                    return;
                }
                List<Song> list2 = LitePal.where("isselected = ?", "1").find(Song.class);
                for (int i = 0; i < list2.size(); i++) {
                    Song song = list2.get(i);
                    song.setSelected(false);
                    song.save();
                }
                List<RmwqBean2> dataSource = musicListAdapter.getData();


                for (int i = 0; i < dataSource.size(); i++) {
                    RmwqBean2 item = dataSource.get(i);
                    if (!item.getIsclicked()) {
                        continue;
                    }
                    item.setIsclicked(false);

                    if (i == dataSource.size() - 1) {
                        dataSource.get(0).setIsclicked(true);


                        // If no Song row has this id2, the highlight still moves, but nothing
                        // plays and the bar keeps its text.
                        List<Song> list3 = LitePal.where("id2=?", dataSource.get(0).getId() + "").find(Song.class);
                        if (list3 != null && list3.size() > 0) {
                            Song song2 = list3.get(0);
                            song2.setSelected(true);
                            song2.save();


                            MediaPlayerUtil.getMediaPlayer().player(song2.getName(), song2.getSinger(), song2.getId2(),
                                    song2.getPath(), song2.img);

                            iv2.setImageResource(R.mipmap.rmwu_pause);
                            tv1.setText(song2.getName());
                            tv2.setText(song2.getSinger());
                        }

                    } else {
                        dataSource.get(i + 1).setIsclicked(true);


                        // Same steps as the wrap case, applied to the row after the clicked one.
                        List<Song> list3 = LitePal.where("id2=?", dataSource.get(i + 1).getId() + "").find(Song.class);
                        if (list3 != null && list3.size() > 0) {
                            Song song2 = list3.get(0);
                            song2.setSelected(true);
                            song2.save();


                            MediaPlayerUtil.getMediaPlayer().player(song2.getName(), song2.getSinger(), song2.getId2(),
                                    song2.getPath(), song2.img);

                            iv2.setImageResource(R.mipmap.rmwu_pause);
                            tv1.setText(song2.getName());
                            tv2.setText(song2.getSinger());
                        }
                    }
                    // Only the first highlighted row is moved.
                    break;
                }

                // Hands the same list back and redraws it so the moved highlight shows.
                musicListAdapter.setNewInstance(dataSource);
                musicListAdapter.notifyDataSetChanged();


            }
        });

        ImageView iv4 = view.findViewById(R.id.iv4);

        // Opens the playlist dialog screen.
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DialogMusicListActivity.class);
                startActivity(intent);
            }
        });


        // Requests the first page, 1000 items per page, filtered by mId. musicListAdapter and its
        // listeners are created only inside this callback, so the adapter does not exist until
        // this request succeeds. onFailed tells a refusal from the server.
        HttpClient.getInstance().getApiService().musichot(1, 1000, mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicHotBean> response) {
                        // Each item becomes an unhighlighted row and is also appended to
                        // dbmusiclist, which keeps the later Song rebuild in step with the list.
                        List<MusicHotData> list = response.getData().getData();

                        RecyclerView lv = view.findViewById(R.id.rv_rmwq1);

                        List<RmwqBean2> musicDatas = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            MusicHotData item = list.get(i);
                            dbmusiclist.add(item);
                            musicDatas.add(new RmwqBean2(item.getId(), item.getImage(), item.getUrl(),
                                    item.getTitle(), item.getSynopsis(), item.getC_name(), false));
                        }


                        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
                        linearManager.setOrientation(OrientationHelper.VERTICAL);
                        lv.setLayoutManager(linearManager);
                        musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, musicDatas);
                        musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            // Highlights only the tapped row and rebuilds the Song table from
                            // dbmusiclist. It then marks the Song whose id2 matches the tapped
                            // row's id as selected, plays it and shows it in the bar. The table is
                            // wiped on every tap, so earlier Song rows are replaced by the fetched
                            // list each time.
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                getResources().getDrawable(R.mipmap.music_play_icon_left);

                                // The adapter's rows, with every page loaded so far.
                                List<RmwqBean2> lists = new ArrayList<>();

                                for (int i = 0; i < musicListAdapter.getData().size(); i++) {
                                    RmwqBean2 item = musicListAdapter.getData().get(i);
                                    if (i != position) {
                                        item.setIsclicked(false);
                                    } else {
                                        item.setIsclicked(true);
                                    }

                                    lists.add(item);
                                }

                                musicListAdapter.setNewInstance(lists);


                                // Wipe, then rewrite, so the table holds the fetched items in
                                // fetch order, all with isselected false.
                                LitePal.deleteAll(Song.class);
                                for (int j = 0; j < dbmusiclist.size(); j++) {
                                    MusicHotData item = dbmusiclist.get(j);
                                    new Song(item.getTitle(), item.getSynopsis(),
                                            0L, 0, item.getImage(),
                                            item.getUrl(), item.getId(), false, item.getC_name()).save();
                                }


                                List<Song> list1 = LitePal.where("isselected = ?", "1").find(Song.class);
                                if (list1.size() != 0) {
                                    for (int j = 0; j < list1.size(); j++) {
                                        Song song = list1.get(j);
                                        song.setSelected(false);
                                        song.save();
                                    }
                                }


                                // The lookup compares id2 with the tapped row's id, which came
                                // from the same server item's getId.
                                Song song = LitePal.where("id2=?", ((RmwqBean2) adapter.getItem(position)).getId() + "").find(Song.class).get(0);
                                song.setSelected(true);
                                song.save();

                                // Starts playback; the icon switches to pause because playback has
                                // begun.
                                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(),
                                        song.getPath(), song.img);
                                iv2.setImageResource(R.mipmap.rmwu_pause);
                                tv1.setText(song.getName());
                                tv2.setText(song.getSinger());

                            }
                        });


                        // Load more is wired only when the server reports more than one page;
                        // otherwise no further page is ever requested.
                        if (response.getData().getLast_page() > 1) {
                            musicListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // Requests page number page with the same page size and mId.
                                    // page advances only after a success, so the next load more
                                    // after a failure asks for the same page again.
                                    musicListAdapter.getLoadMoreModule().setEnableLoadMore(true);//重新设置可用性
                                    //加载数据
                                    HttpClient.getInstance().getApiService().musichot(page, 1000, mId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<MusicHotBean> response) {
                                                    List<MusicHotData> list = response.getData().getData();

                                                    List<RmwqBean2> musicDatas = new ArrayList<>();

                                                    for (int i = 0; i < list.size(); i++) {
                                                        MusicHotData item = list.get(i);
                                                        dbmusiclist.add(item);
                                                        musicDatas.add(new RmwqBean2(item.getId(), item.getImage(), item.getUrl(),
                                                                item.getTitle(), item.getSynopsis(), item.getC_name(), false));
                                                    }
                                                    musicListAdapter.addData(musicDatas);

                                                    // A short page is taken as the last one. Example:
                                                    // with 1000 per page, 640 rows returned ends
                                                    // loading, while a full 1000 leaves load more open.
                                                    if (musicDatas.size() < response.getData().getPer_page()) {
                                                        musicListAdapter.getLoadMoreModule().loadMoreEnd();
                                                    } else {
                                                        musicListAdapter.getLoadMoreModule().loadMoreComplete();
                                                    }

                                                    page++;

                                                }

                                                @Override
                                                public void onFailed(BaseResponse response) {
                                                    // the footer offers to load the same page once more
                                                    musicListAdapter.getLoadMoreModule().loadMoreFail();
                                                }
                                            }));
                                }
                            });

                            //显示自动加载
                            musicListAdapter.getLoadMoreModule().setAutoLoadMore(true);
                            //当不满一页时，是否打开自动加载
                            musicListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }

                        // The adapter is attached only after its click and load-more listeners are
                        // set.
                        lv.setAdapter(musicListAdapter);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        // The list stays empty; a refusal from the server is told.
                        if (response != null) {
                            ToastUtil.show(response.getMsg() + "");
                        }
                    }
                }));





        // A second, fixed list with one locally built entry. Its rows touch neither the Song table
        // nor the player, and any tap only opens the player screen.
        RecyclerView lv2 = view.findViewById(R.id.rv_rmwq2);
        List<RmwqBean> rmwqBeans = new ArrayList<>();
        rmwqBeans.add(new RmwqBean("2131689579", "Katchi", "Ofenbach/Nick Waterhouse - Katchi"));
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
        linearManager.setOrientation(OrientationHelper.VERTICAL);
        lv2.setLayoutManager(linearManager);
        RmwqAdapter2 musicListAdapter2 = new RmwqAdapter2(R.layout.item_rmwq, rmwqBeans);
        musicListAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //跳转播放界面
                Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        lv2.setAdapter(musicListAdapter2);


        return view;
    }


}
