/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. BarDataSet: the bars' entries and colour.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
