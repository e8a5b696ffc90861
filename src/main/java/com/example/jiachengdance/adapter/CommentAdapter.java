/*
 * Fills each comment row from a CommentData bean: Glide loads the portrait into a rounded avatar
 * view, and the nickname, content and creation time go into three text views.
 */
package com.example.jiachengdance.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.http.beans.CommentData;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> implements LoadMoreModule {

    public CommentAdapter(int layoutResId, @Nullable List<CommentData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentData bean) {
        RoundedImageView ivImg = baseViewHolder.getView(R.id.avatarImage);
        // Only a placeholder is set, so the icon_mr mipmap fills the avatar while the portrait
        // loads; no separate fallback or error image is given.
        Glide.with(getContext()).load(bean.getPortrait()).placeholder(R.mipmap.icon_mr).into(ivImg);
        baseViewHolder.setText(R.id.userNameText, bean.getNickname())
                .setText(R.id.contentText, bean.getContent())
                .setText(R.id.timeText, bean.getCreate_time());
    }
}
