/*
 * Binds each RqkcBean into a ranked list row. Glide loads the image URL, and the teacher and
 * lesson fill two text views. The row's layout position picks a rank badge and the number drawn on
 * it. The top three positions each get their own badge image, and every later row shares one plain
 * badge.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.RqkcBean;

import java.util.List;

public class RqkcAdapter extends BaseQuickAdapter<RqkcBean, BaseViewHolder> implements LoadMoreModule {
    public RqkcAdapter(int layoutResId, List<RqkcBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RqkcBean item) {
        ImageView img = holder.getView(R.id.rqkc_img);
        Glide.with(getContext()).load(item.getImgurl()).into(img);
        holder.setText(R.id.tv_rqkc_teacher,item.getTeacher())
                .setText(R.id.tv_rqkc_lesson,item.getLesson());
        int ps = holder.getLayoutPosition();
        // Positions 0, 1 and 2 each get a distinct icon. The else branch has to set the plain icon
        // so that a recycled view that once held a top-three badge does not keep it.
        if (ps==0) {
            holder.setImageResource(R.id.rqkc_number,R.mipmap.rqkc_icon1);
        }else if (ps==1) {
            holder.setImageResource(R.id.rqkc_number,R.mipmap.rqkc_icon2);
        }else if (ps==2){
            holder.setImageResource(R.id.rqkc_number,R.mipmap.rqkc_icon3);
        }else {
            holder.setImageResource(R.id.rqkc_number,R.mipmap.rqkc_icon);
        }
        // Shown numbers start at 1, so position 0 reads 1 and position 5 reads 6.
        holder.setText(R.id.tv_rqkc_number,""+(ps+1));
    }
}
