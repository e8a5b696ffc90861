package com.example.jiachengdance.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.KcjsTabBean;

import java.util.List;

/**
 * Binds tab titles for the course tabs. Implementing LoadMoreModule lets the base adapter attach
 * its load-more footer.
 */
public class KcjsTabAdapter extends BaseQuickAdapter<KcjsTabBean, BaseViewHolder> implements LoadMoreModule {

    public KcjsTabAdapter(int layoutResId, @Nullable List<KcjsTabBean> data) {
        super(layoutResId, data);
    }

    /**
     * Position of the selected tab: the first until a tab is tapped.
     */
    private int selected = 0;
    /**
     * The layout position counts any header rows the base adapter adds, so the selected tab is
     * counted among all rows. Every bind sets or clears the highlight, so a reused view never
     * keeps another tab's.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, KcjsTabBean kcjsTabBean) {
        baseViewHolder.setText(R.id.tv_ykim,kcjsTabBean.getTitle());

        //默认情况下选中第一个，点击后选中被点的一个
        View view = baseViewHolder.getView(R.id.rl_ykim);
        //将父布局设置为选中，其子布局为选中
        view.setSelected(baseViewHolder.getLayoutPosition()==selected);
    }

    @Override
    protected void setOnItemClick(View v, int position) {
        selected = position;
        super.setOnItemClick(v, position);
    }
}
