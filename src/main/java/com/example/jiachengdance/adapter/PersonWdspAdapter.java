/*
 * Renders each video entry as a thumbnail loaded by Glide from the bean's image URL, with its
 * title as the caption. The adapter adds no click handling of its own.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.PersonWdspBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的视频
 */

public class PersonWdspAdapter extends BaseQuickAdapter<PersonWdspBean, BaseViewHolder>  implements LoadMoreModule {
    public PersonWdspAdapter(int layoutResId, List<PersonWdspBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PersonWdspBean data) {
        ImageView imageView=holder.getView(R.id.iv_img);
        Glide.with(getContext()).load(data.getImgurl()).into(imageView);
        holder.setText(R.id.tv_content,data.getTitle());
    }
}
