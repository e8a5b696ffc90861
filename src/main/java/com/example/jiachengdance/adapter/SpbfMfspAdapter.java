/*
 * Binds each SpbfMfspBean in a load-more list. The image URL goes through Glide into img_game, and
 * five text fields fill the title, content, watch and two extra label views.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.SpbfMfspBean;

import java.util.List;

/**
 * 免费视频绑定适配器
 */

public class SpbfMfspAdapter extends BaseQuickAdapter<SpbfMfspBean, BaseViewHolder> implements LoadMoreModule  {
    public SpbfMfspAdapter(int layoutResId, List<SpbfMfspBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpbfMfspBean spbfMfspBean) {
        ImageView img = holder.getView(R.id.img_game);
        Glide.with(getContext()).load(spbfMfspBean.getImgurl()).into(img);
        // Each setText returns the holder, so the five views are filled in one chain. Setting all
        // five on every bind keeps a recycled view from showing text from its old item.
        holder.setText(R.id.tv_game_title,spbfMfspBean.getTitle())
                .setText(R.id.tv_game_content,spbfMfspBean.getContent())
                .setText(R.id.tv_game_watch,spbfMfspBean.getWatch())
                .setText(R.id.tv1,spbfMfspBean.getTv1())
        .setText(R.id.tv2,spbfMfspBean.getTv2());
    }
}
