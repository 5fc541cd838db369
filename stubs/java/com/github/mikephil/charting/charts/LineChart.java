/*
 * Draws line data sets scaled into the view and sets a highlight on taps. setData and clear both
 * drop the highlight and redraw. onDraw and onTouchEvent share xPos and yPos, which map x indexes
 * and values into the padded plot area, and onDraw draws the Highlight a tap leaves. The y axis
 * runs from 0 at the bottom up to the largest value, and never below 1.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x's LineChart (a chart renderer, not served here): a plain view
 * that draws each data set as a line with its circles in the set's colours, the x labels below and
 * the no-data text while it has no data. A tap selects the point at the nearest x label (a
 * highlight line in the set's highlight colour) and calls the listener; with no data it calls
 * onNothingSelected. There is no dragging or zooming, so those settings are taken without effect.
 */
public class LineChart extends View {
    private static final float PAD = 40f;

    private LineData mData;
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlight;
    private String mDescription = "";
    private String mNoDataTextDescription = "";
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.LTGRAY;
    private boolean mTouchEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public String getXValue(int index) {
        return mData.getXVals().get(index);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    private float left() {
        return PAD;
    }

    private float right() {
        return getWidth() - PAD;
    }

    private float top() {
        return PAD;
    }

    private float bottom() {
        return getHeight() - 2 * PAD;
    }

    /** Largest value of all sets (at least 1), the top of the y axis. */
    private float maxVal() {
        float max = 1;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max;
    }

    private float xPos(int xIndex) {
        int count = Math.max(1, mData.getXVals().size() - 1);
        return left() + (right() - left()) * xIndex / count;
    }

    private float yPos(float val) {
        return bottom() - (bottom() - top()) * val / maxVal();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        if (mData == null || mData.getXVals().isEmpty()) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(left(), top(), right(), bottom(), mPaint);
        }
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), xPos(i), bottom() + PAD, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, right(), getHeight() - 8f, mPaint);
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getYVals();
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(xPos(a.getXIndex()), yPos(a.getVal()), xPos(b.getXIndex()), yPos(b.getVal()), mPaint);
            }
            mPaint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                canvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal()),
                        set.getCircleSize() * getResources().getDisplayMetrics().density, mPaint);
            }
            if (mHighlight != null && mHighlight.dataSetIndex == s) {
                float x = xPos(mHighlight.xIndex);
                mPaint.setColor(set.getHighLightColor());
                canvas.drawLine(x, top(), x, bottom(), mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // the x index nearest to the tap, then the set whose point there lies nearest to it
        Entry nearest = null;
        int nearestSet = -1;
        if (mData != null && !mData.getXVals().isEmpty()) {
            int last = mData.getXVals().size() - 1;
            int xIndex = Math.round((event.getX() - left()) / (right() - left()) * last);
            xIndex = Math.max(0, Math.min(last, xIndex));
            float best = Float.MAX_VALUE;
            List<LineDataSet> sets = mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getYVals()) {
                    float d = Math.abs(yPos(e.getVal()) - event.getY());
                    if (e.getXIndex() == xIndex && d < best) {
                        best = d;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        if (nearest == null) {
            mHighlight = null;
            if (mListener != null) {
                mListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(nearest.getXIndex(), nearestSet);
            if (mListener != null) {
                mListener.onValueSelected(nearest, nearestSet, mHighlight);
            }
        }
        invalidate();
        return true;
    }
}
