/*
 * Builds two grids in one view: a four-column strip of three fixed tab labels, and a two-column
 * grid with one fixed video entry. Tapping a tab marks its view selected and clears the selected
 * state of the other tab rows. The choice is held only in the views' selected state, not in the
 * data list. Tapping the video entry opens SpbfActivity. The adapters and lists sit in fields but
 * are set and used only inside onCreateView and its listeners.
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
import com.example.jiachengdance.activity.SpbfActivity;
import com.example.jiachengdance.adapter.MfspAdapter;
import com.example.jiachengdance.adapter.MfspYkjmTabAdapter;
import com.example.jiachengdance.bean.MfspBean;
import com.example.jiachengdance.bean.MfspYkjmTabBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MfspFfspFragment extends Fragment {
    private RecyclerView rv_ykjm;
    private MfspYkjmTabAdapter ykjmAdapter;
    private List<MfspYkjmTabBean> ykjm_datas;

    private RecyclerView rv_mfsp;
    private MfspAdapter mfspAdapter;
    private List<MfspBean> mfsp_datas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mfsp_ffsp, null);
        rv_ykjm = view.findViewById(R.id.rv_ykjm);
        ykjm_datas=new ArrayList<>();
        ykjm_datas.add(new MfspYkjmTabBean("单人基本功",1));
        ykjm_datas.add(new MfspYkjmTabBean("双人花样",1));
        ykjm_datas.add(new MfspYkjmTabBean("成品表演舞",1));

        // Four columns with three tabs give one row with the last cell left empty.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(), 4);
        rv_ykjm.setLayoutManager(layoutManager);
        ykjmAdapter=new MfspYkjmTabAdapter(R.layout.item_ykjm,ykjm_datas);
        ykjmAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // The tapped item view becomes selected before the others are cleared, so exactly
                // one tab ends up selected.
                view.setSelected(true);
                // Every other tab is cleared through its rl_ykim view: tapping tab 1 selects it
                // and clears tabs 0 and 2.
                for(int i=0;i<ykjm_datas.size();i++){
                    if(i!=position){
                        adapter.getViewByPosition(i,R.id.rl_ykim).setSelected(false);
                    }
                }
            }
        });
        rv_ykjm.setAdapter(ykjmAdapter);

        rv_mfsp = view.findViewById(R.id.rv_mfsp);
        mfsp_datas=new ArrayList<>();
        mfsp_datas.add(new MfspBean(1,"2131689693","拉丁舞（少儿花样）","名师在线讲解，快速学习舞蹈知识","100在线"));
        // Two columns, so the single video entry takes the left cell of the first row.
        GridLayoutManager layoutManager2=new GridLayoutManager(getContext(), 2);
        rv_mfsp.setLayoutManager(layoutManager2);
        mfspAdapter=new MfspAdapter(R.layout.item_mfsp,mfsp_datas);
        mfspAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // getParentFragment returns null when this fragment is not nested in another
                // fragment, so this line needs a parent fragment to host it.
                Intent intent=new Intent(getParentFragment().getActivity(), SpbfActivity.class);
                // No extras are sent, so SpbfActivity is not told which entry was tapped.
                startActivity(intent);
            }
        });
        rv_mfsp.setAdapter(mfspAdapter);
        return view;
    }
}
