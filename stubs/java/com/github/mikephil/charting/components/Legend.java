/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and CombinedChart
 * draws it simply; it is not a rebuilt charting library. Legend: only its enabled flag is kept; it
 * is not drawn.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
