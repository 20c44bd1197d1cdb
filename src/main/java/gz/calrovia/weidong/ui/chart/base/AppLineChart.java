/*
 * Line chart that registers itself for the library's selection and gesture callbacks and passes
 * the relevant ones on to one ChartListener. It forwards the selected entry's index, the end of a
 * drag, and a drag that ends while the selected index is 0. It draws with BitmapLineRenderer: a
 * highlight bitmap set before the renderer exists is kept and applied when the renderer is built.
 * The renderer's bitmap is released when the chart detaches. getEntryPosition gives
 * AppChartTouchListener the pixel x positions it needs for centring.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import gz.calrovia.weidong.ui.chart.listener.ChartListener;
import gz.calrovia.weidong.ui.chart.render.BitmapLineRenderer;

public class AppLineChart extends AppBaseChart<LineData>
        implements LineDataProvider, com.github.mikephil.charting.listener.OnChartGestureListener, OnChartValueSelectedListener {
    protected ChartListener chartListener;
    /**
     * The last selected entry's x value, truncated to an int. It stays 0 until something is
     * selected, so a drag with nothing selected also triggers onReachStart.
     */
    protected int highlightedIndex;
    /**
     * Holds a bitmap passed to setDrawHighBitmap before mRenderer exists.
     */
    protected Bitmap drawHighBitmap;

    public AppLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLineChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // super.init() runs configureDefaults, which registers this chart as its own listener; the
        // bitmap-aware line renderer is installed afterwards.
        super.init();
        mRenderer = getLineChartRenderer();
    }

    @Override
    protected void configureDefaults() {
        super.configureDefaults();
        setOnChartValueSelectedListener(this);
        setOnChartGestureListener(this);
    }

    /**
     * The argument is ignored and the chart registers itself, so listeners set through the library
     * API have no effect. App code passes a ChartListener to the overload below instead.
     */
    @Deprecated
    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        super.setOnChartValueSelectedListener(this);
    }

    @Deprecated
    @Override
    public void setOnChartGestureListener(com.github.mikephil.charting.listener.OnChartGestureListener listener) {
        super.setOnChartGestureListener(this);
    }

    /**
     * This overload is chosen when the argument's static type is ChartListener. Only one listener
     * is kept, so a later call replaces the earlier one.
     */
    public void setOnChartValueSelectedListener(ChartListener listener) {
        this.chartListener = listener;
    }

    protected LineChartRenderer getLineChartRenderer() {
        BitmapLineRenderer renderer = new BitmapLineRenderer(this, mAnimator, mViewPortHandler);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    public BitmapLineRenderer getAppLineChartRenderer() {
        return (BitmapLineRenderer) mRenderer;
    }

    /**
     * Once the renderer exists, the bitmap goes straight to it and the field is left as it was;
     * before that, the bitmap is kept for getLineChartRenderer.
     */
    public void setDrawHighBitmap(Bitmap bitmap) {
        if (mRenderer != null) {
            BitmapLineRenderer bitmapLineRenderer = (BitmapLineRenderer) mRenderer;
            bitmapLineRenderer.setBitmap(bitmap);
        } else {
            drawHighBitmap = bitmap;
        }
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the renderer's bitmap before the view detaches.
        if (mRenderer != null && mRenderer instanceof LineChartRenderer) {
            ((LineChartRenderer) mRenderer).releaseBitmap();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps the entry from value space to pixels through the left-axis transformer and returns the
     * pixel x. For example, with 100 px per x unit starting at 20 px, x = 3 gives 320.
     */
    @Override
    public float getEntryPosition(Entry entry) {
        float[] vals = new float[]{
                entry.getX(),
                entry.getY()
        };
        final YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;
        getTransformer(axis).pointValuesToPixel(vals);
        return vals[0];
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // An entry at x = 4.8 gives index 4.
        highlightedIndex = (int) e.getX();
        if (chartListener != null) {
            chartListener.onEntrySelected(highlightedIndex);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Only the end of a drag produces callbacks: onDrag first, then onReachStart when the
        // selected index is 0.
        if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
            if (chartListener != null) {
                chartListener.onDrag();
            }
            if (highlightedIndex == 0 && chartListener != null) {
                chartListener.onReachStart();
            }
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
