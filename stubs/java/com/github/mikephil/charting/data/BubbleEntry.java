/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. BubbleEntry: a point with a size (the value
 * its label shows) and an icon drawn at the point.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BubbleEntry extends Entry {

    private final float size;
    private final Drawable icon;

    public BubbleEntry(float x, float y, float size, Drawable icon) {
        super(x, y);
        this.size = size;
        this.icon = icon;
    }

    public float getSize() {
        return size;
    }

    public Drawable getIcon() {
        return icon;
    }
}
