/*
 * Replacement written for this project for MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves. A plain stand-in: it keeps what PersonFragment gives it and draws it
 * simply; it is not a rebuilt charting library. CombinedChart is a View that draws, inside the
 * x range of its XAxis (or of the data), the bars, then the line with its circles, then each
 * bubble's icon and value label; the x labels under the plot and the left axis labels beside it.
 * The touch matrix' x scale zooms along x (the window is moved by moveViewToX and, when touch is
 * enabled, by dragging sideways); clear() drops the data and that zoom. No highlighting,
 * animation, pinch zoom, right axis, legend or description drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a CombinedData on a plain View, whereas MPAndroidChart's charts are ViewGroups. Each
 * onDraw first has computeRanges set two ranges. The x window comes from the XAxis minimum and
 * maximum, or else the data's, narrowed by the touch matrix' x scale. The y range comes from the
 * left axis limits, or else the entries with 10% headroom on top, and zero is included when bars
 * are present. px and py then map values into the content rectangle left over after room for the
 * labels. Sideways drags and moveViewToX only set mViewX, which the next draw clamps into the x
 * range.
 */
public class CombinedChart extends View {

    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private CombinedData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;
    private float mViewX = Float.NaN;
    private float mLastTouchX;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final Path mPath = new Path();
    private float mLeft;
    private float mRange;
    private float mYMin;
    private float mYMax;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CombinedData data) {
        mData = data;
        invalidate();
    }

    public CombinedData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mViewX = Float.NaN;
        mViewPortHandler.getMatrixTouch().reset();
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * The flag is stored and never read here, so it changes nothing; in MPAndroidChart it turns
     * pinch and double-tap zoom on or off.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Puts the left edge of the visible x window at xValue (kept inside the axis range).
     */
    public void moveViewToX(float xValue) {
        // The move applies at once and is clamped only at the next draw, in computeRanges;
        // MPAndroidChart instead posts the move as a job that runs once the view is laid out.
        mViewX = xValue;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static String format(ValueFormatter formatter, float value) {
        return (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(value);
    }

    private float px(float x) {
        return mContent.left + (x - mLeft) / mRange * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /**
     * Works out the x window and y range from the axes and data; false when there is nothing to
     * draw.
     */
    private boolean computeRanges() {
        if (mData == null) {
            return false;
        }
        float xMin = Float.isNaN(mXAxis.getAxisMinimum()) ? mData.getXMin() : mXAxis.getAxisMinimum();
        float xMax = Float.isNaN(mXAxis.getAxisMaximum()) ? mData.getXMax() : mXAxis.getAxisMaximum();
        if (xMin > xMax || Float.isInfinite(xMin) || Float.isInfinite(xMax)) {
            return false;
        }
        if (xMax - xMin < 1f) {
            xMax = xMin + 1f;
        }
        float scale = Math.max(1f, valueOf(mViewPortHandler.getMatrixTouch(), Matrix.MSCALE_X));
        mRange = (xMax - xMin) / scale;
        float left = Float.isNaN(mViewX) ? xMin : mViewX;
        mLeft = Math.max(xMin, Math.min(left, xMax - mRange));
        mViewX = mLeft;

        float yMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : allSets()) {
            for (Entry e : set.getEntries()) {
                yMax = Math.max(yMax, e.getY());
                yMin = Math.min(yMin, e.getY());
            }
        }
        if (mData.getBarData() != null) {
            yMin = Math.min(yMin, 0f);
        }
        mYMin = Float.isNaN(mAxisLeft.getAxisMinimum()) ? yMin : mAxisLeft.getAxisMinimum();
        mYMax = Float.isNaN(mAxisLeft.getAxisMaximum()) ? yMax + (yMax - mYMin) * 0.1f : mAxisLeft.getAxisMaximum();
        if (yMax == -Float.MAX_VALUE || !(mYMax > mYMin)) {
            mYMax = mYMin + 1f;
        }
        return true;
    }

    private static float valueOf(Matrix matrix, int index) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }

    private java.util.List<DataSet<? extends Entry>> allSets() {
        java.util.List<DataSet<? extends Entry>> sets = new java.util.ArrayList<>();
        if (mData.getBarData() != null) {
            sets.addAll(mData.getBarData().getDataSets());
        }
        if (mData.getLineData() != null) {
            sets.addAll(mData.getLineData().getDataSets());
        }
        if (mData.getBubbleData() != null) {
            sets.addAll(mData.getBubbleData().getDataSets());
        }
        return sets;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeRanges()) {
            return;
        }
        float labelSize = sp(10);
        mTextPaint.setTextSize(labelSize);
        float leftSpace = dp(8);
        if (mAxisLeft.isEnabled()) {
            leftSpace += Math.max(mTextPaint.measureText(format(mAxisLeft.getValueFormatter(), mYMin)),
                    mTextPaint.measureText(format(mAxisLeft.getValueFormatter(), mYMax))) + dp(6);
        }
        float bottomSpace = dp(8) + (mXAxis.isEnabled() ? labelSize + dp(6) : 0);
        mContent.set(getPaddingLeft() + leftSpace, getPaddingTop() + dp(8),
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - bottomSpace);
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        drawAxes(canvas, labelSize);
        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        drawBars(canvas);
        drawLines(canvas);
        drawBubbles(canvas);
        canvas.restore();
    }

    private void drawAxes(Canvas canvas, float labelSize) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(0x66888888);
        if (mXAxis.isEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // One label and grid line at every whole x inside the window, unlike MPAndroidChart,
            // which spaces its x labels by label count and granularity.
            for (int x = (int) Math.ceil(mLeft); x <= mLeft + mRange; x++) {
                float cx = px(x);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(cx, mContent.top, cx, mContent.bottom, mPaint);
                }
                canvas.drawText(format(mXAxis.getValueFormatter(), x), cx, mContent.bottom + dp(4) + labelSize, mTextPaint);
            }
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            int ticks = 5;
            for (int i = 0; i <= ticks; i++) {
                float value = mYMin + (mYMax - mYMin) * i / ticks;
                float cy = py(value);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(mContent.left, cy, mContent.right, cy, mPaint);
                }
                canvas.drawText(format(mAxisLeft.getValueFormatter(), value), mContent.left - dp(6), cy + labelSize / 3, mTextPaint);
            }
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mTextPaint.setTextSize(sp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(set.getValueFormatter(), value), x, y, mTextPaint);
    }

    private void drawBars(Canvas canvas) {
        BarData bars = mData.getBarData();
        if (bars == null) {
            return;
        }
        float half = bars.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : bars.getDataSets()) {
            mPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float top = py(Math.max(e.getY(), 0f));
                float bottom = py(Math.min(e.getY(), 0f));
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, mPaint);
                drawValue(canvas, set, e.getY(), px(e.getX()), top - dp(4));
            }
        }
    }

    private void drawLines(Canvas canvas) {
        if (mData.getLineData() == null) {
            return;
        }
        for (LineDataSet set : mData.getLineData().getDataSets()) {
            mPath.reset();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                if (first) {
                    mPath.moveTo(px(e.getX()), py(e.getY()));
                    first = false;
                } else {
                    mPath.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                float cx = px(e.getX());
                float cy = py(e.getY());
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(cx, cy, dp(set.getCircleRadius()), mPaint);
                mPaint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(cx, cy, dp(set.getCircleHoleRadius()), mPaint);
                drawValue(canvas, set, e.getY(), cx, cy - dp(set.getCircleRadius()) - dp(4));
            }
        }
    }

    private void drawBubbles(Canvas canvas) {
        if (mData.getBubbleData() == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (BubbleDataSet set : mData.getBubbleData().getDataSets()) {
            // Every bubble of a set gets the same diameter, the set's form size in dp, whatever
            // its size value, which only shows up as the label; MPAndroidChart sizes each bubble
            // from its size against the largest one.
            float half = dp(set.getFormSize()) / 2;
            for (BubbleEntry e : set.getEntries()) {
                float cx = px(e.getX());
                float cy = py(e.getY());
                mPaint.setColor(set.getColor());
                canvas.drawCircle(cx, cy, half, mPaint);
                Drawable icon = e.getIcon();
                if (icon != null) {
                    icon.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
                    icon.draw(canvas);
                }
                drawValue(canvas, set, e.getSize(), cx, cy - half - dp(4));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mContent.width() > 0) {
                    mViewX = mLeft - (event.getX() - mLastTouchX) / mContent.width() * mRange;
                    mLastTouchX = event.getX();
                    invalidate();
                }
                return true;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }
}
