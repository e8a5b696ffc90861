/*
 * Binds each free-course record to one list row: a cover image through Glide, then the name, the
 * time, the teacher nickname and two count texts built from quota and enrolment. Implementing
 * LoadMoreModule lets the library's load-more support attach to the list.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.http.beans.CourseFreeData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 免费课程
 */

public class MftykcAdapter extends BaseQuickAdapter<CourseFreeData, BaseViewHolder>  implements LoadMoreModule {
    public MftykcAdapter(int layoutResId, List<CourseFreeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CourseFreeData data) {
        ImageView imageView=holder.getView(R.id.iv_tx);
        Glide.with(getContext()).load(data.getImage()).into(imageView);

        holder.setText(R.id.tv_title,data.getName());
        holder.setText(R.id.tv_rs, String.format("人数:%s人·已报名:%s人",data.getQuota(),data.getEnroll()));

        holder.setText(R.id.tv_time,data.getTime());
        holder.setText(R.id.tv_ls,data.getNickname());
        // Remaining places are quota minus enrolled, formatted with %s. For example, quota 30 and
        // enroll 12 show 剩余18份.
        holder.setText(R.id.tv_bm,String.format("剩余%s份/点击报名",data.getQuota()-data.getEnroll()));
    }
}
