/*
 * Replacement written for this project for the MagicIndicator library
 * (net.lucode.hackware.magicindicator), which no registry here serves. UIUtil only converts dp to
 * pixels; the library's other helpers are not provided.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
