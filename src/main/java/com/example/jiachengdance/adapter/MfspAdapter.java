/*
 * Binds each MfspBean into a row: Glide loads the image URL into iv_img, and the title, content
 * and online texts fill tv_title, tv_content and tv_online.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.MfspBean;

import java.util.List;

public class MfspAdapter extends BaseQuickAdapter<MfspBean, BaseViewHolder> implements LoadMoreModule {

    public MfspAdapter(int layoutResId, @Nullable List<MfspBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MfspBean bean) {
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        // No placeholder or error image is set, so the view has nothing to show while loading or
        // after a failure.
        Glide.with(getContext()).load(bean.getImgurl()).into(ivImg);
        baseViewHolder.setText(R.id.tv_title, bean.getTitle()).setText(R.id.tv_content, bean.getContent())
                .setText(R.id.tv_online, bean.getOnline());


    }
}
