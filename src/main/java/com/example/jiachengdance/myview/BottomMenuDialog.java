/*
 * Dialog.onCreate runs on the first show, when the rows are built from items. So BindData and
 * setOnListener must be called before show, and later calls to BindData do not rebuild rows
 * already created. A row tap dismisses the dialog and calls the listener; 取消 only dismisses it.
 */
package com.example.jiachengdance.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiachengdance.R;

/**
 * A menu that slides up from the bottom: one row per entry given to BindData, then 取消. Tapping
 * an entry closes the menu and reports the entry's text and position.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * The empty default means that without BindData only the 取消 row appears.
     */
    private String[] items = new String[0];
    private OnClickListener onListener;

    public BottomMenuDialog(Context context) {
        super(context, R.style.dialog2);
    }

    public void BindData(String[] items) {
        this.items = items;
    }

    public void setOnListener(OnClickListener onListener) {
        this.onListener = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        // The window is pinned to the bottom edge at full width, with the slide-up animation from
        // the style.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.bottomToTopAnim);
        }
        LinearLayout ll_menu = findViewById(R.id.ll_menu);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            // Inflating against ll_menu without attaching applies its layout params; addView below
            // then attaches the row exactly once.
            TextView tv = (TextView) inflater.inflate(R.layout.item_bottom_menu, ll_menu, false);
            tv.setText(items[i]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first; then the listener gets the row's text and its index
                    // in items, with the index captured per row by the final copy above.
                    dismiss();
                    if (onListener != null) {
                        onListener.OnClick(items[position], position);
                    }
                }
            });
            ll_menu.addView(tv);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void OnClick(String text, int position);
    }
}
