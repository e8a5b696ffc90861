/*
 * Shows the songs found by a scan of the device as a list, plays the one tapped and keeps a bottom
 * control bar (title, singer, play/pause, next) in step with the shared MediaPlayerUtil player.
 * The LitePal Song table is the shared state. The tap handler and the next button clear isselected
 * on every row and then set it on one. They also move the isclicked highlight on the matching
 * RmwqBean2 row, matching a row's id against Song.id2. Other screens reach this one through
 * EventBus: a RefreshLayoutEvent moves the highlight here, and a RefreshDbEvent is posted when the
 * activity is destroyed.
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
import com.example.jiachengdance.LocalMusicUtils;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.Rmwq2Adapter;
import com.example.jiachengdance.adapter.RmwqAdapter2;
import com.example.jiachengdance.bean.RmwqBean;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.http.beans.MusicHotData;
import com.example.jiachengdance.myview.MyPopupMenu2;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class LocalMusic2Activity extends BaseActivity {
    int page=2;
    private TextView tv1, tv2;
    Rmwq2Adapter musicListAdapter;
    MyPopupMenu2 myPopupMenu1;
    private List<MusicHotData> dbmusiclist = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // The registration check keeps repeated onStart calls (returning from MusicPlayActivity,
        // for example) from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RefreshDbEvent is posted only while still registered and before unregistering, so it
        // goes out at most once per instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it changes adapter data and views. It depends on
     * musicListAdapter and iv2, which are assigned in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent msg) {

        int id = msg.getId();

        // The loop clears at most one highlighted row whose id differs from the event id and
        // highlights at most one row with that id, stopping once both are done. For example, with
        // rows of id 5 (highlighted), 7 and 9 and an event id of 9, row 5 is cleared at i = 0, row
        // 9 is marked at i = 2, and the loop breaks.
        List<RmwqBean2> data = musicListAdapter.getData();
        boolean cleared = false;
        boolean marked = false;
        for (int i = 0; i < data.size(); i++) {
            RmwqBean2 rmwqBean2 = data.get(i);
            if (rmwqBean2.getIsclicked() && rmwqBean2.getId() != id) {
                if (!cleared) {

                    rmwqBean2.setIsclicked(false);

                    cleared = true;
                }
            }
            if (!rmwqBean2.getIsclicked() && rmwqBean2.getId() == id) {
                if (!marked) {

                    rmwqBean2.setIsclicked(true);

                    marked = true;
                }
            }
            if (cleared && marked) {
                break;
            }
        }
        musicListAdapter.setNewInstance(data);
        musicListAdapter.notifyDataSetChanged();
        // The pause icon shows that a song is playing, matching the other places that start
        // playback.
        iv2.setImageResource(R.mipmap.rmwu_pause);

        // The bar text comes from the database selection rather than the event, so it reflects
        // whichever Song row is flagged selected.
        List<Song> songs = LitePal.where("isselected = ?", "1").find(Song.class);
        if (songs.size() > 0) {
            Song song = songs.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());
        }

    }

    ImageView iv2;
    private boolean issave = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_local_music2);
        // Tapping the bar opens the player.
        findViewById(R.id.music_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LocalMusic2Activity.this, MusicPlayActivity.class));
            }
        });
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        // Shows the stored selection first. The player check below overwrites this text with
        // MediaPlayerUtil's static songName and songSinger.
        List<Song> selectedSongs = LitePal.where("isselected = ?", "1").find(Song.class);
        if (selectedSongs.size() > 0) {
            Song song = selectedSongs.get(0);
            tv1.setText(song.getName());
            tv2.setText(song.getSinger());

        }

        iv2 = findViewById(R.id.iv2);
        // The icon shows the action the next tap will take: pause while playing, play otherwise.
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
                // Toggles the shared player and flips the icon to match. The state is read from
                // the player at each tap, not kept here.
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

        // Skip to the next song in the list, wrapping around to the first one
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no Song row is selected, the button does nothing.
                List<Song> selected = LitePal.where("isselected = ?", "1").find(Song.class);
                if (selected.size() != 0) {
                    List<Song> toUnselect = LitePal.where("isselected = ?", "1").find(Song.class);

                    // Every selected flag is cleared first, so only the song chosen below ends up
                    // selected.
                    for (int i = 0; i < toUnselect.size(); i++) {
                        Song song = toUnselect.get(i);
                        song.setSelected(false);
                        song.save();
                    }
                    List<RmwqBean2> data = musicListAdapter.getData();
                    // Finds the first highlighted row and moves the highlight to the row after it.
                    // For example, with 4 rows highlighted at index 3, i equals size − 1, so index
                    // 0 is chosen. If no row is highlighted, the loop ends without a match and no
                    // Song row is left selected.
                    for (int i = 0; i < data.size(); i++) {
                        RmwqBean2 rmwqBean2 = data.get(i);
                        if (rmwqBean2.getIsclicked()) {
                            rmwqBean2.setIsclicked(false);

                            if (i != data.size() - 1) {
                                data.get(i + 1).setIsclicked(true);
                                // The row id is the song's id2 (set in the list-building loop
                                // below), so this query finds the Song behind the row.
                                List<Song> songs = LitePal.where("id2=?", data.get(i + 1).getId() + "").find(Song.class);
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
                                List<Song> songs = LitePal.where("id2=?", data.get(0).getId() + "").find(Song.class);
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
                            break;
                        }
                    }
                    // The same list object is handed back and then fully redrawn, because the
                    // isclicked flags were changed in place.
                    musicListAdapter.setNewInstance(data);
                    musicListAdapter.notifyDataSetChanged();
                }
            }
        });

        ImageView iv4 = findViewById(R.id.iv4);
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LocalMusic2Activity.this, DialogMusicListActivity.class);
                startActivity(intent);

            }
        });
        // The scanned songs back both the list rows and the table rewrite in the tap handler,
        // which captures this list.
        List<Song> songs = LocalMusicUtils.getMusic(this);
        RecyclerView rv_rmwq1 = findViewById(R.id.rv_rmwq1);
        List<RmwqBean2> music_datas = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            // The row id is taken from id2, which the tap handler and the next button use to find
            // the Song again. The row is flagged as local.
            RmwqBean2 rmwqBean2 = new RmwqBean2(song.getId2(), "2131689579", song.getPath(),song.getName(), song.getSinger(), song.getC_name(), false);
            rmwqBean2.setIslocal(true);
            music_datas.add(rmwqBean2);
            // A song is saved only when the table's row count equals its index. With an empty
            // table and 3 songs, the counts run 0, 1, 2 and each song is saved. With 3 rows
            // already present and 3 songs, nothing is saved. With 2 rows present, only the third
            // song (i = 2) is saved.
            List<Song> all = LitePal.findAll(Song.class);
            if (all.size() == i) {
                song.save();
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_rmwq1.setLayoutManager(layoutManager);
        musicListAdapter = new Rmwq2Adapter(R.layout.item_rmwq, music_datas);

        musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                LocalMusic2Activity.this.getResources().getDrawable(R.mipmap.music_play_icon_left);
                // Only the tapped position is highlighted. The new list holds the same bean
                // objects as music_datas, so the flags persist in the captured list.
                List<RmwqBean2> music_datas2 = new ArrayList<>();
                for (int i = 0; i < music_datas.size(); i++) {
                    RmwqBean2 rmwqBean2 = music_datas.get(i);
                    if (i != position) {
                        rmwqBean2.setIsclicked(false);
                    } else {
                        rmwqBean2.setIsclicked(true);
                    }
                    music_datas2.add(rmwqBean2);
                }
                musicListAdapter.setNewInstance(music_datas2);


                // Rewrite the song table once from the local scan
                if (issave) {
                    // issave belongs to this instance, so the table is wiped and reloaded on the
                    // first tap after each creation. Any isselected flags saved earlier are lost.
                    // Songs the scan loop saved only update their (now deleted) rows on save, so
                    // each is first made new again and then inserted.
                    LitePal.deleteAll(Song.class);
                    for (int i = 0; i < songs.size(); i++) {
                        Song song = songs.get(i);
                        song.clearSavedState();
                        song.save();
                    }
                    issave = false;
                }

                // Clears every existing selection so that only the tapped song is flagged
                // afterwards.
                List<Song> ps = LitePal.where("isselected = ?", "1").find(Song.class);
                if (ps.size() != 0) {
                    for (int i = 0; i < ps.size(); i++) {
                        Song song = ps.get(i);
                        song.setSelected(false);
                        song.save();
                    }

                }

                // The bar text is taken from the row rather than the database, so it updates even
                // if no Song matches the id.
                RmwqBean2 rmwqBean2 = (RmwqBean2) adapter.getItem(position);
                tv1.setText(rmwqBean2.getTitle());
                tv2.setText(rmwqBean2.getContent());
                long id = rmwqBean2.getId();
                List<Song> songs1 = new ArrayList<>();
                // When no Song has this id2, nothing is selected or played, and the icon stays
                // unchanged.
                songs1 = LitePal.where("id2=?", id + "").find(Song.class);
                if (songs1.size() > 0) {
                    Song song1 = songs1.get(0);
                    song1.setSelected(true);
                    song1.save();
                    // Unlike the next button, this call passes an extra true argument to player.
                    MediaPlayerUtil.getMediaPlayer().player(song1.getName(), song1.getSinger(), song1.getId2(), song1.getPath(), song1.img,true);
                    iv2.setImageResource(R.mipmap.rmwu_pause);
                }
            }


        });
        rv_rmwq1.setAdapter(musicListAdapter);

        RecyclerView rv_rmwq2 = findViewById(R.id.rv_rmwq2);


        // The second list has one fixed entry, and tapping it only opens the player screen.
        List<RmwqBean> music_datas2 = new ArrayList<>();
        music_datas2.add(new RmwqBean("2131689579", "Katchi",  "Ofenbach/Nick Waterhouse - Katchi"));


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_rmwq2.setLayoutManager(layoutManager2);
        // This local adapter is separate from the musicListAdapter field. onMessageEvent and the
        // next button keep working on the first list's adapter.
        RmwqAdapter2 musicListAdapter = new RmwqAdapter2(R.layout.item_rmwq, music_datas2);
        musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(LocalMusic2Activity.this, MusicPlayActivity.class);
                startActivity(intent);
            }
        });
        rv_rmwq2.setAdapter(musicListAdapter);
    }


}
