/*
 * Binds each KcjsBean using the same view ids as GameAdapter: Glide loads the image URL into
 * img_game, and the title, content and watch texts fill tv_game_title, tv_game_content and
 * tv_game_watch.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.KcjsBean;

import java.util.List;

public class KcjsAdapter extends BaseQuickAdapter<KcjsBean, BaseViewHolder> implements LoadMoreModule {

    public KcjsAdapter(int layoutResId, @Nullable List<KcjsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KcjsBean kcjsBean) {
        ImageView ivImg = baseViewHolder.getView(R.id.img_game);
        // No placeholder or error image is set, so the view shows nothing while the image loads or
        // if the load fails.
        Glide.with(getContext()).load(kcjsBean.getImgurl()).into(ivImg);

        baseViewHolder.setText(R.id.tv_game_title,kcjsBean.getTitle())
                .setText(R.id.tv_game_content,kcjsBean.getContent())
                .setText(R.id.tv_game_watch,kcjsBean.getWatch());


    }
}
