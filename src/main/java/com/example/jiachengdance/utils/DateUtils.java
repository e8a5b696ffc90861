package com.example.jiachengdance.utils;

import java.util.Locale;

public class DateUtils {

    /**
     * Milliseconds to "mm:ss" (whole seconds, minutes not capped at 59).
     */
    public static String timeParse(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
