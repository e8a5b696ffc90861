/*
 * Dialog-styled activity that collects a nickname and hands it back through EventBus.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.event.EditNcEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Nickname dialog: 确定 posts EditNcEvent, which SettingActivity saves.
 */
public class DialogNcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nc);
        EditText et_nc = findViewById(R.id.et_nc);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must not be empty. For example "  " becomes "", shows 请输入昵称 and
                // returns without finishing, so the user can retry.
                String nc = et_nc.getText().toString().trim();
                if (TextUtils.isEmpty(nc)) {
                    ToastUtil.show("请输入昵称");
                    return;
                }
                // Nothing comes back as an activity result, so the caller learns the new name only
                // by subscribing to EditNcEvent.
                EventBus.getDefault().post(new EditNcEvent(nc));
                finish();
            }
        });
    }
}
