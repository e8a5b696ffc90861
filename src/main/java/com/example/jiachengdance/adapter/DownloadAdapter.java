/*
 * Renders each download record as a row showing its song name, its cover image, a state label and,
 * only while downloading, a percent figure.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.DownloadRecord;

import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownloadRecord, BaseViewHolder> implements LoadMoreModule {

    public DownloadAdapter(int layoutResId, @Nullable List<DownloadRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DownloadRecord bean) {
        baseViewHolder.setText(R.id.titleText, bean.getSongname());
        ImageView ivImg = baseViewHolder.getView(R.id.urlImg);

        // State codes map to labels: 1 is downloading, 2 is finished and -1 is failed; any other
        // value, 0 included, keeps the waiting label.
        String stateString = "等待下载";
        if (bean.getState() == 1) stateString = "下载中";
        if (bean.getState() == 2) stateString = "下载完成";
        if (bean.getState() == -1) stateString = "下载失败";

        baseViewHolder.setText(R.id.labState, stateString);


        // Progress is downloaded bytes over file size, scaled to percent before the int cast
        // truncates it, so 512 of 2048 gives 25%. Every other state clears the text, so a reused
        // row shows no stale percentage.
        if (bean.getState() == 1) {
            baseViewHolder.setText(R.id.labProgress, (int) (bean.getDowningSize() * 100f / bean.getFileSize()) + "%");
        } else {
            baseViewHolder.setText(R.id.labProgress, "");
        }

        Glide.with(getContext())
                .load(bean.getImgUrl())
                .fallback(R.mipmap.icon_mr)
                .error(R.mipmap.icon_mr)
                .into(ivImg);
    }
}
