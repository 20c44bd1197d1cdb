/*
 * Draws the x axis as a coloured mark band along the bottom with a small triangle at its centre,
 * then one label per entry centred in that band. renderAxisLabels is emptied, so labels appear
 * only through drawBackgroundAndAxis, which draws the band first and then runs the base label pass
 * that calls drawLabels. Labels come from the AppXAxis list and are drawn only when their count
 * matches the first data set's entry count. A label switches to the highlight colour and size when
 * it is flagged and the first chart highlight has its index as x.
 */
package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import gz.calrovia.weidong.ui.chart.axis.AppXAxis;
import gz.calrovia.weidong.ui.chart.axis.AxisLabel;

import java.util.List;

public class XAxisLabelRenderer extends XAxisRenderer {

  protected AppXAxis xAxis;
  protected Chart chartView;
  private Paint markPaint;
  private Path markPath;
  private float triangleSize;

  public XAxisLabelRenderer(ViewPortHandler viewPortHandler, AppXAxis xAxis, Transformer trans, Chart chartView) {
    super(viewPortHandler, xAxis, trans);

    this.xAxis = xAxis;
    this.chartView = chartView;
    markPaint = new Paint();
    markPaint.setColor(Color.RED);
    markPaint.setStyle(Paint.Style.FILL);
    markPath = new Path();
  }

  @Override
  @Deprecated
  public void renderAxisLabels(Canvas c) {
  }

  public void drawBackgroundAndAxis(Canvas c) {
    drawMarker(c);
    super.renderAxisLabels(c);
  }

  @Override protected void drawLabels(Canvas c, float pos, com.github.mikephil.charting.utils.MPPointF anchor) {

    List<AxisLabel> labels = xAxis.getLabels();
    if (!hasValidEntries(labels)) return;//invalid data

    float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();

    float[] transformedPositions = new float[labels.size() * 2];

    for (int index = 0; index < transformedPositions.length; index += 2) {
      // Label k is placed at x value k; the y slots stay 0 and are not used.
      transformedPositions[index] = index / 2;
    }

    mTrans.pointValuesToPixel(transformedPositions);
    com.github.mikephil.charting.highlight.Highlight[] mHighlights = chartView.getHighlighted();
    for (int index = 0; index < transformedPositions.length; index += 2) {

      float x = transformedPositions[index];

      // Labels whose pixel x falls outside the content area are skipped.
      if (mViewPortHandler.isInBoundsX(x)) {

        AxisLabel label = labels.get(index / 2);
        String text = label.getText();

        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

        if (label.isHighlighted() && mHighlights != null && mHighlights.length > 0 && mHighlights[0].getX() == label.getIndex()) {
          mAxisLabelPaint.setColor(xAxis.getHighlightTextColor());
          mAxisLabelPaint.setTextSize(xAxis.getHighlightTextSize());
        }

        AppXAxis appXAxis = (AppXAxis) mXAxis;
        // The label is vertically centred in the mark band, for example chart height 300, mark
        // height 40 and text height 10 give y 275.
        float y = mViewPortHandler.getChartHeight() - appXAxis.getMarkHeight() / 2 - Utils.calcTextHeight(mAxisLabelPaint, text) / 2;

        if (mXAxis.isAvoidFirstLastClippingEnabled()) {

          // avoid clipping of the last
          if (index == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
            float width = Utils.calcTextWidth(mAxisLabelPaint, text);
            // A last label is moved only when it is wider than twice offsetRight() and would run past the
            // right edge.
            if (width > mViewPortHandler.offsetRight() * 2 && x + width > mViewPortHandler.getChartWidth()) {
              x -= width / 2;
            }
          } else if (index == 0) { // avoid clipping of the first

            float width = Utils.calcTextWidth(mAxisLabelPaint, text);
            // The first label is pushed right by half its width.
            x += width / 2;
          }
        }

        drawLabel(c, text, x, y, anchor, labelRotationAngleDegrees);
      }
    }
  }

  protected boolean hasValidEntries(List<AxisLabel> labels) {
    if (labels == null || labels.isEmpty() ||
        chartView.getData() == null) {
      return false;
    }

    List entries = chartView.getData().getDataSets();

    if (entries != null && entries.size() > 0) {

      com.github.mikephil.charting.interfaces.datasets.IDataSet entry = (com.github.mikephil.charting.interfaces.datasets.IDataSet) entries.get(0);
      // Only the first data set is compared; a size mismatch is logged and nothing is drawn.
      if (entry != null && entry.getEntryCount() == labels.size()) {

        return true;
      } else {
        Log.d("chartdev", "isDrawXAxisEntry: error: XAxisEntry size not match entryCount");
      }
    }
    return false;
  }

  public void drawMarker(Canvas canvas) {
    if (mXAxis instanceof AppXAxis) {
      // The triangle's half-width and height: 5 dp in pixels.
      triangleSize = Utils.convertDpToPixel(5);
      AppXAxis appXAxis = (AppXAxis) mXAxis;

      if (((AppXAxis) mXAxis).isMarkEnabled()) {
        markPaint.setColor(appXAxis.getMarkColor());

        final float markHeight = appXAxis.getMarkHeight();
        float top = 0f;
        // A mark height of 0 puts the band top at contentBottom() plus half of getYOffset(); otherwise the band is
        // markHeight tall, measured up from the bottom.
        if (markHeight == 0) {
          top = mViewPortHandler.contentBottom() + mXAxis.getYOffset() / 2;
        } else {
          top = mViewPortHandler.getChartHeight() - markHeight;
        }
        // The band spans the full chart width, from its top down to the bottom edge.
        canvas.drawRect(0, top, mViewPortHandler.getChartWidth(), mViewPortHandler.getChartHeight(),
            markPaint);

        markPath.reset();
        // The triangle sits on the band's top edge at the chart's horizontal centre, 10 dp wide,
        // with its apex 5 dp above the band.
        float left = mViewPortHandler.getChartWidth() / 2 - triangleSize;
        markPath.moveTo(left, top);
        markPath.lineTo(mViewPortHandler.getChartWidth() / 2, top - triangleSize);
        markPath.lineTo(mViewPortHandler.getChartWidth() / 2 + triangleSize, top);
        markPath.lineTo(left, top);
        markPath.close();
        canvas.drawPath(markPath, markPaint);
      }
    }
  }
}
