/*
 * Binds each menu bean to a row with a label and an icon.
 */
package com.example.jiachengdance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.MusicMenuBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MusicMenuAdapter extends BaseQuickAdapter<MusicMenuBean, BaseViewHolder> implements LoadMoreModule {
    public MusicMenuAdapter(int layoutResId, List<MusicMenuBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MusicMenuBean data) {
        // getImgurl supplies a drawable resource id here, since setImageResource takes an int, so
        // no image loading is involved.
        holder.setText(R.id.tv_menu,data.getMenu())
                .setImageResource(R.id.iv_img,data.getImgurl());
    }
}
