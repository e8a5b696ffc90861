/*
 * Lists KcxqMuBean text rows and shows the tva view only on the first row.
 */
package com.example.jiachengdance.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.KcxqMuBean;

import java.util.List;

public class KcxqMuAdapter extends BaseQuickAdapter<KcxqMuBean, BaseViewHolder> implements LoadMoreModule {

    public KcxqMuAdapter(int layoutResId, @Nullable List<KcxqMuBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KcxqMuBean bean) {
        // Both branches set tva's visibility, so a view recycled from the first row never carries
        // tva onto a later row. A header added through the base adapter would take layout position
        // 0.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setVisible(R.id.tva, true);
            baseViewHolder.setText(R.id.tvb, bean.getTvb());
        } else {
            baseViewHolder.setText(R.id.tvb, bean.getTvb()).setVisible(R.id.tva, false);
        }
    }
}
