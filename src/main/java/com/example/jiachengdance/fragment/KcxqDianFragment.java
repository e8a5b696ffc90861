/*
 * Shows a two-column staggered grid built from a fixed list of two entries: a header entry of
 * FIRST_TYPE with no bean, then one NORMAL_TYPE entry made from constant text and counts.
 * onCreateView builds the list, sets the layout manager and adapter, and attaches a click
 * listener. The listener answers every position with the same short toast. Nothing is fetched and
 * no fields are kept, so each call builds a fresh list and adapter.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.RqkcDetailAdapter2;
import com.example.jiachengdance.bean.RqkcDetailBean;
import com.example.jiachengdance.bean.RqkcDetailMultiBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class KcxqDianFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kcxq_dian, null);
        RecyclerView rl_rqkc_detail = view.findViewById(R.id.rl_rqkc_detail);

        List<RqkcDetailMultiBean> data=new ArrayList<>();
        // The header entry carries null data and sits at position 0, which is the position the
        // click handler below tests for.
        data.add(new RqkcDetailMultiBean(RqkcDetailMultiBean.FIRST_TYPE,null));
        data.add(new RqkcDetailMultiBean(RqkcDetailMultiBean.NORMAL_TYPE,new RqkcDetailBean("    李老师:张同学厉害哦 继续努力哦，很棒呢~","99+","99+", "2131689505","")));

        // Two spans scrolling vertically, so entries fill two columns whose heights can differ.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        rl_rqkc_detail.setLayoutManager(staggeredGridLayoutManager);
        RqkcDetailAdapter2 mAdapter=new RqkcDetailAdapter2(data);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // The header at position 0 and the entries are split here, but both branches show
                // the same toast text.
                if(position==0){
                    Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
                }
            }
        });
        rl_rqkc_detail.setAdapter(mAdapter);
        return view;
    }
}
