/*
 * Forwards the "cid" extra unchanged, or 0 when it is absent, to QrddActivity.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Single-button screen whose button opens QrddActivity with the course id ("cid") it was given.
 */
public class MfkcbmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_mfkcbm);

        TextView tv_mfty = findViewById(R.id.tv_mfty);
        tv_mfty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MfkcbmActivity.this, QrddActivity.class);
                // The id is read from the launching intent at the moment of the tap.
                intent.putExtra("cid", getIntent().getIntExtra("cid", 0));
                startActivity(intent);
            }
        });
    }
}
