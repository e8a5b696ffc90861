/*
 * Shows a fixed two-column grid holding one locally built item, with tap handlers that leave the
 * screen. The back icon finishes the activity, tv2 opens QbddActivity, tv3 returns to MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP, and a grid item opens SpbfMfspActivity. getServerData makes no
 * network call; it only fills the list and attaches the adapter.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.MfspAdapter;
import com.example.jiachengdance.bean.MfspBean;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ZfcgActivity extends BaseActivity {

    private RecyclerView rv_mfsp;
    private List<MfspBean> mfsp_datas;
    private MfspAdapter mfspAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_zfcg);
        rv_mfsp = findViewById(R.id.rl_gdtj);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZfcgActivity.this, QbddActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZfcgActivity.this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it, this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Called once from onCreate after rv_mfsp is found, since it sets that view's layout
        // manager and adapter.
        getServerData();
    }

    private void getServerData() {
        // A new list on each call; the single entry is built in place, not loaded from a server.
        mfsp_datas = new ArrayList<>();
        mfsp_datas.add(new MfspBean(1, "2131689693", "拉丁舞（少儿花样）", "名师在线讲解，快速学习舞蹈知识", "100在线"));
        // Two columns, so the one item takes the left cell of the first row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_mfsp.setLayoutManager(gridLayoutManager);
        mfspAdapter = new MfspAdapter(R.layout.item_mfsp, mfsp_datas);
        mfspAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Every item opens the same screen; neither position nor the item is passed on.
                Intent intent = new Intent(ZfcgActivity.this, SpbfMfspActivity.class);

                startActivity(intent);
            }
        });
        rv_mfsp.setAdapter(mfspAdapter);
    }
}
