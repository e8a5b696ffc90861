/*
 * Shows a vertical list with one fixed course entry made from constant text, inside the
 * fragment_ls_detail_kc layout. Tapping a row opens SimplePlayer with a null "url" extra and the
 * row's getTv1 text as "title". Nothing comes from outside and no fields are kept, so every
 * onCreateView starts from a new list and adapter.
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
import com.example.jiachengdance.SimplePlayer;
import com.example.jiachengdance.adapter.KcglAdapter2;
import com.example.jiachengdance.bean.KcglBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class LsDetailScjFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ls_detail_kc, null);
        RecyclerView rl_kc = view.findViewById(R.id.rv_kc);

        List<KcglBean> data=new ArrayList<>();
        // The adapter receives only this entry, so position 0 is the one row a click can report.
        data.add(new KcglBean("2131689529","拉丁舞（少儿花样）","186.9万人已学习","名师讲堂，在线肢体讲解，快速掌握舞蹈难点，重点学...","拉丁初级","拉丁中级","删除课程"));

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_kc.setLayoutManager(linearLayoutManager);
        // Each row is drawn from the item_kcgl layout using a KcglBean from the list.
        KcglAdapter2 mAdapter=new KcglAdapter2(R.layout.item_kcgl,data);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // The intent targets SimplePlayer from the fragment's context, with both extras
                // set before startActivity.
                Intent intent=new Intent(getContext(), SimplePlayer.class);
                // The row names a course but holds no video of it, so only the title is known.
                intent.putExtra("url", (String) null);
                // Because the listener sees BaseQuickAdapter<?, ?>, the item is cast, which holds
                // since the adapter was created from a List<KcglBean>.
                intent.putExtra("title", ((KcglBean) adapter.getItem(position)).getTv1());
                startActivity(intent);
            }
        });
        rl_kc.setAdapter(mAdapter);
        return view;
    }
}
