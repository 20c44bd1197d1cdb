/*
 * Draws a line chart of per-minute values across a record's time span, shades the parts outside
 * two vertical handles, and lets a drag move those handles. The handles are kept as fractions of
 * the span, so getStartTime and getEndTime turn them into times by scaling between the record's
 * start and end. setSportItem sets the span and puts the handles back at both ends. setHeartData
 * also sets the span and a shaded band of indexes, but keeps the handles where they are.
 * setCalorieData and setStepData set only the values and the vertical range.
 */
package gz.calrovia.weidong.ui.view.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

/**
 * Edits the time span of a sport record: the record's curve (heart rate, calories or steps per
 * minute) with two handles; dragging them narrows the span between the record's start and end.
 */
public class SportEditView extends View {

    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private float[] values = new float[0];
    /**
     * Value range mapped onto the view's height, from bottom to top.
     */
    private float minValue;
    private float maxValue = 1;
    private long recordStart;
    private long recordEnd;
    /** Handle positions as fractions of the record span, 0 to 1. */
    private float left = 0f;
    private float right = 1f;
    /**
     * Band of value indexes shaded behind the curve; -1 means no band.
     */
    private int markFrom = -1;
    private int markTo = -1;
    /**
     * Handle being dragged: 0 for left, 1 for right, -1 for none.
     */
    private int dragging = -1;

    public SportEditView(Context context) {
        this(context, null);
    }

    public SportEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(3);
        curvePaint.setColor(Color.rgb(0xFF, 0x57, 0x22));
        handlePaint.setColor(Color.rgb(0x2E, 0x9A, 0xFE));
        handlePaint.setStrokeWidth(4);
        shadePaint.setColor(0x33000000);
    }

    /** The record whose span is edited; the handles start at its start and end. */
    public void setSportItem(SportItem item) {
        if (item == null) return;
        recordStart = DateUtils2.parseTimeMillis(item.getStartTime());
        recordEnd = DateUtils2.parseTimeMillis(item.getEndTime());
        left = 0f;
        right = 1f;
        invalidate();
    }

    /** Heart rate per minute from start to end (ms); the curve's top is the maximum rate. */
    public void setHeartData(long startTime, long endTime, int maxHeartRate, int[] heartRates, int markFrom, int markTo) {
        recordStart = startTime;
        recordEnd = endTime;
        values = new float[heartRates == null ? 0 : heartRates.length];
        // Rates are copied into floats; a null array leaves the chart empty.
        for (int i = 0; i < values.length; i++) values[i] = heartRates[i];
        minValue = 0;
        // Kept at least 1, so the height scale never divides by zero.
        maxValue = Math.max(1, maxHeartRate);
        // The band's ends are put in order, so callers may give them either way round.
        this.markFrom = Math.min(markFrom, markTo);
        this.markTo = Math.max(markFrom, markTo);
        invalidate();
    }

    public void setCalorieData(float[] calories, float min, float max) {
        setCurve(calories, min, max);
    }

    public void setStepData(float[] steps, float min, float max) {
        setCurve(steps, min, max);
    }

    private void setCurve(float[] data, float min, float max) {
        values = data == null ? new float[0] : data;
        minValue = Math.min(min, max);
        maxValue = Math.max(min, max);
        invalidate();
    }

    public long getStartTime() {
        // Linear between the record's ends: in a 10-minute record with the left handle at 0.25,
        // the start is 150000 ms after the record's start.
        return recordStart + (long) ((recordEnd - recordStart) * left);
    }

    public long getEndTime() {
        return recordStart + (long) ((recordEnd - recordStart) * right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        // Touch x as a fraction of the width, held to 0..1 so a finger past either edge stops the
        // handle at that edge.
        float f = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is taken; a tie goes to the left one.
                dragging = Math.abs(f - left) <= Math.abs(f - right) ? 0 : 1;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each handle stops at the other, so left never passes right.
                if (dragging == 0) left = Math.min(f, right);
                else if (dragging == 1) right = Math.max(f, left);
                invalidate();
                return true;
            // Up, cancel and any other action end the drag.
            default:
                dragging = -1;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (markFrom >= 0 && values.length > 1) {
            // Indexes map to x so the first value sits at the left edge and the last at the right:
            // 61 values on 600 px are 10 px apart.
            float step = w / (float) (values.length - 1);
            canvas.drawRect(markFrom * step, 0, markTo * step, h, shadePaint);
        }
        if (values.length > 1) {
            Path path = new Path();
            // Higher values sit higher, by y = h - h*(v - min)/span: with h 100, range 0..200 and
            // v 150, y is 25. The tiny floor keeps a flat range from dividing by zero.
            float span = Math.max(1e-6f, maxValue - minValue);
            for (int i = 0; i < values.length; i++) {
                float x = w * i / (float) (values.length - 1);
                float y = h - h * (values[i] - minValue) / span;
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, curvePaint);
        }
        // The parts outside the handles are shaded, then the handles are drawn as lines over them.
        canvas.drawRect(0, 0, left * w, h, shadePaint);
        canvas.drawRect(right * w, 0, w, h, shadePaint);
        canvas.drawLine(left * w, 0, left * w, h, handlePaint);
        canvas.drawLine(right * w, 0, right * w, h, handlePaint);
    }
}
