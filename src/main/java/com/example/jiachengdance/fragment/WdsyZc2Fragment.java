/*
 * Shows a fixed one-row list in the same layout as the income list, built from a literal
 * WdsySrBean with no network call. onCreateView hides tv1, sets a vertical linear layout manager
 * and a WdsyAdapter, and tapping the row opens SimplePlayer with the row's title.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SimplePlayer;
import com.example.jiachengdance.adapter.WdsyAdapter;
import com.example.jiachengdance.bean.WdsySrBean;

import java.util.ArrayList;
import java.util.List;

public class WdsyZc2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wdsy_sr, null);

        TextView tv1 = view.findViewById(R.id.tv1);
        tv1.setVisibility(View.GONE);
        RecyclerView rv_sr = view.findViewById(R.id.rv_sr);
        List<WdsySrBean> mfsps = new ArrayList<>();
        // The only row is this literal, so the list always has exactly one entry, with the amount
        // text "+99.00".
        mfsps.add(new WdsySrBean("2131689631", "小明同学","少儿拉丁舞精英课程", "+99.00"));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_sr.setLayoutManager(manager);

        // Kept local, unlike the paged fragments, because nothing is loaded later and no other
        // method needs the adapter.
        WdsyAdapter adapter = new WdsyAdapter(R.layout.item_wdsy_sr, mfsps);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), SimplePlayer.class);
                // The row names a course but holds no video of it, so only the title is known.
                intent.putExtra("url", (String) null);
                intent.putExtra("title", ((WdsySrBean) adapter.getItem(position)).getTv2());
                startActivity(intent);
            }
        });
        rv_sr.setAdapter(adapter);

        return view;
    }

}
