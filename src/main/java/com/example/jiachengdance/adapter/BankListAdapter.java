/*
 * Binds each BankListData entry into a row of the given layout: Glide loads its image into the
 * bankImg view, and two text fields fill the title and content views.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.BankListData;

import java.util.List;

public class BankListAdapter extends BaseQuickAdapter<BankListData, BaseViewHolder> implements LoadMoreModule {

    public BankListAdapter(int layoutResId, @Nullable List<BankListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BankListData bankListData) {
        ImageView ivImg = baseViewHolder.getView(R.id.bankImg);
        // The icon_mr mipmap is shown both when the image source is null (fallback) and when the
        // load fails (error).
        Glide.with(getContext())
                .load(bankListData.getImage())
                .fallback(R.mipmap.icon_mr)
                .error(R.mipmap.icon_mr)
                .into(ivImg);
        // Each setText returns the holder, which is why the two calls can be chained.
        baseViewHolder
                .setText(R.id.titleText, bankListData.getB_name())
                .setText(R.id.contentText, bankListData.getName());
    }
}
