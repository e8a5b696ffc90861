/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. CombinedData: the bar, line and bubble
 * data drawn together, and their common x range.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {

    private BarData mBarData;
    private LineData mLineData;
    private BubbleData mBubbleData;

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(BubbleData data) {
        mBubbleData = data;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BubbleData getBubbleData() {
        return mBubbleData;
    }

    private List<ChartData<?>> all() {
        List<ChartData<?>> list = new ArrayList<>();
        if (mBarData != null) {
            list.add(mBarData);
        }
        if (mLineData != null) {
            list.add(mLineData);
        }
        if (mBubbleData != null) {
            list.add(mBubbleData);
        }
        return list;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (ChartData<?> d : all()) {
            min = Math.min(min, d.getXMin());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (ChartData<?> d : all()) {
            max = Math.max(max, d.getXMax());
        }
        return max;
    }
}
