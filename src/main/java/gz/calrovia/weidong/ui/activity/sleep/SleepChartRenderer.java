/*
 * Draws sleep segments as colored bars on a Canvas and scales each segment's start and end units
 * linearly across the chart width. Callers set the width, height and segments before calling
 * drawSegments. setSegments derives the horizontal scale from the last segment's end. Each
 * segment's type picks both its color resource and its vertical span.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.util.List;

/**
 * Renderer for drawing sleep segments in the chart
 */
public class SleepChartRenderer {
    private Context context;
    private Paint paint;
    private List<SleepSegment> segments;
    private float chartWidth;
    private float chartHeight;
    /**
     * Horizontal extent in segment units, taken from the end of the last segment; it stays 0 until
     * a non-empty list is set, so a non-empty list must be set before drawing.
     */
    private int totalUnits;

    public SleepChartRenderer(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Sets the chart width for drawing
     */
    public void setChartWidth(float width) {
        this.chartWidth = width;
    }

    /**
     * Sets the chart height for drawing
     */
    public void setChartHeight(float height) {
        this.chartHeight = height;
    }

    /**
     * Sets the sleep segments to draw
     */
    public void setSegments(List<SleepSegment> segments) {
        this.segments = segments;
        if (segments.size() > 0) {
            // The list is expected to be in time order, so that the last segment ends latest; an
            // empty list leaves the previous value in place.
            totalUnits = segments.get(segments.size() - 1).end;
        }
    }

    /**
     * Draws the sleep segments on the canvas
     */
    public void drawSegments(Canvas canvas) {
        // Converts units to pixels: with a width of 600 and a last end of 120, px is 5, so a
        // segment from 10 to 20 spans x 50 to 100.
        final float px = chartWidth / totalUnits;
        final float py = chartHeight / 3;
        
        for (int i = 0; i < segments.size(); i++) {
            SleepSegment ss = segments.get(i);
            int rectColor = Color.RED;
            float top = chartHeight; // full
            float bottom = 0;
            
            switch (ss.type) {
                case 1: // 清醒
                    rectColor = context.getResources().getColor(R.color.sleep_wake);
                    top = py * 3;
                    break;
                case 2: // 浅睡
                    rectColor = context.getResources().getColor(R.color.sleep_shallow);
                    top = py * 3;
                    break;
                case 3: // 深睡
                    rectColor = context.getResources().getColor(R.color.sleep_deep);
                    // Deep sleep is drawn from 30% of the height down to the full height, while
                    // awake, light and unknown types keep the span between 0 and chartHeight.
                    top = chartHeight * 0.3F;
                    bottom = chartHeight;
                    break;
                default:
                    break;
            }

            paint.setColor(rectColor);
            canvas.drawRect(ss.start * px, top, ss.end * px, bottom, paint);
        }
    }
}
