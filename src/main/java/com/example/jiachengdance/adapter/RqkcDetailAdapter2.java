/*
 * Renders the same two-type RqkcDetailMultiBean list as header and detail rows, but writes each
 * normal row's title as styled text. The title is wrapped in a SpannableString. Its fifth to
 * eighth characters are tinted and its first four are drawn as an icon. The styled text then goes
 * to tv_title while Glide loads the picture into iv_zp. Header rows are inflated but not bound.
 */
package com.example.jiachengdance.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.RqkcDetailMultiBean;

import java.util.List;

public class RqkcDetailAdapter2 extends BaseMultiItemQuickAdapter<RqkcDetailMultiBean, BaseViewHolder> implements LoadMoreModule {
    public RqkcDetailAdapter2(List<RqkcDetailMultiBean> data) {
        super(data);
        addItemType(RqkcDetailMultiBean.FIRST_TYPE, R.layout.item_rqkc_detail_first);
        // Normal rows here use item_rqkc_detail2, and convert looks up iv_zp and tv_title in it.
        addItemType(RqkcDetailMultiBean.NORMAL_TYPE, R.layout.item_rqkc_detail2);
    }

    @Override
    protected void convert(BaseViewHolder holder, RqkcDetailMultiBean rqkcDetailMultiBean) {
        int type = holder.getItemViewType();
        switch (type) {
            case RqkcDetailMultiBean.NORMAL_TYPE:
                // The image span covers indices 0 to 3 and the color span 4 to 7, both cut at the
                // end of a shorter title.
                SpannableString styledText = new SpannableString(rqkcDetailMultiBean.getData().getTitle());
                // n caps every span end. For example, a 6-character title gets the icon over
                // indices 0 to 3 and the colour only on indices 4 and 5.
                int n = styledText.length();
                // 修改第5到第8个字的颜色
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#4048DD")), Math.min(4, n), Math.min(8, n), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.kcxq_tx);
                // Without bounds the drawable has zero size and the span draws nothing. Using the
                // intrinsic size draws the icon unscaled.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                //显示在行首，替换前4个字，里面写什么字是无所谓的
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span,
                // while text inserted at its end stays outside.
                styledText.setSpan(imageSpan, 0, Math.min(4, n), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ImageView img = holder.getView(R.id.iv_zp);
                // This loads getZp into iv_zp, as RqkcDetailAdapter does for the same view id.
                Glide.with(getContext()).load(rqkcDetailMultiBean.getData().getZp()).into(img);
                // Passing the SpannableString itself, rather than a plain string, keeps both spans
                // when the TextView shows it.
                holder.setText(R.id.tv_title, styledText);
                break;
        }
    }
}
