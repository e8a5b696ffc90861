/*
 * Binds NoticeBean items into message rows that show an image, title, content and creation time,
 * and registers two child views for click reporting.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.NoticeBean;

import java.util.List;

public class XxzxAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> implements LoadMoreModule {
    public XxzxAdapter(int layoutResId, List<NoticeBean> data) {
        super(layoutResId, data);
        // Registering tv3 and content makes the base adapter pass taps on those two views to its
        // item-child click listener, which the screen using this adapter handles.
        addChildClickViewIds(R.id.tv3);
        addChildClickViewIds(R.id.content);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeBean item) {
        ImageView imageView = holder.getView(R.id.iv_tx);
        // xxzx_tx shows in iv_tx while the image loads.
        Glide.with(getContext()).load(item.getImage())
                .placeholder(R.mipmap.xxzx_tx)
                .into(imageView);
        holder.getLayoutPosition();
        holder.setText(R.id.tv1, item.getTitle())
                .setText(R.id.tv2,item.getContent())
                .setText(R.id.tv_time,item.getCreate_time());
    }


}
