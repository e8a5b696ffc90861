/*
 * Lays out a sectioned list from WdscMultiBean items. FIRST_TYPE items are section headers showing
 * a time, and NORMAL_TYPE items are content rows with two images and three texts. The base adapter
 * inflates the layout mapped to each item's type, and convert reads getFirstBean or getSecondBean
 * to match.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.WdscMultiBean;

import java.util.List;

public class WdscAdapter extends BaseMultiItemQuickAdapter<WdscMultiBean, BaseViewHolder> implements LoadMoreModule {

    public WdscAdapter(List<WdscMultiBean> data) {
        super(data);
        addItemType(WdscMultiBean.FIRST_TYPE, R.layout.item_wdsc_first);
        addItemType(WdscMultiBean.NORMAL_TYPE, R.layout.item_wdsc_second);
    }

    @Override
    protected void convert(BaseViewHolder holder, WdscMultiBean wdscMultiBean) {
        int type = holder.getItemViewType();
        switch (type) {
            // Header rows read only getFirstBean, so a header item whose first bean is null throws
            // here. Each item's filled bean must match its type.
            case WdscMultiBean.FIRST_TYPE:
                holder.setText(R.id.tv_time,wdscMultiBean.getFirstBean().getTvtime());
                break;
            // Content rows read only getSecondBean. Both images load as separate Glide requests,
            // and the three texts come from that same bean.
            case WdscMultiBean.NORMAL_TYPE:
                ImageView img1 = holder.getView(R.id.iv1);
                ImageView img2 = holder.getView(R.id.iv2);
                Glide.with(getContext()).load(wdscMultiBean.getSecondBean().getIv1()).into(img1);
                Glide.with(getContext()).load(wdscMultiBean.getSecondBean().getIv2()).into(img2);
                holder.setText(R.id.tv1, wdscMultiBean.getSecondBean().getTv1())
                        .setText(R.id.tv2, wdscMultiBean.getSecondBean().getTv2())
                        .setText(R.id.tv3, wdscMultiBean.getSecondBean().getTv3());
                break;
        }
    }
}
