/*
 * Three-button dialog-styled activity. Each choice posts EditXbEvent with its label and closes,
 * and cancel closes without posting.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;

import com.example.jiachengdance.R;
import com.example.jiachengdance.event.EditXbEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sex dialog: a choice posts EditXbEvent("男" or "女"), which SettingActivity saves.
 */
public class DialogXbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xb);
        findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the display string itself rather than a code, so a subscriber
                // receives exactly 男 or 女.
                EventBus.getDefault().post(new EditXbEvent("男"));
                finish();
            }
        });
        findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EditXbEvent("女"));
                finish();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts no event, so subscribers see no change.
                finish();
            }
        });
    }
}
