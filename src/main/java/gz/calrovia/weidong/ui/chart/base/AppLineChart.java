package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k;
import com.github.mikephil.charting.e.j;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.c;

import gz.calrovia.weidong.ui.chart.listener.ChartListener;
import gz.calrovia.weidong.ui.chart.render.BitmapLineRenderer;

/**
 * Registers itself as the library's selection and gesture listener and forwards the events to one
 * ChartListener.
 */
public class AppLineChart extends AppBaseChart<k>
        implements g, com.github.mikephil.charting.listener.b, c {
    protected ChartListener chartListener;
    protected int highlightedIndex;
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
    protected void a() {
        super.a();
        // Replaces the renderer after the base setup, so the bitmap line renderer is the one used.
        S = getLineChartRenderer();
    }

    @Override
    protected void configureDefaults() {
        super.configureDefaults();
        setOnChartValueSelectedListener(this);
        setOnChartGestureListener(this);
    }

    /**
     * Both deprecated overloads ignore their argument and register this chart again, so outside
     * listeners cannot replace the forwarding.
     */
    @Deprecated
    @Override
    public void setOnChartValueSelectedListener(c listener) {
        super.setOnChartValueSelectedListener(this);
    }

    @Deprecated
    @Override
    public void setOnChartGestureListener(com.github.mikephil.charting.listener.b listener) {
        super.setOnChartGestureListener(this);
    }

    /**
     * Same name as the library setter but takes a ChartListener; only this listener receives the
     * forwarded events.
     */
    public void setOnChartValueSelectedListener(ChartListener listener) {
        this.chartListener = listener;
    }

    protected j getLineChartRenderer() {
        BitmapLineRenderer renderer = new BitmapLineRenderer(this, V, U);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    public BitmapLineRenderer getAppLineChartRenderer() {
        return (BitmapLineRenderer) S;
    }

    /**
     * If the renderer already exists, the bitmap goes to it directly. Otherwise it is kept and
     * applied when getLineChartRenderer builds the renderer.
     */
    public void setDrawHighBitmap(Bitmap bitmap) {
        if (S != null) {
            BitmapLineRenderer bitmapLineRenderer = (BitmapLineRenderer) S;
            bitmapLineRenderer.setBitmap(bitmap);
        } else {
            drawHighBitmap = bitmap;
        }
    }

    @Override
    public k getLineData() {
        return D;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The instanceof check also excludes null, so the earlier null test is redundant but
        // harmless.
        if (S != null && S instanceof j) {
            ((j) S).b();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Converts the entry's value coordinates to pixels using the left axis transformer and returns
     * the pixel x.
     */
    @Override
    public float getEntryPosition(Entry entry) {
        float[] vals = new float[]{
                entry.getX(),
                entry.getY()
        };
        final YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;
        a(axis).a(vals);
        return vals[0];
    }


    @Override
    public void a(Entry e, d h) {
        // Truncates the entry x, so an x of 3.7 gives index 3.
        highlightedIndex = (int) e.getX();
        if (chartListener != null) {
            chartListener.onEntrySelected(highlightedIndex);
        }
    }

    @Override
    public void k_() {

    }

    @Override
    public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Runs only when the finished gesture was a drag. highlightedIndex starts at 0, so
        // onReachStart also fires after a drag when nothing has been selected yet.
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
    public void a(MotionEvent me) {

    }

    @Override
    public void b(MotionEvent me) {

    }

    @Override
    public void c(MotionEvent me) {

    }

    @Override
    public void a(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void a(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void b(MotionEvent me, float dX, float dY) {

    }
}
