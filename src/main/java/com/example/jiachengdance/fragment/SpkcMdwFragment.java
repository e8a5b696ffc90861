/*
 * Builds a static course page from hard-coded data, with two tab grids and a course list and no
 * server requests. Tapping a tab only moves the selection highlight within its own grid and loads
 * nothing, and tapping a course opens KcxqActivity.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.KcjsAdapter;
import com.example.jiachengdance.adapter.KcjsTabAdapter;
import com.example.jiachengdance.bean.KcjsBean;
import com.example.jiachengdance.bean.KcjsTabBean;

import java.util.ArrayList;
import java.util.List;

public class SpkcMdwFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_kcjs_mdw,null);

        final RecyclerView lv_menu = view.findViewById(R.id.rv_tab_kcjs);
        //一级目录数据：
        final List<KcjsTabBean> kcjsTabBeans = new ArrayList<>();
        // Every tab gets id 1, and no click handler here reads the id.
        kcjsTabBeans.add(new KcjsTabBean("少儿",1));
        kcjsTabBeans.add(new KcjsTabBean("成人",1));
        kcjsTabBeans.add(new KcjsTabBean("类别",1));
        kcjsTabBeans.add(new KcjsTabBean("舞种",1));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        lv_menu.setLayoutManager(gridLayoutManager);
        final KcjsTabAdapter kcjsTabAdapter = new KcjsTabAdapter(R.layout.item_kcjs_tab, kcjsTabBeans);
        kcjsTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                view.setSelected(true);
                for (int i=0;i<kcjsTabBeans.size();i++) {
                    if (i!=position){
                         // Uses the adapter passed to the callback, which is this grid's adapter,
                         // to reach the other items' views and clear their highlight.
                         adapter.getViewByPosition(i, R.id.rl_ykim).setSelected(false);
                    }
                }
            }
        });
        lv_menu.setAdapter(kcjsTabAdapter);
        //二级目录
        final RecyclerView lv_menu2 = view.findViewById(R.id.rv_tab_kcjs2);
        final List<KcjsTabBean> kcjsTabBeans2 = new ArrayList<>();
        kcjsTabBeans2.add(new KcjsTabBean("基本功组合",1));
        kcjsTabBeans2.add(new KcjsTabBean("花样组合",1));
        // Also four columns, so the two entries occupy half of one row.
        lv_menu2.setLayoutManager(new GridLayoutManager(getContext(),4));
        final KcjsTabAdapter kcjsTabAdapter2 = new KcjsTabAdapter(R.layout.item_kcjs_tab, kcjsTabBeans2);
        kcjsTabAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                view.setSelected(true);
                for (int i=0;i<kcjsTabBeans2.size();i++) {
                    if (i!=position){
                         adapter.getViewByPosition(i, R.id.rl_ykim).setSelected(false);
                    }
                }
            }
        });
        lv_menu2.setAdapter(kcjsTabAdapter2);
        //二级目录界面
        final RecyclerView lv = view.findViewById(R.id.rv_kcjs);
        final List<KcjsBean> kcjsBeans = new ArrayList<>();

        // Eight identical placeholder courses fill the list, each built with the four-argument
        // constructor that takes no course id.
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        kcjsBeans.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));

        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        final KcjsAdapter kcjsAdapter=new KcjsAdapter(R.layout.item_kcjs,kcjsBeans);
        kcjsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Unlike the server-backed list, the intent carries no "cid" extra, so the detail
                // screen gets no course id from here.
                Intent intent=new Intent(getContext(), KcxqActivity.class);
                startActivity(intent);
            }
        });
        lv.setAdapter(kcjsAdapter);
        return view;
    }
}
