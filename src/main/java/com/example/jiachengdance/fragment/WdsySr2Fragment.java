/*
 * Shows a list with one fixed row, built in code, using the shared income layout and adapter, with
 * the total line hidden. Tapping the row opens SimplePlayer with a null URL and the row's tv2
 * value as its title.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class WdsySr2Fragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wdsy_sr, null);
        TextView tv1 = view.findViewById(R.id.tv1);
        // No total is computed for this list, so the sum line is hidden.
        tv1.setVisibility(View.GONE);
        RecyclerView lv = view.findViewById(R.id.rv_sr);
        List<WdsySrBean> data = new ArrayList<>();
        // The only row; nothing is fetched, so the list never changes.
        data.add(new WdsySrBean("2131689685","小明同学","少儿拉丁舞精英课程","+99.00"));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(manager);
        WdsyAdapter adapter = new WdsyAdapter(R.layout.item_wdsy_sr,data);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?,?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), SimplePlayer.class);
                // The row names a course but holds no video of it, so only the title is known.
                intent.putExtra("url", (String) null);
                // The tapped row is looked up by position in the adapter and cast to WdsySrBean to
                // read its title text.
                intent.putExtra("title", ((WdsySrBean) adapter.getItem(position)).getTv2());
                startActivity(intent);
            }
        });
        lv.setAdapter(adapter);
        return view;
    }
}
