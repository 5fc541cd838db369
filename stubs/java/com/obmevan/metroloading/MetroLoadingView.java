package com.obmevan.metroloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the MetroLoading library's loading view (not served here): one solid square that
 * runs from left to right while started and stands still once stopped.
 */
public class MetroLoadingView extends View {
    private static final long PERIOD_MS = 1500;
    private final Paint mPaint = new Paint();
    private boolean mRunning;
    private long mStartTime;

    public MetroLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1E88E5);
    }

    public void start() {
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        float x = 0;
        if (mRunning) {
            long elapsed = (SystemClock.uptimeMillis() - mStartTime) % PERIOD_MS;
            x = (getWidth() - size) * elapsed / PERIOD_MS;
            postInvalidateOnAnimation();
        }
        canvas.drawRect(x, 0, x + size, size, mPaint);
    }
}
