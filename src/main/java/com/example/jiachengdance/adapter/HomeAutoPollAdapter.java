/*
 * Drives an endless strip of course cards. getItemCount reports Integer.MAX_VALUE, and each bind
 * maps its position onto the real list by modulo, so with three items position 7 shows item 7 % 3
 * = 1. Tapping a card opens KcxqActivity and passes the course id as the cid extra.
 */
package com.example.jiachengdance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.MyApplication;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.bean.HomeAutoPollBean;

import java.util.List;

/**
 * 首页课程的自动轮播图
 */

public class HomeAutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private final Context mContext;
  private final List<HomeAutoPollBean> mData;
  int width;
  int height;

  public HomeAutoPollAdapter(Context context, List<HomeAutoPollBean> data) {
    this.mContext = context;
    this.mData = data;
    // Screen_Width is read only once, here, so it must be set before the adapter is built. Cards
    // are 70% of it at a 7:4 ratio, and the division runs before the multiply, so a width of 756
    // gives 756/7*4 = 432.
    width = (int) (AppConfig.Screen_Width * 0.7);
    height =  width/7*4;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_auto_poll, parent, false);
    // These layout params replace the inflated ones, so every card gets the fixed size computed in
    // the constructor, whatever item_auto_poll declares.
    view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    return new BaseViewHolder(view);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    if (mData.size() != 0) {
      HomeAutoPollBean data = mData.get(position % mData.size());
      ImageView ivImg = holder.getView(R.id.iv1);
      Glide.with(MyApplication.getAppContext()).load(data.getImgurl()).into(ivImg);

      holder.setText(R.id.tv1, data.getTv1());
      holder.setText(R.id.tv2, data.getTv2());
      holder.setText(R.id.tv3, data.getTv3());

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, KcxqActivity.class);
          intent.putExtra("cid",data.getId());
          mContext.startActivity(intent);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return Integer.MAX_VALUE;
  }
}
