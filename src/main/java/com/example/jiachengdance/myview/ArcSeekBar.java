/*
 * The constructor reads max and progress and sets up the paints. onSizeChanged works out the
 * centre, radius and oval that onDraw and the touch code share. A drag runs from onTouchEvent
 * through updateByTouch into setProgress, which clamps progress to 0..max and tells the listener.
 * Geometry is zero until the first layout, so drawing skips until a size is known.
 */
package com.example.jiachengdance.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as an open arc (from 135 degrees, sweeping 270 degrees clockwise) with a thumb
 * at the progress. The thumb follows a touch on the ring while dragging is enabled. The layout may
 * give android:max and android:progress.
 */
public class ArcSeekBar extends View {

    /**
     * Angles are in degrees, clockwise from the positive x axis because screen y points down. The
     * arc therefore starts at lower left (135), ends at lower right (45) and leaves a 90-degree
     * gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int max = 100;
    private int progress = 0;
    private boolean enabledDrag = true;
    /**
     * True from an ACTION_DOWN that lands on the ring until the matching up or cancel; move events
     * are handled only while it is set.
     */
    private boolean tracking = false;
    private OnChangeListener onChangeListener;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private float centerX, centerY, radius;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by attribute id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
        max = a.getInt(0, max);
        // Layout values are clamped, so android:progress="150" with max 100 becomes 100.
        progress = Math.max(0, Math.min(max, a.getInt(1, progress)));
        a.recycle();
        // The stroke is 4dp; the thumb radius, the layout margin and the touch slack are all
        // multiples of it.
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(Color.parseColor("#555555"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#D8B767"));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        // Lowering max pulls progress down silently, without calling the listener.
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    public void setEnabledDrag(boolean enabledDrag) {
        this.enabledDrag = enabledDrag;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Every call reaches the listener, even when the clamped value is unchanged. The public
     * setProgress always reports fromUser false, and only updateByTouch passes true.
     */
    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onProgressChanged(this.progress, max, fromUser);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // A margin of two stroke widths keeps the thumb, whose radius is 1.5 stroke widths, inside
        // the view at every point of the arc.
        radius = Math.min(w, h) / 2f - strokeWidth * 2;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout, or in a view too small for the margin, the radius is zero or
        // negative and nothing is drawn.
        if (radius <= 0) {
            return;
        }
        // For example, progress 50 of max 100 gives a sweep of 135, which puts the thumb at 270
        // degrees, the top of the ring. A max of 0 or less draws no progress.
        float sweep = max > 0 ? SWEEP_ANGLE * progress / max : 0;
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        canvas.drawArc(oval, START_ANGLE, sweep, false, progressPaint);
        // The thumb centre sits on the arc's centre line at the end of the progress sweep.
        double angle = Math.toRadians(START_ANGLE + sweep);
        canvas.drawCircle(centerX + (float) (radius * Math.cos(angle)),
                centerY + (float) (radius * Math.sin(angle)), strokeWidth * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabledDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float distance = (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
                // Only a touch on the ring (with some slack) starts a drag.
                if (Math.abs(distance - radius) > strokeWidth * 4) {
                    // Returning false on the down event means the view receives no further events
                    // from this gesture.
                    return false;
                }
                tracking = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // being dragged; the flag is released on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(true);
                }
                updateByTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    updateByTouch(event.getX(), event.getY());
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (onChangeListener != null) {
                        onChangeListener.onStopTrackingTouch(true);
                    }
                    return true;
                }
                return false;
            default:
                return tracking;
        }
    }

    /**
     * Maps the touch angle onto the arc; a touch in the open gap goes to the nearer end.
     */
    private void updateByTouch(float x, float y) {
        // atan2 of the screen offset yields -180..180 degrees in the same clockwise sense that
        // drawArc uses.
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        // Normalises the angle relative to the arc start into 0..360. For a touch straight above
        // the centre: -90 gives (-225 % 360 + 360) % 360 = 135, so progress is round(135 / 270 *
        // 100) = 50.
        float rel = ((angle - START_ANGLE) % 360 + 360) % 360;
        // Values above 270 fall in the gap; its midpoint is 315. So rel 300, just past the end,
        // snaps to max, while rel 330, just before the start, snaps to 0.
        if (rel > SWEEP_ANGLE) {
            rel = rel > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        int newProgress = Math.round(rel / SWEEP_ANGLE * max);
        // Listener calls and redraws happen only when the rounded value actually changes.
        if (newProgress != progress) {
            setProgress(newProgress, true);
        }
    }

    /**
     * This class always passes true to onStartTrackingTouch and onStopTrackingTouch, and passes
     * progress and max as floats.
     */
    public interface OnChangeListener {
        void onStartTrackingTouch(boolean isStart);

        void onProgressChanged(float progress, float max, boolean fromUser);

        void onStopTrackingTouch(boolean isEnd);
    }
}
