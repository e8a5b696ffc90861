package com.example.jiachengdance.utils;

import com.example.jiachengdance.MyApplication;

public class DpUtil {

    /**
     * Converts dp to pixels with the application's display density, rounded.
     */
    public static int dp2px(int dpVal) {
        float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }
}
