/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. BubbleDataSet: the bubbles' entries, their
 * colour with an alpha, and the icon size (form size, in dp).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {

    private float mFormSize = 8f;

    public BubbleDataSet(List<BubbleEntry> entries, String label) {
        super(entries, label);
    }

    public void setColor(int color, int alpha) {
        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }
}
