/*
 * Renders a two-type list of RqkcDetailMultiBean items. FIRST_TYPE maps to a header layout and
 * NORMAL_TYPE maps to a detail row. The base adapter inflates the layout registered for each
 * item's type. Then convert fills only the normal rows from the item's data: an image goes into
 * iv_zp, and the title plus the xh and pl strings go into text views.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.RqkcDetailMultiBean;

import java.util.List;

/**
 * 云课详情
 */

public class RqkcDetailAdapter extends BaseMultiItemQuickAdapter<RqkcDetailMultiBean, BaseViewHolder> implements LoadMoreModule {

    public RqkcDetailAdapter(List<RqkcDetailMultiBean> data) {
        super(data);
        // Each type constant is paired with its layout here, before any row is bound.
        addItemType(RqkcDetailMultiBean.FIRST_TYPE, R.layout.item_rqkc_detail_first);
        addItemType(RqkcDetailMultiBean.NORMAL_TYPE, R.layout.item_rqkc_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, RqkcDetailMultiBean rqkcDetailMultiBean) {
        int type = holder.getItemViewType();
        switch (type) {
            // Only normal rows have fields to bind. Header rows match no case, so their layout is
            // shown as inflated.
            case RqkcDetailMultiBean.NORMAL_TYPE:
                ImageView img = holder.getView(R.id.iv_zp);
                Glide.with(getContext()).load(rqkcDetailMultiBean.getData().getZp()).into(img);

                holder.setText(R.id.tv_title, rqkcDetailMultiBean.getData().getTitle())
                        .setText(R.id.tv_xh, rqkcDetailMultiBean.getData().getXh())
                        .setText(R.id.tv_pl, rqkcDetailMultiBean.getData().getPl());
                break;
        }
    }
}
