package com.example.jiachengdance.utils;

import android.util.Log;

/**
 * Error-level log under one tag.
 */
public class L {
    private static final String TAG = "jiachengdance";

    public static void e(String s) {
        Log.e(TAG, s);
    }
}
