/*
 * Lists songs with a play button whose clicks drive the shared MediaPlayerUtil player. On the
 * first click the adapter copies every current item into LitePal Song rows, replacing all rows
 * already there. Later clicks look a song up in that table by id to get its playback details. Each
 * click rewrites the isclicked marks in the data and posts a RefreshLayoutEvent carrying the song
 * id.
 */
package com.example.jiachengdance.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshLayoutEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class MusicListAdapter extends BaseQuickAdapter<RmwqBean2, BaseViewHolder> implements LoadMoreModule {

    public MusicListAdapter(int layoutResId, List<RmwqBean2> data) {
        super(layoutResId, data);
    }

    /**
     * 是否已保存数据
     */
    public boolean isSaveData=false;


    @Override
    protected void convert(@NotNull BaseViewHolder holder, RmwqBean2 item) {
        ImageView img=holder.getView(R.id.iv_img);
        Glide.with(getContext()).load(item.getImgurl()).fallback(R.mipmap.icon_mr)
                .error(R.mipmap.icon_mr)
                .into(img);
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_content,item.getContent());
        holder.setText(R.id.tv_content2,item.getC_name());

        ImageView img_play=holder.getView(R.id.img_play);
        // The icon reflects the item's isclicked mark, which the click handler below sets.
        img_play.setImageResource(item.getIsclicked()?R.mipmap.music_play2:R.mipmap.music_play);
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存数据
                if(!isSaveData){
                    // The snapshot happens once per adapter. All Song rows are deleted first, then
                    // one row is saved per item in current order, and isSaveData stops any repeat.
                    // Items added to the data after that first click are never saved, so a click
                    // on one of them falls through to the direct-url branch below.
                    LitePal.deleteAll(Song.class);
                    for (int i = 0; i < getData().size(); i++) {
                        RmwqBean2 ip=getItem(i);
                        new Song(ip.getTitle(),ip.getContent(),
                                0L,0,ip.getImgurl(),ip.getUrl(),
                                ip.getId(),false,ip.getC_name()).save();
                    }
                    isSaveData=true;
                }


                // Same song as the player holds: toggle between pause and play; the row's mark
                // follows the player.
                if(item.getId()==MediaPlayerUtil.songID) {//同一首歌的话
                    if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                        MediaPlayerUtil.getMediaPlayer().pause();
                    } else {
                        MediaPlayerUtil.getMediaPlayer().start();
                    }
                    item.setIsclicked(MediaPlayerUtil.getMediaPlayer().isPlay());
                }else {
                    // Switching songs clears every mark before setting this one, so afterwards one
                    // row carries the playing icon.
                    for (RmwqBean2 ip:getData()
                         ) {
                        ip.setIsclicked(false);
                    }
                    item.setIsclicked(true);

                    // id2 is compared as a string built from the item id. A stored row supplies
                    // the name, singer, path and image; without one, the item's title, content, id
                    // and url are played with an empty image.
                    List<Song> songs= LitePal.where("id2=?","" + item.getId()).find(Song.class);
                    if(songs!=null && songs.size()>0){
                        Song song=songs.get(0);
                        String localPath=song.getPath();
                        MediaPlayerUtil.getMediaPlayer().player(song.getName(),song.getSinger(),
                                song.getId2(),localPath,song.img);
                    }else{
                        MediaPlayerUtil.getMediaPlayer().player(item.getTitle(), item.getContent(),
                                item.getId(), item.getUrl(),"");
                    }
                }

                //刷新布局
                EventBus.getDefault().post(new RefreshLayoutEvent((int) item.getId()));
            }
        });
    }
}
