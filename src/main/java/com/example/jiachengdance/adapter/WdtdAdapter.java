/*
 * Fills each WdtdBean row of a load-more list with one Glide-loaded image in rv1 and one text in
 * tv1.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.WdtdBean;

import java.util.List;

public class WdtdAdapter extends BaseQuickAdapter<WdtdBean, BaseViewHolder> implements LoadMoreModule {
    public WdtdAdapter(int layoutResId, List<WdtdBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WdtdBean wdtdBean) {
        ImageView img = holder.getView(R.id.rv1);
        // getView returns rv1 typed as ImageView, so the row layout has to declare rv1 as an image
        // view.
        Glide.with(getContext()).load(wdtdBean.getRv1()).into(img);
        holder.setText(R.id.tv1, wdtdBean.getTv1());
    }
}
