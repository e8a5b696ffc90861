/*
 * Lists Song titles for the popup, coloring a title gold when the song's isSelected flag is set
 * and white otherwise.
 */
package com.example.jiachengdance.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.Song;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 正在播放底部弹框
 */
public class MusicListPopupAdapter extends BaseQuickAdapter<Song, BaseViewHolder> implements LoadMoreModule {
    public MusicListPopupAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Song item) {
        holder.setText(R.id.tv_title,item.getName());

        // The color is set in both branches because a recycled holder keeps whatever color its
        // previous row left.
        if(item.isSelected){
            holder.setTextColor(R.id.tv_title, Color.parseColor("#D8B767"));
        }else{
            holder.setTextColor(R.id.tv_title,Color.WHITE);
        }
    }
}
