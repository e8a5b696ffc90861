/*
 * Binds each LsxqBean into a row with an image, two texts and, when the bean has a tag list, a
 * nested four-column grid of tag labels. The inner grid uses the project's BaseRecyclerAdapter,
 * whose convert hook writes each tag string into the labname view of layout_lable_item.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.base.BaseRecyclerAdapter;
import com.example.jiachengdance.base.BaseRecyclerHolder;
import com.example.jiachengdance.bean.LsxqBean;

import java.util.List;

public class LsxqAdapter extends BaseQuickAdapter<LsxqBean, BaseViewHolder> implements LoadMoreModule {

    public LsxqAdapter(int layoutResId, @Nullable List<LsxqBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LsxqBean lsxqBean) {
        ImageView ivImg = baseViewHolder.getView(R.id.iv1);
        Glide.with(getContext()).load(lsxqBean.getIv1()).into(ivImg);
        baseViewHolder.setText(R.id.tv1, lsxqBean.getTv1()).setText(R.id.tv2, lsxqBean.getTv2());
        // A null tag list skips building the nested grid for this row.
        if (lsxqBean.getTv3() != null) {
            //tv3为list集合，包含标签的标题
            RecyclerView rv = baseViewHolder.getView(R.id.lv);

            // A new inner adapter and layout manager are built on every bind, so each row's grid
            // shows only that bean's tags.
            BaseRecyclerAdapter<String> innerlAdapter = new BaseRecyclerAdapter<String>(rv.getContext(), lsxqBean.getTv3(), R.layout.layout_lable_item) {

                @Override
                public void convert(final BaseRecyclerHolder holder, String tag, final int position, boolean isScrolly) {
                    // Concatenating with an empty string turns a null tag into the text "null"
                    // instead of passing null to setText.
                    holder.setText(R.id.labname, "" + tag);
                }
            };
            //设置RecyclerView(该视图显示每一行文本)的布局管理器，即组成的形状——几行几列
            rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 4));

            //将适配器添加到RecyclerView
            rv.setAdapter(innerlAdapter);
        }


    }


}
