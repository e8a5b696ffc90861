/*
 * Lists the songs found by a scan of the device and highlights the row tapped, without playing
 * anything. During the scan it also stores songs into the LitePal Song table, saving a song only
 * when the table's row count equals that song's index. Every row is built with id 0, so rows are
 * told apart only by their position.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.LocalMusicUtils;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.LocalMusicAdapter;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class LocalMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_local_music);
        // Opens the LitePal database, creating it if needed, before the queries and saves that
        // follow.
        LitePal.getDatabase();
        List<Song> songs = LocalMusicUtils.getMusic(this);



        RecyclerView rv_rmwq1 = findViewById(R.id.rv_rmwq1);
        List<RmwqBean2> music_datas = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            // Every row gets id 0, so this list cannot be matched to Song rows by id as the other
            // local list screen does.
            music_datas.add(new RmwqBean2(0L, "2131689579", song.getName(), song.getSinger(),song.getC_name()));

            // Uses the count rule: a song is saved only when the stored row count equals its index
            // i. With 2 rows already stored and 4 songs, the songs at i = 2 and i = 3 are saved.
            List<Song> all = LitePal.findAll(Song.class);
            if (all.size()==i){
                song.save();
            }



        }

        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_rmwq1.setLayoutManager(layoutManager);
        LocalMusicAdapter musicListAdapter = new LocalMusicAdapter(R.layout.item_rmwq,music_datas);

        musicListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                LocalMusicActivity.this.getResources().getDrawable(R.mipmap.music_play_icon_left);
                // Sets isclicked only on the tapped position, editing the shared bean objects, and
                // hands the adapter a new list holding them.
                List<RmwqBean2> music_datas2 = new ArrayList<>();
                for (int i = 0; i < music_datas.size(); i++) {
                    RmwqBean2 rmwqBean2 = music_datas.get(i);
                    if (i!=position){
                        rmwqBean2.setIsclicked(false);
                    }else {
                        rmwqBean2.setIsclicked(true);
                    }
                    music_datas2.add(rmwqBean2);
                }
                musicListAdapter.setNewInstance(music_datas2);

            }
        });
        rv_rmwq1.setAdapter(musicListAdapter);
    }
}
