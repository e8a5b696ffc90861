/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. LineData: line data sets.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
