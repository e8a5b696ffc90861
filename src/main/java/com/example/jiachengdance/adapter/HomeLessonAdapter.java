/*
 * Binds each lesson summary into a row: the title, content and play texts go into three text
 * views, and Glide then loads the bean's image URL into iv_img.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.HomeLessonBean;

import java.util.List;

/**
 * 课程简介适配器
 */

public class HomeLessonAdapter extends BaseQuickAdapter<HomeLessonBean, BaseViewHolder> implements LoadMoreModule {

    public HomeLessonAdapter(int layoutResId, @Nullable List<HomeLessonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeLessonBean homeLessonBean) {
        // Each setText returns the holder, so the three text bindings chain in one statement.
        baseViewHolder.setText(R.id.tv_title,homeLessonBean.getTitle()).
                setText(R.id.tv_content,homeLessonBean.getContent())
                .setText(R.id.tv_play,homeLessonBean.getPlay());
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        // No placeholder or error image is set, so nothing stands in for the image while it loads
        // or if the load fails.
        Glide.with(getContext()).load(homeLessonBean.getImageUrl()).into(ivImg);


    }
}
