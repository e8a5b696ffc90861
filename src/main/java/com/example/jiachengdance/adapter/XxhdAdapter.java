/*
 * Binds each XxhdBean of a load-more list: Glide loads the image into img_xxhd, and the title,
 * content and watch texts fill their views.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.XxhdBean;

import java.util.List;

public class XxhdAdapter  extends BaseQuickAdapter<XxhdBean, BaseViewHolder> implements LoadMoreModule {
    public XxhdAdapter(int layoutResId, List<XxhdBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, XxhdBean xxhdBean) {
        ImageView img = holder.getView(R.id.img_xxhd);
        Glide.with(getContext()).load(xxhdBean.getImgurl()).into(img);
        // All three texts are set on every bind, so no text carries over when a row view is
        // recycled for another item.
        holder.setText(R.id.tv_xxhd_title,xxhdBean.getTitle())
                .setText(R.id.tv_xxhd_content,xxhdBean.getContent())
                .setText(R.id.tv_xxhd_watch,xxhdBean.getWatch());
    }
}
