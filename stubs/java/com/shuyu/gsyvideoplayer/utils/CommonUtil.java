/*
 * Replacement written for this project for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no
 * registry here serves. A plain stand-in; of CommonUtil only stringForTime is provided: a time in
 * milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
 */
package com.shuyu.gsyvideoplayer.utils;

import java.util.Locale;

public final class CommonUtil {

    private CommonUtil() {
    }

    public static String stringForTime(long timeMs) {
        if (timeMs <= 0) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
