/*
 * Fills each home menu cell with its label text and an icon.
 */
package com.example.jiachengdance.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.HomeMenuBean;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> implements LoadMoreModule {

    public HomeMenuAdapter(int layoutResId, @Nullable List<HomeMenuBean> data) {
        super(layoutResId, data);
    }

    /**
     * getImgurl is passed to setImageResource, so it holds a drawable resource id rather than a
     * URL. Menu icons therefore come from resources bundled with the app and are not fetched over
     * the network.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeMenuBean bean) {
        //加载数据
        baseViewHolder.setText(R.id.tv_menu,bean.getMenu());
        //设置图片
        baseViewHolder.setImageResource(R.id.iv_img,bean.getImgurl());
    }
}
