/*
 * Lists songs with a numbered column, a play button and an optional more menu. Play clicks share
 * one MediaPlayerUtil player: the first click snapshots all items into LitePal Song rows, and
 * later clicks find a song's stored path there by id. Each bean's isclicked flag decides whether
 * its row shows its number in white or a play marker with gold text. The more menu is shown only
 * when the three-argument constructor gets true, and it offers starring through CommonUtils or a
 * download through DownloadService.
 */
package com.example.jiachengdance.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.CommonUtils;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.myview.BottomMenuDialog;
import com.example.jiachengdance.service.DownloadService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class Rmwq2Adapter extends BaseQuickAdapter<RmwqBean2, BaseViewHolder> implements LoadMoreModule {

    public Rmwq2Adapter(int layoutResId, List<RmwqBean2> data) {
        // The two-argument form hides the more button.
        this(layoutResId,data,false);
    }

    /**
     * 是否已保存数据
     */
    public boolean isSaveData=false;
    /**
     * Set once at construction; convert applies it to iv_more's visibility on every row.
     */
    private boolean ishowmore=false;

    public Rmwq2Adapter(int layoutResId, List<RmwqBean2> data, boolean ishowmore) {
        super(layoutResId, data);
        this.ishowmore=ishowmore;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RmwqBean2 item) {
        // The layout position drives the visible number, so position 0 shows 1. It is read at bind
        // time and stays as it is until the row is rebound.
        int position=holder.getLayoutPosition();
        ImageView img= holder.getView(R.id.iv_img);
        // Items flagged local load the bundled music_img instead of their remote URL.
        Glide.with(getContext())
                .load(item.isIslocal()?R.mipmap.music_img:item.getImgurl())
                .placeholder(R.mipmap.icon_mr)
                .into(img);
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_content,item.getContent());
        holder.setText(R.id.tv_content2,item.getC_name());

        int color1=Color.parseColor("#D8B767");
        int color2=Color.parseColor("#FFFFFF");

        if(item.getIsclicked()){
            holder.setText(R.id.tv_list,"");
            holder.setTextColor(R.id.tv_title, color1);
            // The playing row swaps its number for an icon background. The else branch restores
            // both, which recycled holders need.
            holder.setBackgroundResource(R.id.tv_list,R.mipmap.music_play_icon_left);

            holder.setTextColor(R.id.tv_content, color1);
        }else {
            holder.setText(R.id.tv_list,""+(position+1));
            holder.setTextColor(R.id.tv_title,  color2);
            holder.setBackgroundResource(R.id.tv_list,0);

            holder.setTextColor(R.id.tv_content, Color.parseColor("#999999"));
        }

        ImageView img_play= holder.getView(R.id.iv_play);
        img_play.setImageResource(item.getIsclicked()?R.mipmap.music_play2:R.mipmap.music_play);

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存数据
                if(!isSaveData){
                    // Runs once per adapter: every Song row is deleted, then one row is saved per
                    // current item in order, and isSaveData prevents repeats. Items appended later
                    // are never saved, so they play from their own url.
                    LitePal.deleteAll(Song.class);
                    for (int i = 0; i < getData().size(); i++) {
                        RmwqBean2 ip=getItem(i);
                        new Song(ip.getTitle(),ip.getContent(),
                                0L,0,ip.getImgurl(),ip.getUrl(),
                                ip.getId(),false,ip.getC_name()).save();
                    }
                    isSaveData=true;
                }


                if(item.getId()==MediaPlayerUtil.songID) {//同一首歌的话
                    if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                        MediaPlayerUtil.getMediaPlayer().pause();
                    } else {
                        MediaPlayerUtil.getMediaPlayer().start();
                    }
                    // For the same song the mark flips on each click rather than reading the
                    // player's state.
                    item.setIsclicked(!item.getIsclicked());
                }else {
                    // Changing song clears every mark first, so only the clicked row stays marked.
                    for (RmwqBean2 ip:getData()
                    ) {
                        ip.setIsclicked(false);
                    }
                    item.setIsclicked(true);
                    // A saved row matching id2 supplies the name, singer, path and image. Without
                    // one, the item's title, content, id and url are played with an empty image.
                    List<Song> songs=LitePal.where("id2=?","" + item.getId()).find(Song.class);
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


        // getView may throw when the layout has no iv_more. The try block and the null check let
        // such layouts bind without the more button.
        try{
            ImageView iv_more= holder.getView(R.id.iv_more);
            if(iv_more!=null){
                // INVISIBLE keeps the button's space, so rows line up whether or not the menu is
                // enabled.
                iv_more.setVisibility(ishowmore?View.VISIBLE:View.INVISIBLE);
                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowMenu(item);
                    }
                });
            }
        }catch (Exception exception){

        }
    }


    /**
     * 显示底部菜单
     */
    private void ShowMenu(RmwqBean2 item){
        BottomMenuDialog menuDialog=new BottomMenuDialog(getContext());
        menuDialog.BindData(new String[]{"收藏","下载"});
        menuDialog.setOnListener(new BottomMenuDialog.OnClickListener() {
            @Override
            public void OnClick(String text, int position) {

                // Any choice other than 收藏 is treated as a download, so the menu's two entries and
                // this test go together. Starring passes the song id and toasts whatever result
                // object the callback returns.
                if(text.equals("收藏")){
                    //收藏
                    CommonUtils.SongStar(getContext(), (int) item.getId(), new CommonUtils.OnRefreshListener() {
                        @Override
                        public void OnRefresh(Object object) {
                            ToastUtil.show(object.toString());
                        }
                    });
                } else  {
                    //下载
                    Intent intent=new Intent(getContext(), DownloadService.class);
                    // DownloadService receives the name, url, image and the id as a String under
                    // these keys.
                    intent.putExtra("SongName",item.getTitle());
                    intent.putExtra("SongUrl",item.getUrl());
                    intent.putExtra("SongID",""+item.getId());
                    intent.putExtra("SongImg",item.getImgurl());
                    getContext().startService(intent);
                }
            }
        });
        menuDialog.show();
    }
}
