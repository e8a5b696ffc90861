/*
 * Binds each WdsySrBean row of a load-more list to one Glide-loaded image and three text fields.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.WdsySrBean;

import java.util.List;

public class WdsyAdapter extends BaseQuickAdapter<WdsySrBean, BaseViewHolder> implements LoadMoreModule {
    public WdsyAdapter(int layoutResId, List<WdsySrBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WdsySrBean wdsySrBean) {
        ImageView img1 = holder.getView(R.id.iv1);
        // icon_mr fills iv1 while the image loads, which replaces any picture left from the view's
        // previous row.
        Glide.with(getContext()).load(wdsySrBean.getIv1()).placeholder(R.mipmap.icon_mr).into(img1);
        holder.setText(R.id.tv1, wdsySrBean.getTv1())
                .setText(R.id.tv2, wdsySrBean.getTv2())
                .setText(R.id.tv3, wdsySrBean.getTv3());
    }
}
