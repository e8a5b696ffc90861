/*
 * Dialog-styled activity that collects a signature and returns the trimmed text through EventBus,
 * not as an activity result.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.jiachengdance.R;
import com.example.jiachengdance.event.EditQmEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Signature dialog: 确定 posts EditQmEvent, which SettingActivity saves.
 */
public class DialogGxqmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gxqm);
        EditText et_qm = findViewById(R.id.et_qm);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No empty check is made here. Blank input posts EditQmEvent with "", and the
                // dialog closes either way.
                EventBus.getDefault().post(new EditQmEvent(et_qm.getText().toString().trim()));
                finish();
            }
        });
    }
}
