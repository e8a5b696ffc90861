/*
 * Looks up string resources by id through one Resources object, taken from the application context
 * when the class loads.
 */
package com.example.jiachengdance;

import android.content.res.Resources;

/**
 *  获取string文本的工具类
 */

public class WordUtil {

    private static Resources sResources = MyApplication.getAppContext().getResources();

    public static String getString(int res) {
        return sResources.getString(res);
    }
}
