/*
 * Replacement written for this project for the AndroidPicker library (cn.addapp.pickers), which
 * no registry here serves. The colour and alpha of the lines that mark the picked row of a
 * SinglePicker; the library's other line settings (thickness, ratio, shadow) are not provided.
 */
package cn.addapp.pickers.common;

import android.graphics.Color;

public class LineConfig {

    private int color = 0xFF83CDE6;
    private int alpha = 220;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * The colour with the alpha applied.
     */
    public int getLineColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
