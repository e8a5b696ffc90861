/*
 * Shows a numbered song list of RmwqBean items with a cover, title and content. Tapping the play
 * button shows a short toast.
 */
package com.example.jiachengdance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.RmwqBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RmwqAdapter extends BaseQuickAdapter<RmwqBean, BaseViewHolder> implements LoadMoreModule {
    public RmwqAdapter(int layoutResId, List<RmwqBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RmwqBean data) {
        // Numbering is the layout position plus one, so the first row reads 1. It is fixed at bind
        // time.
        int position=holder.getLayoutPosition();
        ImageView img=holder.getView(R.id.iv_img);
        Glide.with(getContext()).load(data.getImgurl()).into(img);
        holder.setText(R.id.tv_title,data.getTitle())
                .setText(R.id.tv_list,""+ (position+1))
                .setText(R.id.tv_content,data.getContent());

        // The listener is attached again on every bind, replacing the one left from the recycled
        // holder's previous row.
        ImageView img_play= holder.findView(R.id.img_play);
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
