/*
 * Builds a screen of fixed content from literals, with no request. It has two groups of filter
 * labels in four-column grids and a vertical list of seven identical course entries. Clicking a
 * label marks it selected and clears the rl_ykim view at each other position of the same group.
 * Clicking a course opens KcxqActivity.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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

public class SpkcKjzhFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_kcjs_kjzh, null);

        RecyclerView rv_tab_kcjs = view.findViewById(R.id.rv_tab_kcjs);
        List<KcjsTabBean> kcjsTabBeans=new ArrayList<>();
        // The first group has four labels, so with four grid columns they fill one row.
        kcjsTabBeans.add(new KcjsTabBean("少儿",1));
        kcjsTabBeans.add(new KcjsTabBean("成人",1));
        kcjsTabBeans.add(new KcjsTabBean("类别",1));
        kcjsTabBeans.add(new KcjsTabBean("舞种",1));



        // Four columns per row, shared by both label grids.
        rv_tab_kcjs.setLayoutManager(new GridLayoutManager(this.getContext(),4));
        KcjsTabAdapter kcjsTabAdapter=new KcjsTabAdapter(R.layout.item_kcjs_tab,kcjsTabBeans);
        kcjsTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked item's view is marked selected. The loop then visits every other
                // position of this group, bounded by its label list, and clears the rl_ykim view
                // found there.
                view.setSelected(true);

                for(int i=0;i<kcjsTabBeans.size();i++){
                    if(i!=position){
                        adapter.getViewByPosition(i,R.id.rl_ykim).setSelected(false);
                    }
                }

            }
        });
        rv_tab_kcjs.setAdapter(kcjsTabAdapter);



        RecyclerView rv_tab_kcjs2 = view.findViewById(R.id.rv_tab_kcjs2);
        List<KcjsTabBean>kcjsTabBeans2=new ArrayList<>();
        // The second group has two labels, so its four-column grid fills half a row.
        kcjsTabBeans2.add(new KcjsTabBean("基本功组合",1));
        kcjsTabBeans2.add(new KcjsTabBean("花样组合",1));



        rv_tab_kcjs2.setLayoutManager(new GridLayoutManager(this.getContext(),4));
        KcjsTabAdapter kcjsTabAdapter2=new KcjsTabAdapter(R.layout.item_kcjs_tab,kcjsTabBeans2);
        kcjsTabAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The same selection handling as the first group, bounded by this group's own
                // list.
                view.setSelected(true);

                for(int i=0;i<kcjsTabBeans2.size();i++){
                    if(i!=position){
                        adapter.getViewByPosition(i,R.id.rl_ykim).setSelected(false);
                    }
                }

            }
        });
        rv_tab_kcjs2.setAdapter(kcjsTabAdapter2);

        RecyclerView rv_kcjs=view.findViewById(R.id.rv_kcjs);

        List<KcjsBean> datas=new ArrayList<>();

        // Seven entries built from the same literals fill the course list.
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));
        datas.add(new KcjsBean("","斗牛·斗篷斗牛舞","经过课程的学习，可以让孩子从拉丁小白变成","186.9万人已学习"));







        LinearLayoutManager layoutManager=new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_kcjs.setLayoutManager(layoutManager);
        KcjsAdapter kcjsAdapter=new KcjsAdapter(R.layout.item_kcjs,datas);
        kcjsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the course detail screen with no extras, the same for every row.
                Intent intent=new Intent(SpkcKjzhFragment.this.getContext(), KcxqActivity.class);
                startActivity(intent);
            }
        });

        rv_kcjs.setAdapter(kcjsAdapter);

        return view;
    }
}
