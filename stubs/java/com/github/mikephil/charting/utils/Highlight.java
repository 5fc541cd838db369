package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart 2.x's Highlight: which point of which data set is selected. */
public class Highlight {
    public final int xIndex;
    public final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
