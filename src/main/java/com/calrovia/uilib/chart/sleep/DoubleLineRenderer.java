/*
 * Draws each visible DoubleLineDataSet as one filled band with rounded corners that steps through
 * a row of rectangles, one per entry. computeRects lays out the rectangles, computeCurvePoints
 * turns their tops and bottoms into corner points, and drawDoubleLine joins these points into a
 * Path. The rectangles are handed to the chart for touch lookup, and the corner points are cached
 * per set until clearCache runs.
 */
package com.calrovia.uilib.chart.sleep;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineScatterCandleRadarRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DoubleLineRenderer extends LineScatterCandleRadarRenderer {

    protected DoubleLineDataProvider chart;
    private Path path;
    private Paint paint;
    /**
     * Filled on the first draw of a set and reused after that, so new data or a resized view port
     * shows only after clearCache.
     */
    private HashMap<DoubleLineDataSet, List<PointF>> pathCache = new HashMap<>();

    public DoubleLineRenderer(DoubleLineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas canvas) {
        for (DoubleLineDataSet set : chart.getDoubleLineData().getDataSets()) {
            if (set.isVisible()) {
                drawDoubleLine(canvas, set);
            }
        }
    }

    private void drawDoubleLine(Canvas canvas, DoubleLineDataSet set) {
        // An empty set draws nothing and leaves the chart's rect list as it was.
        if (set.getEntryCount() == 0) {
            return;
        }
        List<PointF> pointList = pathCache.get(set);
        if (pointList == null || pointList.isEmpty()) {
            List<RectF> rectList = computeRects(set);
            // Only a rebuild updates the rect list that the highlighter reads.
            chart.setRectFList(rectList);
            List<PointF> topList = computeCurvePoints(rectList, true, set);
            List<PointF> bottomList = computeCurvePoints(rectList, false, set);

            pointList = new ArrayList<>();
            pointList.addAll(topList);
            // Reversing the bottom points makes the outline run right along the tops and then back
            // left along the bottoms, forming one loop.
            Collections.reverse(bottomList);
            pointList.addAll(bottomList);
            // The appended point uses the same offset rule as the j == 0 step, so it lands on the
            // path's start point below the first top-left corner.
            PointF p0 = pointList.get(0);
            PointF p1 = pointList.get(1);
            float offset = (float) Math.min(Math.abs(p0.x - p1.x) / 2, set.getMaxCornerRadius());
            pointList.add(new PointF(topList.get(0).x, topList.get(0).y + offset));
            pathCache.put(set, pointList);
        }
        // The shared Path and Paint are reset for each set, so each set gets its own color, shader
        // and stroke width.
        path.reset();
        paint.setColor(set.getColor());
        paint.setShader(set.getShader(mViewPortHandler, null, 0, Shader.TileMode.REPEAT));
        paint.setStrokeWidth(set.getStrokeWidth());
        for (int j = 0; j < pointList.size(); j++) {
            // Start a corner offset below the first point and curve onto the top edge. Example:
            // with the next point 40 away and a cap of 8, the offset is min(20, 8) = 8.
            if (j == 0) {
                PointF point = pointList.get(j);
                PointF prevPoint = pointList.get(j + 1);
                float offset = calcCurveOffset(point.x - prevPoint.x, set);
                path.moveTo(point.x, point.y + offset);
                path.quadTo(point.x, point.y, point.x + offset, point.y);
            } else {
                // Indices below half belong to the top edge, drawn rightward, and the rest to the
                // bottom edge, drawn leftward; this decides which side a corner turns toward.
                boolean leftBegin = j < pointList.size() / 2;
                PointF prevPoint = pointList.get(j - 1);
                PointF point = pointList.get(j);
                PointF nextPoint = j + 1 >= pointList.size() ? null : pointList.get(j + 1);
                // Horizontal run: stop offset short of the corner, then curve vertically toward
                // the next point's y. The last point has no next point and adds nothing.
                if (point.y == prevPoint.y && nextPoint != null) {
                    float offset = calcCurveOffset(point.x - prevPoint.x, set);
                    if (leftBegin) {
                        path.lineTo(point.x - offset, point.y);
                        if (nextPoint.y > point.y) {
                            path.quadTo(point.x, point.y, point.x, point.y + offset);
                        } else {
                            path.quadTo(point.x, point.y, point.x, point.y - offset);
                        }
                    } else {
                        path.lineTo(point.x + offset, point.y);
                        if (nextPoint.y > point.y) {
                            path.quadTo(point.x, point.y, point.x, point.y + offset);
                        } else {
                            path.quadTo(point.x, point.y, point.x, point.y - offset);
                        }
                    }
                } else if (point.x == prevPoint.x && nextPoint != null) {
                    // Vertical step: stop offset short of the corner, then curve horizontally;
                    // here the cap comes from the run toward the next point.
                    float offset = calcCurveOffset(point.x - nextPoint.x, set);
                    if (prevPoint.y > point.y) {
                        path.lineTo(point.x, point.y + offset);
                    } else {
                        path.lineTo(point.x, point.y - offset);
                    }
                    if (leftBegin) {
                        path.quadTo(point.x, point.y, point.x + offset, point.y);
                    } else {
                        path.quadTo(point.x, point.y, point.x - offset, point.y);
                    }
                }
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Takes half the run, capped at getMaxCornerRadius, so a run fits a corner at each end.
     * Example: a run of 10 with a cap of 8 gives 5.
     */
    private float calcCurveOffset(float diff, DoubleLineDataSet set) {
        return (float) Math.min(Math.abs(diff) / 2, set.getMaxCornerRadius());
    }

    public void clearCache() {
        pathCache.clear();
    }

    protected List<RectF> computeRects(DoubleLineDataSet set) {
        // Every rectangle is h tall, with its bottom y - 1 units above the content bottom.
        // Example: contentHeight 700 and yMax 7 give h = 100, so y 3 puts the top at contentTop +
        // 400.
        float h = mViewPortHandler.contentHeight() / set.getYMax();
        int i = set.getEntryCount();
        int total = 0;
        for (int k = 0; k < i; k++) {
            total += set.getEntryForIndex(k).getLen();
        }
        // Widths are proportional to len. Example: lens 2, 1 and 1 give a total of 4, so the first
        // rectangle takes half of the content width. The max call keeps the divisor at least 1 when all lens
        // add up to zero.
        float w = (float) (mViewPortHandler.contentWidth() / Math.max(1, total));
        List<RectF> rectList = new ArrayList<>();
        // Each rectangle starts where the previous one ended, so together they tile the content
        // width from the left edge.
        float left = mViewPortHandler.offsetLeft();
        for (int j = 0; j < i; j++) {
            DoubleLineEntry entry = set.getEntryForIndex(j);
            float top = mViewPortHandler.contentTop() + mViewPortHandler.contentHeight() - entry.getY() * h;
            RectF rect = new RectF(left, top, left + entry.getLen() * w, top + h);
            rectList.add(rect);
            left += entry.getLen() * w;
        }
        return rectList;
    }

    /**
     * Gives the left and then the right corner of each rectangle: the top corners unchanged when
     * isLeft is true, otherwise the bottom corners with x shifted by getCurveSpacing.
     */
    public List<PointF> computeCurvePoints(List<RectF> rects, boolean isLeft, DoubleLineDataSet set) {
        List<PointF> pointList = new ArrayList<>();
        float offset = set.getCurveSpacing();
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            PointF pi = new PointF();
            PointF pj = new PointF();
            pi.x = rect.left;
            pj.x = rect.right;
            if (isLeft) {
                pi.y = rect.top;
                pj.y = rect.top;
            } else {
                pi.y = rect.bottom;
                pj.y = rect.bottom;
                // The outer ends of the first and last rectangles have no neighbour and keep their
                // x.
                RectF prev = i == 0 ? null : rects.get(i - 1);
                RectF next = i >= rects.size() - 1 ? null : rects.get(i + 1);
                if (prev != null) {
                    // Screen y grows downward, so a larger top means this rectangle sits lower,
                    // and its bottom-left x then moves left by the spacing. Example: left 100 with
                    // spacing 4 gives 96.
                    if (rect.top > prev.top) {
                        pi.x = rect.left - offset;
                    } else {
                        pi.x = rect.left + offset;
                    }
                } else {
                    pi.x = rect.left;
                }
                if (next != null) {
                    // This is the same test the next rectangle applies to its left corner, so a
                    // shared boundary gets one shifted x and the step stays vertical.
                    if (next.top > rect.top) {
                        pj.x = rect.right - offset;
                    } else {
                        pj.x = rect.right + offset;
                    }
                } else {
                    pj.x = rect.right;
                }
            }
            pointList.add(pi);
            pointList.add(pj);
        }
        return pointList;
    }

    /**
     * No value labels are drawn.
     */
    @Override
    public void drawValues(Canvas canvas) {

    }

    @Override
    public void drawExtras(Canvas canvas) {

    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
        if (indices == null || indices.length == 0) {
            return;
        }
        DoubleLineData dataSets = chart.getDoubleLineData();
        for (Highlight highlight : indices) {
            // An exception for one highlight, such as an index outside the rect list, is caught
            // and that highlight is skipped.
            try {
                // The highlight x is the rect index set by DoubleLineHighlighter, and the line
                // ends at that rectangle's top.
                RectF rect = chart.getRectFList().get((int) highlight.getX());
                drawHighlightLines(canvas, highlight.getDrawX(), rect.top, (ILineScatterCandleRadarDataSet<?>) dataSets.getDataSetByIndex(highlight.getDataSetIndex()));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        // Color, width and dash come from the set found by the highlight's data set index.
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        // The line from y = 0 down to the segment top is drawn only when the vertical highlight line is enabled.
        if (set.isVerticalHighlightIndicatorEnabled()) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(x, 0);
            mHighlightLinePath.lineTo(x, y);
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
    }
}
