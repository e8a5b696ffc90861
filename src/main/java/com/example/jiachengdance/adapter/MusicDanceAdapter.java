/*
 * Shows dance entries as rows whose image is forced to a fixed width and height computed from the
 * screen and then filled by Glide, with the title and play time below it.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.MusicDanceBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MusicDanceAdapter extends BaseQuickAdapter<MusicDanceBean, BaseViewHolder>  implements LoadMoreModule {
    public MusicDanceAdapter(int layoutResId, List<MusicDanceBean> data) {
        super(layoutResId, data);
    }

    /**
     * Field initializers run inside the constructor, so the size is fixed from AppConfig when the
     * adapter is created. With width 1080 and density 3.0, w is (1080 - 3*16) / 2 = 516; Density
     * is cast to int before the multiply.
     */
    private int w=(AppConfig.Screen_Width - (int) AppConfig.Density * 16)/2;
    /**
     * Integer division runs before the multiply: 516 / 5 = 103, and 103 * 3 gives 309.
     */
    private int h=w/5*3;

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MusicDanceBean data) {
        ImageView img=holder.getView(R.id.iv_img);
        img.getLayoutParams().width=w;
        img.getLayoutParams().height=h;



        // A null source and a failed load both fall back to icon_mr.
        Glide.with(getContext()).load(data.getDance_img()).fallback(R.mipmap.icon_mr)
                .error(R.mipmap.icon_mr)
                .into(img);

        holder.setText(R.id.tv_menu,data.getDance_title())
                .setText(R.id.play_tv,data.getPlaytime());
    }
}
