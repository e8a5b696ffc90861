/*
 * Binds each GameBean into a row: Glide loads its image URL into img_game, and the title, content
 * and watch texts fill the three matching text views.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.GameBean;

import java.util.List;

public class GameAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> implements LoadMoreModule {

    public GameAdapter(int layoutResId, @Nullable List<GameBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameBean bean) {
        ImageView ivImg = baseViewHolder.getView(R.id.img_game);
        // No placeholder, fallback or error image is set, so the view shows no substitute image
        // while loading or after a failure.
        Glide.with(getContext()).load(bean.getImgurl()).into(ivImg);
        baseViewHolder.setText(R.id.tv_game_title,bean.getTitle())
                .setText(R.id.tv_game_content,bean.getContent())
                .setText(R.id.tv_game_watch,bean.getWatch());
    }

}
