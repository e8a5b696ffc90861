/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. ViewPortHandler holds the chart's touch
 * matrix; its x scale is the zoom CombinedChart applies along x.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }
}
