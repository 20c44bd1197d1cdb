/*
 * Base for chart markers that fill their own views and draw at the top of the chart, centred on
 * the highlight; subclasses bind views in initView and set text in updateContent.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class LSMarkerView extends MarkerView {

    protected Chart chart;

    /**
     * Zero offset, so draw receives the raw highlight point.
     */
    MPPointF offset = new MPPointF();

    public LSMarkerView(Context context, Chart chart, int layoutResource) {
        super(context, layoutResource);
        this.chart = chart;
        // This runs before the subclass constructor body, so subclass fields set in initView must
        // not have initializers.
        initView();
    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text is set first because the library refresh measures the view, and draw uses that
        // width.
        updateContent(e, highlight);
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Center the marker on the touch point, keep it inside the chart and pin it to the top
        super.draw(canvas, Math.min(Math.max(0f, posX - getWidth() / 2), chart.getWidth() - getWidth()), 0);

    }


    public abstract void initView();


    public abstract void updateContent(Entry e, Highlight highlight);


}
