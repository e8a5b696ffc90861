/*
 * Fills each row of the works list from one bean: an image loaded by Glide from the bean's zp
 * value, plus the title, xh and pl texts. Implementing LoadMoreModule lets the list use the
 * library's paging footer.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.MftykcZpqBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 作品区
 */

public class MftykcZpqAdapter extends BaseQuickAdapter<MftykcZpqBean, BaseViewHolder>  implements LoadMoreModule {
    public MftykcZpqAdapter(int layoutResId, List<MftykcZpqBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MftykcZpqBean data) {
        ImageView imageView=holder.getView(R.id.iv_zp);
        Glide.with(getContext()).load(data.getZp()).into(imageView);
        // BaseViewHolder setters return the holder, so the three text bindings chain in one
        // statement.
        holder.setText(R.id.tv_title,data.getTitle())
                .setText(R.id.tv_xh,data.getXh())
                .setText(R.id.tv_pl,data.getPl());
    }
}
