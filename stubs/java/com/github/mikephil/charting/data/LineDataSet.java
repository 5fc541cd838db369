package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x's LineDataSet: the entries of one line and how it is drawn. */
public class LineDataSet {
    private final List<Entry> mEntries;
    private float mLineWidth = 1f;
    private float mCircleSize = 4f;
    private int mColor = Color.BLUE;
    private int mCircleColor = Color.BLUE;
    private int mHighLightColor = Color.YELLOW;

    /**
     * The label is ignored in this stub, unlike MPAndroidChart, which keeps it for getLabel and
     * the chart legend.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals;
    }

    public List<Entry> getYVals() {
        return mEntries;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public int getColor() {
        return mColor;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }
}
