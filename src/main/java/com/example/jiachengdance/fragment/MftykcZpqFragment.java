/*
 * Builds a two-column grid that holds one fixed entry through MftykcZpqAdapter. Tapping any cell
 * only shows a short toast with a fixed message.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.MftykcZpqAdapter;
import com.example.jiachengdance.bean.MftykcZpqBean;

import java.util.ArrayList;
import java.util.List;

public class MftykcZpqFragment extends Fragment {
    public MftykcZpqFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mftykc_zpq, null);
        RecyclerView recyclerView = v.findViewById(R.id.rv_mftykc_zpq);

        List<MftykcZpqBean> zp_list = new ArrayList<>();
        // The list is local and filled only here, so the grid always shows exactly this one row
        // and nothing adds to it later.
        zp_list.add(new MftykcZpqBean("可爱的同学们一起跳舞可爱的同学们一起跳舞","99+","99+","2131689505"));

        // The grid has two spans, so cells fill each row left to right, two at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        MftykcZpqAdapter zqpAdapter = new MftykcZpqAdapter(R.layout.item_mftykc_zpq, zp_list);
        zqpAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The handler ignores position and the item, so every cell shows the same message.
                Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView.setAdapter(zqpAdapter);

        return v;

    }

}
