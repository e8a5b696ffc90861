/*
 * Course-publishing form whose one working step is choosing a category. Tapping tv_fl opens
 * DialogFlActivity for a result, and onActivityResult writes the returned "fl" string into tv_fl.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 发布课程 (a teacher adds a course, from KcglActivity's push): the category is picked in
 * DialogFlActivity. HttpService declares no endpoint for adding a course, so 提交 says 功能正在开发中.
 */
public class JskctjActivity extends BaseActivity {

    /**
     * onActivityResult matches this request code so that other results are ignored.
     */
    private static final int REQUEST_FL = 1;
    private TextView tv_fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_jskctj);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_fl = findViewById(R.id.tv_fl);
        tv_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(JskctjActivity.this, DialogFlActivity.class), REQUEST_FL);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("功能正在开发中");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks guard the update. A cancelled pick lacks RESULT_OK and data may be
        // null, and in both cases the label keeps its previous text.
        if (requestCode == REQUEST_FL && resultCode == RESULT_OK && data != null) {
            // If the result has no "fl" extra, getStringExtra returns null and the label is left
            // blank.
            tv_fl.setText(data.getStringExtra("fl"));
        }
    }
}
