/*
 * Bottom sheet that lists every Song row stored in LitePal. The list, the count and the first
 * scroll all use the songs list loaded once in onCreate. Tapping a row starts that song on the
 * shared MediaPlayerUtil player, moves the isSelected mark in memory, and posts RefreshLayoutEvent
 * with the song's id2.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.MusicListPopupAdapter;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshLayoutEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * The play queue (the Song table) as a sheet at the bottom of the screen. The song playing is
 * shown in gold; tapping a row plays it.
 */
public class DialogMusicListActivity extends BaseActivity {

    private MusicListPopupAdapter adapter;
    private List<Song> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_music_list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The sheet spans the full width and 60% of the display height. For example, a 2000 px
        // tall screen gives a 1200 px sheet, and the int cast drops any fraction.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().heightPixels * 0.6f));

        // The list is read once, so rows changed elsewhere while the sheet is open show up only
        // after it is reopened.
        songs = LitePal.findAll(Song.class);
        TextView tv_count = findViewById(R.id.tv_count);
        tv_count.setText("(" + songs.size() + "首)");
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicListPopupAdapter(R.layout.item_music_list_popup, songs);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Song song = songs.get(position);
                MediaPlayerUtil.getMediaPlayer().player(song.getName(), song.getSinger(), song.getId2(), song.getPath(), song.img);
                for (Song item : songs) {
                    // The comparison is by reference, so only the tapped object is marked and
                    // every other row is cleared. This loop changes the flag in memory and does
                    // not save it.
                    item.isSelected = item == song;
                }
                adapter.notifyDataSetChanged();
                // The screens below follow the new song (rows, play bar, player details).
                EventBus.getDefault().post(new RefreshLayoutEvent((int) song.getId2()));
            }
        });
        rv_list.setAdapter(adapter);
        // Scrolls to the first row whose isSelected was set when loaded, so the playing song is in
        // view on opening. If no row is selected, the list stays at the top.
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).isSelected) {
                rv_list.scrollToPosition(i);
                break;
            }
        }
    }
}
