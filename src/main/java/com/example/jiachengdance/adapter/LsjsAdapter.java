/*
 * Binds each LsjsBean into a row: Glide loads getTx() into the iv_tx image view, and the getLs()
 * and getXk() texts fill tv_ls and tv_xk.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.LsjsBean;

import java.util.List;

public class LsjsAdapter extends BaseQuickAdapter<LsjsBean, BaseViewHolder> implements LoadMoreModule {

    public LsjsAdapter(int layoutResId, @Nullable List<LsjsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder baseviewHolder, LsjsBean lsjsBean) {
       ImageView ivImg = baseviewHolder.getView(R.id.iv_tx);
       // No placeholder or error drawable is given, so the image view shows nothing while loading
       // or after a failed load.
       Glide.with(getContext()).load(lsjsBean.getTx()).into(ivImg);

       baseviewHolder.setText(R.id.tv_ls,lsjsBean.getLs()).setText(R.id.tv_xk,lsjsBean.getXk());

    }
}
