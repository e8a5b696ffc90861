package com.example.jiachengdance;

import android.widget.Toast;

/**
 * Short toasts on the application context, so they can be shown from anywhere on the main thread.
 */
public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(MyApplication.getAppContext(), s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(MyApplication.getAppContext().getString(res));
    }
}
