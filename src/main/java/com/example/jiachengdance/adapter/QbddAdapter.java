/*
 * Binds one order per row: the product image with icon_mr shown while loading, the order number,
 * the title, a name and nickname pair, the course type, the payment method, the amount and the
 * creation time.
 */
package com.example.jiachengdance.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.OrderBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 全部订单
 */

public 	class QbddAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder>  implements LoadMoreModule {
    public QbddAdapter(int layoutResId, List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, OrderBean data) {
        ImageView img=holder.getView(R.id.iv1);
        Glide.with(getContext()).load(data.getImage()).placeholder(R.mipmap.icon_mr).into(img);

        holder.setText(R.id.tv_bh,data.getOrdre_no());
        holder.setText(R.id.tv1,data.getOut_title());
        // Name and nickname are joined with a colon, so name A and nickname B give A:B.
        holder.setText(R.id.tv2,data.getName()+":"+data.getNickname());

        holder.setText(R.id.tv4,"课程类型："+data.getType());
        holder.setText(R.id.tv_bh,data.getOrdre_no());
        holder.setText(R.id.tv5,"付款方式:"+data.getPay_type());
        // Prefixing an empty string turns the amount into a String, so the String overload of
        // setText is used rather than one taking a number.
        holder.setText(R.id.tv3,""+ data.getAmount());
        holder.setText(R.id.tv_time,data.getCreate_time());
    }
}
