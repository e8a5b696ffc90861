/*
 * Binds each RmwqBean row of a load-more list. Glide loads the image URL into iv_img, the title
 * and content fill their text views, and a rank number is worked out from the row's layout
 * position. Tapping img_play shows a short toast and does nothing more.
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

/**
 * 正在热播页面adapter
 */

public class RmwqAdapter2 extends BaseQuickAdapter<RmwqBean, BaseViewHolder> implements LoadMoreModule {

    public RmwqAdapter2(int layoutResId, List<RmwqBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RmwqBean rmwqBean) {
        int po = holder.getLayoutPosition();
        ImageView img = holder.getView(R.id.iv_img);
        Glide.with(getContext()).load(rmwqBean.getImgurl()).into(img);
        // The rank shown is the layout position plus 4, so the first row reads 5 and the third row
        // reads 7.
        holder.setText(R.id.tv_title, rmwqBean.getTitle())
                .setText(R.id.tv_list , ""+(po+4))
                .setText(R.id.tv_content, rmwqBean.getContent());
        ImageView img_paly = holder.findView(R.id.img_play);
        // A new listener is set on every bind, which replaces the one left from the view's
        // previous item.
        img_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
