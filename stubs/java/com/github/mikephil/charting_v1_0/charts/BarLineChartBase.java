// Stand-in for MPAndroidChart 2's BarLineChartBase (com.github.mikephil.charting_v1_0.charts): a chart view that keeps
// its data, axes, limit lines and markers and draws them simply (grid, labels from the formatters, lines or bars,
// limit lines, the highlighted value with its marker); a tap highlights the nearest index, a drag scrolls; with the
// highlight centred, the value at the middle of the view is highlighted and reported after each scroll.
package com.github.mikephil.charting_v1_0.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.ChartData;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting_v1_0.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    /** Values can be tapped. */
    public boolean highlightPerTapEnabled = true;
    /** The highlight follows a drag. */
    public boolean highlightPerDragEnabled = true;
    /** Text under the no-data text. */
    public String noDataTextDescription = "";
    /** Colour of the no-data text. */
    public int noDataTextColor = Color.rgb(247, 189, 51);
    /** Size of the no-data text (dp). */
    public int noDataTextSize = 12;
    /** Values are drawn above the data. */
    public boolean drawValueAboveBar = true;

    protected T mData;
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPort = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Highlight[] highlighted;
    protected OnChartValueSelectedListener selectionListener;
    protected final List<MarkerView> markerViews = new ArrayList<>();
    protected boolean drawMarkerViews = true;
    protected String description = "";
    protected String noDataText = "No chart data available.";
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected float minOffset = 15f;
    protected float[] customOffsets;
    protected boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, doubleTapZoom = true;
    protected boolean dragDeceleration = true, drawGridBackground = true;
    protected boolean drawHighlightArrow, drawHighlightCenter, isDrag;

    private float downX, downScroll;
    /** A scroll asked for before the chart had its size; done once it has it. */
    private Runnable pendingScroll;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        xAxis.setTextColor(Color.BLACK);
        axisLeft.setTextColor(Color.BLACK);
        axisRight.setTextColor(Color.BLACK);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // ---- data ----

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Clears the data. */
    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /** Clears the data (no-data text shows). */
    public void clearValues() {
        // Unlike MPAndroidChart, where clearValues empties the data object's sets but keeps the
        // object, this stub drops the data entirely, the same as clear.
        clear();
    }

    /** Data changed: redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Redraws at once (no animation in the stand-in). */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency side) {
        return side == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    /**
     * The legend only holds its settings here and is never drawn, while MPAndroidChart draws it
     * beside the chart.
     */
    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPort;
    }

    public float getYMax() {
        return mData == null ? 0f : Math.max(nz(mData.yMax(YAxis.AxisDependency.LEFT)), nz(mData.yMax(YAxis.AxisDependency.RIGHT)));
    }

    public float getYMin() {
        return mData == null ? 0f : Math.min(nz(mData.yMin(YAxis.AxisDependency.LEFT)), nz(mData.yMin(YAxis.AxisDependency.RIGHT)));
    }

    private static float nz(float v) {
        return Float.isNaN(v) ? 0f : v;
    }

    // ---- settings ----

    public void setDescription(String description) {
        // The description is only stored and never drawn in this stub, unlike MPAndroidChart,
        // which draws it in a corner of the chart.
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setNoDataTextSize(int size) {
        noDataTextSize = size;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * This flag, and the pinch-zoom, double-tap-zoom and drag-deceleration flags below it, are
     * only stored: the stub has no zoom gestures or fling, while MPAndroidChart uses them to turn
     * those gestures on.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapZoom = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDeceleration = enabled;
    }

    /**
     * Only stored: a drag here moves the highlight only through the centre highlight, while
     * MPAndroidChart uses this flag to let the highlight follow the finger.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /**
     * Only stored: no grid background is ever filled here, unlike MPAndroidChart, which fills the
     * content area when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawHighlightArrow(boolean enabled) {
        drawHighlightArrow = enabled;
    }

    public void setDrawHighlightCenter(boolean enabled) {
        drawHighlightCenter = enabled;
    }

    public void setIsDrag(boolean drag) {
        isDrag = drag;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        markerViews.clear();
        markerViews.add(markerView);
    }

    /** One marker per data set index. */
    public void setMarkerView(Map<Integer, MarkerView> markers) {
        markerViews.clear();
        markerViews.addAll(new TreeMap<>(markers).values());
    }

    public MarkerView getMarkerView() {
        return markerViews.isEmpty() ? null : markerViews.get(0);
    }

    public List<MarkerView> getMarkerViewList() {
        return markerViews;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraTop = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    /** Fixed content offsets (px), instead of working them out. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Room to scroll past both ends (px), so the end values can be centred. */
    public void setDragOffsetX(float offset) {
        viewPort.setDragOffsetX(offset);
    }

    // ---- zoom, scroll, highlight ----

    protected int xCount() {
        return mData == null ? 0 : Math.max(1, mData.getXValCount());
    }

    /** Width of one x index (px). */
    protected float slot() {
        RectF content = viewPort.getContentRect();
        float width = content.width() > 1 ? content.width() : Math.max(1, getWidth());
        return width * viewPort.getZoomX() / Math.max(1, xCount());
    }

    /** Zooms horizontally to the factor (values below 1 reset). */
    public void setZoomX(float scaleX) {
        viewPort.setZoomX(scaleX);
        viewPort.setScrollPx(viewPort.getScrollPx(), slot() * xCount());
        invalidate();
    }

    /** Moves the view to the x index (its left edge, less the extra room) and returns the width of one index (px). */
    public float moveViewToX(int xIndex) {
        moveViewToX((float) xIndex);
        return slot();
    }

    /** Moves the view's left edge to the x index, less the extra room before the start. */
    public void moveViewToX(final float xIndex) {
        scroll(new Runnable() {
            @Override
            public void run() {
                viewPort.setScrollPx(xIndex * slot() - viewPort.extraLeft(), slot() * xCount());
            }
        });
    }

    /** Scrolls so the x index sits at the pixel offset from the left. */
    public void moveViewToXAtOffset(final int xIndex, final int offsetPx) {
        scroll(new Runnable() {
            @Override
            public void run() {
                viewPort.setScrollPx((xIndex + 0.5f) * slot() - offsetPx, slot() * xCount());
            }
        });
    }

    /** Scrolls by the pixels (0, 0: back to the start). */
    public void moveViewBy(final int movePx, final int holding) {
        scroll(new Runnable() {
            @Override
            public void run() {
                if (movePx == 0 && holding == 0) {
                    viewPort.resetScroll();
                } else {
                    viewPort.setScrollPx(viewPort.getScrollPx() + movePx, slot() * xCount());
                }
            }
        });
    }

    /** Scrolls now when the chart has its size, else once it has it. */
    private void scroll(Runnable move) {
        pendingScroll = move;
        settle();
        invalidate();
    }

    /** With a size and data: the axes' ranges and the content area, the scroll asked for, then the centre's highlight. */
    private void settle() {
        if (getWidth() == 0 || mData == null || mData.getXValCount() == 0) {
            return;
        }
        float leftMin = mData.yMin(YAxis.AxisDependency.LEFT), leftMax = mData.yMax(YAxis.AxisDependency.LEFT);
        float rightMin = mData.yMin(YAxis.AxisDependency.RIGHT), rightMax = mData.yMax(YAxis.AxisDependency.RIGHT);
        axisLeft.computeRange(Float.isNaN(leftMin) ? rightMin : leftMin, Float.isNaN(leftMax) ? rightMax : leftMax);
        axisRight.computeRange(Float.isNaN(rightMin) ? leftMin : rightMin, Float.isNaN(rightMax) ? leftMax : rightMax);
        computeContent();
        if (pendingScroll != null) {
            pendingScroll.run();
            pendingScroll = null;
            highlightCenter();
        }
    }

    /** With the highlight centred, highlights and reports the value at the middle of the view when it changed. */
    private void highlightCenter() {
        if (!drawHighlightCenter) {
            return;
        }
        int index = Math.round((viewPort.getContentRect().width() / 2 + viewPort.getScrollPx()) / slot() - 0.5f);
        index = Math.max(0, Math.min(mData.getXValCount() - 1, index));
        if (highlighted == null || highlighted.length == 0 || highlighted[0].getXIndex() != index) {
            highlightNearest(index);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        settle();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Highlights the value of the data set at the x index and tells the listener. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry e = mData == null ? null : mData.entry(dataSetIndex, xIndex);
        if (e == null) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            Highlight h = new Highlight(xIndex, dataSetIndex);
            highlighted = new Highlight[]{h};
            if (selectionListener != null) {
                selectionListener.onValueSelected(e, dataSetIndex, h);
            }
        }
        invalidate();
    }

    /** X pixel of the centre of the x index. */
    public float xPixel(float xIndex) {
        return viewPort.contentLeft() + (xIndex + 0.5f) * slot() - viewPort.getScrollPx();
    }

    /** Y pixel of the value on the axis side. */
    public float yPixel(float value, YAxis.AxisDependency side) {
        YAxis axis = getAxis(side);
        RectF content = viewPort.getContentRect();
        float range = axis.axisMaximum - axis.axisMinimum;
        if (range <= 0) {
            return content.bottom;
        }
        return content.bottom - (value - axis.axisMinimum) / range * content.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScroll = viewPort.getScrollPx();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && Math.abs(event.getX() - downX) > dp(8)) {
                    dragging = true;
                    viewPort.setScrollPx(downScroll - (event.getX() - downX), slot() * xCount());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on the value that is already highlighted highlights it again here, while
                // MPAndroidChart clears the highlight in that case.
                if (!dragging && highlightPerTapEnabled) {
                    int index = Math.round((event.getX() - viewPort.contentLeft() + viewPort.getScrollPx()) / slot() - 0.5f);
                    highlightNearest(index);
                } else if (dragging) {
                    highlightCenter();
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightNearest(int xIndex) {
        for (int set = 0; set < mData.getDataSetCount(); set++) {
            if (mData.entry(set, xIndex) != null) {
                highlightValue(xIndex, set);
                return;
            }
        }
        highlightValue(xIndex, -1);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXValCount() == 0) {
            drawNoData(canvas);
            return;
        }
        settle();
        viewPort.setScrollPx(viewPort.getScrollPx(), slot() * xCount());
        RectF content = viewPort.getContentRect();
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        canvas.save();
        canvas.clipRect(content.left - dp(6), 0, content.right + dp(6), getHeight());
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas, false);
        drawYLabels(canvas, axisLeft);
        drawYLabels(canvas, axisRight);
        drawXLabels(canvas);
        drawHighlight(canvas);
    }

    private void drawNoData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(null);
        paint.setColor(noDataTextColor);
        paint.setTextSize(dp(noDataTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        float y = getHeight() / 2f;
        if (noDataText != null && !noDataText.isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, y, paint);
        }
        if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
            canvas.drawText(noDataTextDescription, getWidth() / 2f, y + paint.getTextSize() * 1.5f, paint);
        }
    }

    protected void computeContent() {
        if (customOffsets != null) {
            viewPort.setContent(customOffsets[0], customOffsets[1], getWidth() - customOffsets[2], getHeight() - customOffsets[3]);
            return;
        }
        // the extra offsets and the labels' room, each side at least the minimum offset
        float left = dp(extraLeft) + labelWidth(axisLeft);
        float right = dp(extraRight) + labelWidth(axisRight);
        float top = dp(extraTop);
        float bottom = dp(extraBottom);
        if (xAxis.isEnabled() && xAxis.isDrawLabels()) {
            float h = dp(xAxis.getTextSize()) + dp(xAxis.getLabelOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += h;
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            }
        }
        float min = dp(minOffset);
        left = Math.max(Math.max(left, min), viewPort.getMinOffsetLeft());
        right = Math.max(Math.max(right, min), viewPort.getMinOffsetRight());
        viewPort.setContent(left, Math.max(top, min), getWidth() - right, getHeight() - Math.max(bottom, min));
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabels() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART || axis.getLabelCount() == 0) {
            return 0;
        }
        textPaint(axis.getTypeface(), axis.getTextSize(), axis.getTextColor());
        return paint.measureText(axis.label(axis.axisMaximum)) + dp(axis.getLabelOffset());
    }

    private void textPaint(android.graphics.Typeface typeface, float sizeDp, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTypeface(typeface);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
    }

    protected float[] yLabelValues(YAxis axis) {
        int count = axis.getLabelCount();
        if (count <= 0) {
            return new float[0];
        }
        float[] values = new float[count];
        float step = count == 1 ? 0 : (axis.axisMaximum - axis.axisMinimum) / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = axis.axisMinimum + step * i;
        }
        return values;
    }

    private void drawGrid(Canvas canvas) {
        RectF content = viewPort.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLines()) {
                continue;
            }
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(dp(Math.max(0.5f, axis.getGridLineWidth())));
            paint.setPathEffect(axis.getGridDash());
            for (float v : yLabelValues(axis)) {
                float y = yPixel(v, axis.getAxisDependency());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawAxisLine()) {
                paint.setPathEffect(null);
                paint.setColor(axis.getAxisLineColor());
                float x = axis == axisLeft ? content.left : content.right;
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        paint.setPathEffect(null);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLine()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindPass) {
        RectF content = viewPort.getContentRect();
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            for (LimitLine line : axis.getLimitLines()) {
                if (behindPass) {
                    float y = yPixel(line.getLimit(), axis.getAxisDependency());
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(line.getLineColor());
                    paint.setStrokeWidth(dp(line.getLineWidth()));
                    paint.setPathEffect(line.getDash());
                    canvas.drawLine(content.left, y, content.right, y, paint);
                    paint.setPathEffect(null);
                } else {
                    drawLimitLabel(canvas, line, yPixel(line.getLimit(), axis.getAxisDependency()));
                }
            }
        }
    }

    private void drawLimitLabel(Canvas canvas, LimitLine line, float y) {
        String label = line.getLabel();
        RectF content = viewPort.getContentRect();
        if (label == null || label.isEmpty()) {
            Bitmap icon = line.getIcon();
            if (icon != null) {
                canvas.drawBitmap(icon, content.right - icon.getWidth(), y - icon.getHeight() / 2f, null);
            }
            return;
        }
        textPaint(line.getTypeface(), line.getTextSize(), line.getTextColor());
        float width = paint.measureText(label);
        boolean left = line.getLabelPosition().name().startsWith("LEFT");
        boolean outside = line.getLabelPosition().name().endsWith("OUTSIDE");
        float x = left ? (outside ? content.left - width - dp(4) : content.left + dp(4))
                : (outside ? content.right + dp(4) : content.right - width - dp(4));
        x = Math.max(0, Math.min(x, getWidth() - width));
        Bitmap icon = line.getIcon();
        if (icon != null) {
            float iw = Math.max(icon.getWidth(), width + dp(8));
            canvas.drawBitmap(icon, null, new RectF(x - dp(4), y - paint.getTextSize(), x - dp(4) + iw, y + paint.getTextSize() / 2), null);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, x, y + paint.getTextSize() / 3, paint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabels()) {
            return;
        }
        RectF content = viewPort.getContentRect();
        textPaint(axis.getTypeface(), axis.getTextSize(), axis.getTextColor());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        boolean leftSide = axis == axisLeft;
        paint.setTextAlign(leftSide != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float offset = dp(axis.getLabelOffset());
        float x = leftSide ? (inside ? content.left + offset : content.left - offset)
                : (inside ? content.right - offset : content.right + offset);
        for (float v : yLabelValues(axis)) {
            String text = axis.label(v);
            if (text != null && !text.isEmpty()) {
                canvas.drawText(text, x, yPixel(v, axis.getAxisDependency()) - dp(2), paint);
            }
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabels()) {
            return;
        }
        RectF content = viewPort.getContentRect();
        textPaint(xAxis.getTypeface(), xAxis.getTextSize(), xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        boolean inside = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float offset = dp(xAxis.getLabelOffset());
        float y = top ? (inside ? content.top + paint.getTextSize() + offset : content.top - offset)
                : (inside ? content.bottom - offset : content.bottom + paint.getTextSize() + offset);
        List<XLabel> labels = mData.getXVals();
        // Unlike MPAndroidChart, no skip step is worked out from the label widths: every
        // (labelsToSkip + 1)-th label is drawn, and any overlap is handled by shrinking the text
        // instead.
        int step = xAxis.getLabelsToSkip() < 0 ? 1 : xAxis.getLabelsToSkip() + 1;
        // a label wider than the room between two drawn labels is drawn smaller, so that none runs into the next
        float room = Math.abs(xPixel(step) - xPixel(0)) * 0.9f;
        float size = paint.getTextSize();
        for (int i = 0; i < labels.size(); i += step) {
            float x = xPixel(i);
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            String text = labels.get(i).getText();
            if (xAxis.getValueFormatter() != null) {
                text = xAxis.getValueFormatter().getXValue(text, i, viewPort);
            }
            if (text == null || text.isEmpty()) {
                continue;
            }
            paint.setTextSize(size);
            float wide = paint.measureText(text);
            if (wide > room && room > 0) {
                paint.setTextSize(size * room / wide);
            }
            float half = paint.measureText(text) / 2;
            canvas.drawText(text, Math.max(half, Math.min(getWidth() - half, x)), y, paint);
        }
    }

    /** Draws the data sets. */
    protected abstract void drawData(Canvas canvas);

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlighted.length == 0 || mData == null) {
            return;
        }
        RectF content = viewPort.getContentRect();
        for (Highlight h : highlighted) {
            Entry e = mData.entry(h.getDataSetIndex(), h.getXIndex());
            if (e == null) {
                continue;
            }
            float x = xPixel(h.getXIndex());
            float y = yPixel(e.getVal(), dependencyOf(h.getDataSetIndex()));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(highlightColorOf(h.getDataSetIndex()));
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            if (drawMarkerViews && !markerViews.isEmpty()) {
                MarkerView marker = markerViews.get(Math.min(h.getDataSetIndex(), markerViews.size() - 1));
                marker.refreshContent(e, h);
                marker.measureLayout();
                marker.draw(canvas, x, y, getWidth(), getHeight());
            }
        }
    }

    protected abstract YAxis.AxisDependency dependencyOf(int dataSetIndex);

    protected abstract int highlightColorOf(int dataSetIndex);
}
