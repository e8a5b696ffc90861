/*
 * Shows a fixed sample screen and makes no network calls. The top is a four-column grid of three
 * style tabs, where a tap marks that tab selected and unmarks the others. Below it, a two-column
 * grid holds one hardcoded video card that opens SpbfMfspActivity. The data lists are built in
 * onCreateView and kept in fields next to their adapters.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.SpbfMfspActivity;
import com.example.jiachengdance.adapter.MfspAdapter;
import com.example.jiachengdance.adapter.MfspYkjmTabAdapter;
import com.example.jiachengdance.bean.MfspBean;
import com.example.jiachengdance.bean.MfspYkjmTabBean;

import java.util.ArrayList;
import java.util.List;

public class MfspMfFragment extends Fragment {

    private MfspYkjmTabAdapter ykjmAdapter;
    private RecyclerView rv_ykjm;
    private List<MfspYkjmTabBean> ykjm_datas;
    private RecyclerView rv_mfsp;
    private MfspAdapter mfspAdapter;
    private List<MfspBean> mfsp_datas;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mfsp_mf, null);

        rv_ykjm = view.findViewById(R.id.rv_ykjm);
        ykjm_datas = new ArrayList<>();
        // All three tabs carry the same id, 1; only the name differs, and nothing here reads the
        // id.
        ykjm_datas.add(new MfspYkjmTabBean("单人",1));
        ykjm_datas.add(new MfspYkjmTabBean("双人",1));
        ykjm_datas.add(new MfspYkjmTabBean("集体舞",1));
        GridLayoutManager ykjmLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_ykjm.setLayoutManager(ykjmLayoutManager);
        ykjmAdapter = new MfspYkjmTabAdapter(R.layout.item_ykjm, ykjm_datas);
        ykjmAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Selection lives on the item views, not in the data: the tapped view is selected,
                // and the view of every other position, looked up by its rl_ykim id, is cleared,
                // so one tab appears selected at a time.
                view.setSelected(true);
                for(int i = 0;i< ykjm_datas.size();i++){
                    if (i != position){
                        View itemView = adapter.getViewByPosition(i, R.id.rl_ykim);
                        itemView.setSelected(false);
                    }
                }
            }
        });
        rv_ykjm.setAdapter(ykjmAdapter);


        rv_mfsp = view.findViewById(R.id.rv_mfsp);
        mfsp_datas = new ArrayList<>();

        // A single sample card; its fields are passed as given.
        mfsp_datas.add(new MfspBean(1, "2131689693", "拉丁舞（少儿花样）", "名师在线讲解，快速学习舞蹈知识", "100在线"));
        GridLayoutManager mfspLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_mfsp.setLayoutManager(mfspLayoutManager);
        mfspAdapter = new MfspAdapter(R.layout.item_mfsp, mfsp_datas);
        mfspAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Takes the parent fragment's activity, so this fragment is expected to be hosted
                // as a child fragment; which card was tapped is not passed on.
                Intent spbfIntent = new Intent(getParentFragment().getActivity(), SpbfMfspActivity.class);
                startActivity(spbfIntent);
            }
        });
        rv_mfsp.setAdapter(mfspAdapter);


        return view;
    }
}
