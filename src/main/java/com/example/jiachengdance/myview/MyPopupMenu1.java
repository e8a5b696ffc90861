package com.example.jiachengdance.myview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.DialogGdActivity;
import com.example.jiachengdance.event.DeleteFolderEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The long-press menu of a music folder row: 修改名称 opens DialogGdActivity in rename mode (which
 * posts EditFolderEvent), 删除歌单 posts DeleteFolderEvent. Both carry the row's position. After a
 * delete the menu stays until the host dismisses it.
 */
public class MyPopupMenu1 extends PopupWindow {

    private final Context mContext;
    private final int position;
    private View anchor;

    public MyPopupMenu1(Context context, int position) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_folder_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        this.position = position;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.tv_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DialogGdActivity.class);
                intent.putExtra("isEdit", true);
                // The folder's name is read from the pressed row.
                TextView tv_folder = anchor == null ? null : anchor.findViewById(R.id.tv_folder);
                intent.putExtra("oldtext", tv_folder == null ? "" : tv_folder.getText().toString());
                intent.putExtra("position", MyPopupMenu1.this.position);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        root.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteFolderEvent(MyPopupMenu1.this.position));
            }
        });
    }

    /**
     * Shows the menu below the pressed row, at its right end.
     */
    public void showPopupWindow(View parent) {
        anchor = parent;
        showAsDropDown(parent, parent.getWidth() / 2, -parent.getHeight() / 2);
    }
}
