/*
 * Sets up a vertical list of course rows with MftykcAdapter over a list that starts empty and that
 * nothing in this fragment fills. A tap on a row opens MftykcDetailActivity without passing any
 * extra. The list, layout manager and adapter are locals, so none of them is kept past
 * onCreateView.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.MftykcDetailActivity;
import com.example.jiachengdance.adapter.MftykcAdapter;
import com.example.jiachengdance.http.beans.CourseFreeData;

import java.util.ArrayList;
import java.util.List;

public class MftykcXxtyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_mftykc_xxty, null);
        RecyclerView lv = view.findViewById(R.id.rv_mftykc);

        // The adapter takes this list as its data, so rows appear only for what is added to it.
        List<CourseFreeData> mDatas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        MftykcAdapter adapter = new MftykcAdapter(R.layout.item_mftykc,mDatas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the activity is named; which row was tapped is not sent.
                Intent intent = new Intent(getContext(), MftykcDetailActivity.class);
                startActivity(intent);
            }
        });
        lv.setAdapter(adapter);
        return view;
    }
}
