/*
 * Full-width picker screen docked at the bottom of the window that lets the user choose one dance
 * category from a fixed wheel and returns it to the caller. Cancel closes without result data, so
 * the caller gets RESULT_CANCELED. Confirm returns RESULT_OK with the current choice under the
 * extra "fl". The wheel listener keeps `picked` up to date, and finish plays the theme's close
 * animations that onCreate reads.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.example.jiachengdance.R;

public class DialogFlActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_fl_layout);

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever `picked` holds at that moment, which is the first wheel entry
                // if the wheel was never moved.
                setResult(RESULT_OK, new Intent().putExtra("fl", picked));
                finish();
            }
        });

        ViewGroup wheelview_single = findViewById(R.id.wheelview_single);
        wheelview_single.addView(onSinglePicker());

        // Reads the theme's window animation style first, then reads the close enter and exit
        // animations from that style; a missing attribute gives 0.
        TypedArray windowAnimStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int anim = windowAnimStyle.getResourceId(0, 0);
        windowAnimStyle.recycle();

        TypedArray typedArray = getTheme().obtainStyledAttributes(anim, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();


        // Docks the window at the bottom and stretches it to the screen width so it appears as a
        // bottom sheet.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

    }

    // The category shown by the wheel, returned to the caller (JskctjActivity) as "fl".
    private String picked = "拉丁舞1";

    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the theme's close animations replace the default
        // transition.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    private View onSinglePicker() {
        // The wheel offers four fixed entries, and `picked` starts equal to the first so a result
        // is always set. Looping is off, so scrolling stops at either end.
        SinglePicker<String> picker = new SinglePicker<>(this,new String[]{"拉丁舞1","拉丁舞2","拉丁舞3","拉丁舞4"});
        picker.setCanLoop(false);//是否滚动循环
        picker.setSelectedTextColor(Color.parseColor("#FFFFFF"));
        picker.setUnSelectedTextColor(Color.parseColor("#FFFFFF"));
        LineConfig config = new LineConfig();
        config.setColor(Color.parseColor("#EEEEEE"));//线颜色
        config.setAlpha(120);//线透明度
        picker.setLineConfig(config);
        picker.setItemWidth(360);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Updated on every pick, so confirm returns the entry the wheel last settled on.
                picked = item;
            }
        });
        return picker.getContentView();
    }
}
