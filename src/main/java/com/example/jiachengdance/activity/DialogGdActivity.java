/*
 * Dialog-styled activity that returns a playlist name through EventBus rather than as an activity
 * result. On confirm it trims the text, rejects an empty name with a toast, and posts the add or
 * edit event before finishing.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.event.AddFolderEvent;
import com.example.jiachengdance.event.EditFolderEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for a music folder's name. Without extras it creates a folder (AddFolderEvent); with
 * isEdit it renames the folder at "position", starting from "oldtext" (EditFolderEvent).
 * MyMusicActivity sends the request.
 */
public class DialogGdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_gd);
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        // position defaults to 0 when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        TextView tv_title = findViewById(R.id.tv_title);
        EditText et_name = findViewById(R.id.et_name);
        if (isEdit) {
            tv_title.setText("修改歌单名称");
            String oldtext = getIntent().getStringExtra("oldtext");
            et_name.setText(oldtext);
            // Places the cursor after the old name, so typing continues from its end.
            et_name.setSelection(et_name.getText().length());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so a name made only of spaces counts as empty. For example
                // "  " becomes "", shows the toast and leaves the dialog open for another try.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入歌单名称");
                    return;
                }
                if (isEdit) {
                    // isEdit and position were captured in onCreate, so the event names the folder
                    // chosen when the dialog opened.
                    EventBus.getDefault().post(new EditFolderEvent(position, name));
                } else {
                    EventBus.getDefault().post(new AddFolderEvent(name));
                }
                finish();
            }
        });
    }
}
