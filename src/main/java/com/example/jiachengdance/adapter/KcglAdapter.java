/*
 * Binds each KcglBean into a row: Glide loads the rv1 value into the rv1 image view, and six text
 * values fill tv1 through tv6.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.KcglBean;

import java.util.List;

public class KcglAdapter extends BaseQuickAdapter<KcglBean, BaseViewHolder> implements LoadMoreModule {

    public KcglAdapter(int layoutResId, @Nullable List<KcglBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KcglBean kcglBean) {
        ImageView ivImg = baseViewHolder.getView(R.id.rv1);
        // The rv1 view is taken as an ImageView, so the layout must declare rv1 as an image view.
        Glide.with(getContext()).load(kcglBean.getRv1()).into(ivImg);

        // Unlike KcglAdapter2, which hides tv6, this adapter fills all six text views.
        baseViewHolder.setText(R.id.tv1,kcglBean.getTv1()).
                setText(R.id.tv2,kcglBean.getTv2())
                .setText(R.id.tv3,kcglBean.getTv3())
                .setText(R.id.tv4,kcglBean.getTv4())
                .setText(R.id.tv5,kcglBean.getTv5())
                .setText(R.id.tv6,kcglBean.getTv6());


    }
}
