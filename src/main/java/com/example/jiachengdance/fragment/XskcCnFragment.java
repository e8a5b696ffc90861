/*
 * Builds two static grids in the fragment_mfsp_ykjm layout: a four-column row of two tab labels,
 * and a two-column grid holding one literal course card. Tapping a tab marks its view selected and
 * clears the selected state on every other tab's rl_ykim view. Tapping the card opens
 * RqkcDetailActivity. Nothing is fetched, and a tab tap leaves the course list unchanged.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.RqkcDetailActivity;
import com.example.jiachengdance.adapter.MfspAdapter;
import com.example.jiachengdance.adapter.MfspYkjmTabAdapter;
import com.example.jiachengdance.bean.MfspBean;
import com.example.jiachengdance.bean.MfspYkjmTabBean;

import java.util.ArrayList;
import java.util.List;

public class XskcCnFragment extends Fragment {

    private RecyclerView rv_ykjm;
    private RecyclerView rv_mfsp;
    private List<MfspYkjmTabBean> ykjm_datas;
    private List<MfspBean> mfsp_datas;
    private MfspYkjmTabAdapter ykjmAdapter;
    private MfspAdapter mfspAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mfsp_ykjm, null);

         rv_ykjm = view.findViewById(R.id.rv_ykjm);
            //Tab数据
            ykjm_datas = new ArrayList<>();
            // Both tabs carry id 1, and this file never reads the ids.
            ykjm_datas.add(new MfspYkjmTabBean("单人", 1));
            ykjm_datas.add(new MfspYkjmTabBean("双人", 1));
            // Four columns, so the two tabs take half of a single grid row.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            rv_ykjm.setLayoutManager(manager);
            ykjmAdapter = new MfspYkjmTabAdapter(R.layout.item_ykjm, ykjm_datas);
            ykjmAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The selected state lives only in the item views; ykjm_datas is not changed
                    // by a tap.
                    view.setSelected(true);
                    for (int k = 0; k < ykjm_datas.size(); k++) {
                        if (k!=position) {
                            // Every position except the tapped one is cleared, so at most one tab
                            // looks selected after a tap.
                            adapter.getViewByPosition(k, R.id.rl_ykim).setSelected(false);
                        }
                    }
                }
            });
            rv_ykjm.setAdapter(ykjmAdapter);

        //视频列表
            rv_mfsp = view.findViewById(R.id.rv_mfsp);
                 //小课程
        mfsp_datas = new ArrayList<>();
        mfsp_datas.add(new MfspBean(1, "2131689693", "拉丁舞（少儿花样）","名师在线讲解，快速学习舞蹈知识","100在线"));
        // Two columns, so the one card fills the left half of the first row.
        GridLayoutManager manager2 = new GridLayoutManager(getContext(), 2);
        rv_mfsp.setLayoutManager(manager2);
        mfspAdapter = new MfspAdapter(R.layout.item_xskc, mfsp_datas);
        mfspAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // No extra is put on the intent, so the detail screen receives nothing about
                    // which card was tapped.
                    Intent intent = new Intent(getContext(), RqkcDetailActivity.class);
                    startActivity(intent);
            }
        });
        rv_mfsp.setAdapter(mfspAdapter);


        return view;
    }

}
