// Stand-in for MPAndroidChart 3's Chart (com.github.mikephil.charting.charts): a view holding the data, highlights,
// marker, view port, animator and listeners, drawing the no-data text when it has no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.listener.ChartTouchListener;

/**
 * Holds the data, highlights, marker, view port and listeners, and draws the no-data text while
 * there is no data. notifyDataSetChanged here only redraws, where the library's charts recompute
 * ranges and offsets at that point.
 */
public abstract class Chart<T extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends Entry>>>
        extends ViewGroup {

    /** The data. */
    protected T mData;
    /** The x axis. */
    protected XAxis mXAxis;
    /** The touch listener. */
    protected ChartTouchListener mChartTouchListener;
    /** The data renderer. */
    protected DataRenderer mRenderer;
    /** The view port. */
    protected com.github.mikephil.charting.utils.ViewPortHandler mViewPortHandler;
    /** The animator. */
    protected com.github.mikephil.charting.animation.ChartAnimator mAnimator;
    /** The highlights. */
    protected Highlight[] mIndicesToHighlight;
    /** The marker. */
    protected MarkerView mMarker;

    protected Legend legend;
    protected com.github.mikephil.charting.listener.OnChartValueSelectedListener selectionListener;
    protected com.github.mikephil.charting.listener.OnChartGestureListener gestureListener;
    protected com.github.mikephil.charting.highlight.ChartHighlighter<?> highlighter;
    protected String description = "";
    protected String noDataText = "No chart data available.";
    protected int noDataTextColor = Color.rgb(247, 189, 51);
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    protected boolean drawMarkers = true;
    protected boolean logEnabled;
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        create();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        create();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        create();
    }

    private void create() {
        setWillNotDraw(false);
        init();
        setupChart();
    }

    /** Creates the parts of the chart. */
    protected void init() {
        mViewPortHandler = new com.github.mikephil.charting.utils.ViewPortHandler();
        mAnimator = new com.github.mikephil.charting.animation.ChartAnimator();
        mXAxis = new XAxis();
        legend = new Legend();
    }

    /** Sets the chart up after its parts exist. */
    protected void setupChart() {
    }

    /** Log output on or off. */
    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    /** Data changed: redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Clears the data. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    /** There is a value to highlight. */
    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Markers drawn. */
    public boolean isDrawMarkersEnabled() {
        return drawMarkers;
    }

    /** Highlights (null clears) and tells the listener when asked. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
            if (e == null) {
                high = null;
            }
        }
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
        if (callListener && selectionListener != null) {
            if (high == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    /** The colour of the resource. */
    public int getColor2(int colorRes) {
        return android.support.v4.content.ContextCompat.getColor(getContext(), colorRes);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public com.github.mikephil.charting.utils.ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setHighlighter(com.github.mikephil.charting.highlight.ChartHighlighter<?> highlighter) {
        this.highlighter = highlighter;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.listener.OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(com.github.mikephil.charting.listener.OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public com.github.mikephil.charting.listener.OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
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

    /**
     * Lays out no children, unlike the library's Chart, which gives each child view the chart's
     * full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mChartTouchListener == null || mData == null) {
            return super.onTouchEvent(event);
        }
        return mChartTouchListener.onTouch(this, event);
    }

    /** Draws the marker at each highlight. */
    protected void drawMarkers(Canvas canvas) {
        // Unlike the library, the marker is drawn at the highlight's stored draw position without
        // checking that it lies inside the view port or within the animated share of entries.
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (Highlight high : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            mMarker.refreshContent(e, high);
            mMarker.draw(canvas, high.getDrawX(), high.getDrawY());
        }
    }

    /** Draws the description at the bottom right. */
    protected void drawDescription(Canvas canvas) {
        if (description != null && !description.isEmpty()) {
            infoPaint.setColor(0xFF000000);
            infoPaint.setTextAlign(Paint.Align.RIGHT);
            infoPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(8f));
            canvas.drawText(description, getWidth() - 10, getHeight() - 10, infoPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            infoPaint.setColor(noDataTextColor);
            infoPaint.setTextAlign(Paint.Align.CENTER);
            infoPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(12f));
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
        }
    }
}
