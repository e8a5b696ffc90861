/*
 * Fills each SpbfBean row of a load-more list with a Glide-loaded image in iv_img and the title in
 * tv_title.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.SpbfBean;

import java.util.List;

/**
 * 视频播放页面adapter
 */

public class SpbfAdapter extends BaseQuickAdapter<SpbfBean, BaseViewHolder> implements LoadMoreModule {
    public SpbfAdapter(int layoutResId, List<SpbfBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpbfBean spbfBean) {
        ImageView img = holder.getView(R.id.iv_img);
        // Glide is tied to the adapter's context. A new load into the same recycled view replaces
        // the request made for its previous item.
        Glide.with(getContext()).load(spbfBean.getImg()).into(img);
        holder.setText(R.id.tv_title, spbfBean.getTitle());
    }
}
