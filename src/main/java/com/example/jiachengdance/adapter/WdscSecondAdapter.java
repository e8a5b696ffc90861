/*
 * Binds each WdscSecondBean row of a load-more list with two Glide-loaded images and three text
 * fields.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.WdscSecondBean;

import java.util.List;

public class WdscSecondAdapter extends BaseQuickAdapter<WdscSecondBean, BaseViewHolder> implements LoadMoreModule {
    public WdscSecondAdapter(int layoutResId, List<WdscSecondBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WdscSecondBean wdscSecondBean) {
        ImageView img1 = holder.getView(R.id.iv1);
        ImageView img2 = holder.getView(R.id.iv2);
        // fallback shows icon_mr when the URL is null, and error shows it when the load fails.
        // Either way, the slot shows the default icon instead of staying empty.
        Glide.with(getContext()).load(wdscSecondBean.getIv1()).fallback(R.mipmap.icon_mr).error(R.mipmap.icon_mr).into(img1);
        Glide.with(getContext()).load(wdscSecondBean.getIv2()).fallback(R.mipmap.icon_mr).error(R.mipmap.icon_mr).into(img2);
        holder.setText(R.id.tv1, wdscSecondBean.getTv1())
                .setText(R.id.tv2, wdscSecondBean.getTv2())
                .setText(R.id.tv3, wdscSecondBean.getTv3());
    }
}
