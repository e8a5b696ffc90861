/*
 * Debounces clicks app-wide: canClick returns true only 500 ms or more after the last click it
 * allowed.
 */
package com.example.jiachengdance.utils;

public class ClickUtil {
    private static long sLastClickTime;

    public static boolean canClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = currentTimeMillis;
        return true;
    }
}
