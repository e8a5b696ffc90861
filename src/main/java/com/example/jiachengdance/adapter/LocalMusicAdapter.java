/*
 * Renders a music list in which any row whose bean reports isclicked is highlighted: its title and
 * content turn gold, and its number is replaced by a play icon background. Other rows show white
 * and grey text with a 1-based position number. Each row's play button is hidden and only shows a
 * toast.
 */
package com.example.jiachengdance.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.RmwqBean2;

import java.util.List;

public class LocalMusicAdapter extends BaseQuickAdapter<RmwqBean2, BaseViewHolder> implements LoadMoreModule {


    public LocalMusicAdapter(int layoutResId, @Nullable List<RmwqBean2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RmwqBean2 rmwqBean2) {
        //加载图片
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        Glide.with(getContext()).load(rmwqBean2.getImgurl()).into(ivImg);


        getContext().getResources().getDrawable(R.mipmap.music_play_icon_left);

        //选中项高亮显示，并以播放图标代替序号
        if (rmwqBean2.getIsclicked()) {
            // The number text is cleared so that only the play icon background shows in tv_list.
            baseViewHolder.setText(R.id.tv_title, rmwqBean2.getTitle()).setTextColor(R.id.tv_title, Color.parseColor("#D8B767"))
                    .setText(R.id.tv_list, "").setBackgroundResource(R.id.tv_list, R.mipmap.music_play_icon_left)
                    .setText(R.id.tv_content, rmwqBean2.getContent()).setTextColor(R.id.tv_content, Color.parseColor("#D8B767"));
        } else {
            // The number is the layout position plus one, so the first row shows 1. A background
            // resource of 0 removes the play icon that a recycled highlighted view may still
            // carry.
            baseViewHolder.setText(R.id.tv_title, rmwqBean2.getTitle()).setTextColor(R.id.tv_title, Color.parseColor("#FFFFFF"))
                    .setText(R.id.tv_list, baseViewHolder.getLayoutPosition() + 1 + "").setBackgroundResource(R.id.tv_list, 0)
                    .setText(R.id.tv_content, rmwqBean2.getContent()).setTextColor(R.id.tv_content, Color.parseColor("#999999"));

        }

        // INVISIBLE hides img_play but keeps its space in the row.
        ImageView img_play = baseViewHolder.findView(R.id.img_play);
        img_play.setVisibility(View.INVISIBLE);

        img_play.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast.makeText(getContext(), "功能正在开发中", Toast.LENGTH_SHORT).show();
        }
    });





    }


}
