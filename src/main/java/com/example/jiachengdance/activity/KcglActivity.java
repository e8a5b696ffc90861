package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SimplePlayer;
import com.example.jiachengdance.adapter.KcglAdapter;
import com.example.jiachengdance.bean.KcglBean;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Course management screen built from a local list. Tapping a row opens the player, and the push
 * button opens JskctjActivity.
 */
public class KcglActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_kcgl);

        TextView push = (TextView) findViewById(R.id.push);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KcglActivity.this, JskctjActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView rvKcgl = (RecyclerView) findViewById(R.id.rv_kcgl);

        // The list is filled in place with one fixed entry, and no request feeds it.
        List<KcglBean> kcglBeans = new ArrayList<KcglBean>();
        kcglBeans.add(new KcglBean("2131689529", "拉丁舞（少儿花样）","186.9万人已学习","名师讲堂，在线肢体讲解，快速掌握舞蹈难点，重点学...","拉丁初级","拉丁中级","删除课程"));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Vertical is already LinearLayoutManager's default, so this line only makes the
        // orientation explicit.
        manager.setOrientation(RecyclerView.VERTICAL);
        rvKcgl.setLayoutManager(manager);

        KcglAdapter kcglAdapter = new KcglAdapter(R.layout.item_kcgl, kcglBeans);

        // The click listener ignores position, so every row opens SimplePlayer with no extras.
        kcglAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(KcglActivity.this,SimplePlayer.class);
                startActivity(intent);
            }
        });

        rvKcgl.setAdapter(kcglAdapter);
    }
}
