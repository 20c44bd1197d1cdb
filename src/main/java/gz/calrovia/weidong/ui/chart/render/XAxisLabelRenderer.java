package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.e.q;
import com.github.mikephil.charting.f.g;
import com.github.mikephil.charting.f.i;
import com.github.mikephil.charting.f.j;
import gz.calrovia.weidong.ui.chart.axis.AppXAxis;
import gz.calrovia.weidong.ui.chart.axis.AxisLabel;

import java.util.List;

/**
 * X-axis renderer that takes its labels from AppXAxis and draws a marker band with a centred
 * triangle under the axis.
 */
public class XAxisLabelRenderer extends q {

  protected AppXAxis xAxis;
  protected Chart chartView;
  private Paint markPaint;
  private Path markPath;
  private float triangleSize;

  public XAxisLabelRenderer(j viewPortHandler, AppXAxis xAxis, g trans, Chart chartView) {
    super(viewPortHandler, xAxis, trans);

    this.xAxis = xAxis;
    this.chartView = chartView;
    markPaint = new Paint();
    markPaint.setColor(Color.RED);
    markPaint.setStyle(Paint.Style.FILL);
    markPath = new Path();
  }

  /**
   * Left empty so the axis is drawn only through drawBackgroundAndAxis, which puts the marker
   * underneath first.
   */
  @Override
  @Deprecated
  public void a(Canvas c) {
  }

  public void drawBackgroundAndAxis(Canvas c) {
    drawMarker(c);
    super.a(c);
  }

  @Override protected void a(Canvas c, float pos, com.github.mikephil.charting.f.e anchor) {

    List<AxisLabel> labels = xAxis.getLabels();
    // No labels are drawn unless there is one label per entry in the first data set.
    if (!hasValidEntries(labels)) return;//invalid data

    float labelRotationAngleDegrees = h.A();

    float[] transformedPositions = new float[labels.size() * 2];

    for (int index = 0; index < transformedPositions.length; index += 2) {
      // Labels sit at x values 0, 1, 2 and so on, one per index, before they are transformed to
      // pixels.
      transformedPositions[index] = index / 2;
    }

    b.a(transformedPositions);
    com.github.mikephil.charting.c.d[] mHighlights = chartView.getHighlighted();
    for (int index = 0; index < transformedPositions.length; index += 2) {

      float x = transformedPositions[index];

      if (p.e(x)) {

        AxisLabel label = labels.get(index / 2);
        String text = label.getText();

        d.setColor(h.x());
        d.setTextSize(h.w());

        // Only the label matching the first highlight's x index gets the highlight colour and
        // size.
        if (label.isHighlighted() && mHighlights != null && mHighlights.length > 0 && mHighlights[0].a() == label.getIndex()) {
          d.setColor(xAxis.getHighlightTextColor());
          d.setTextSize(xAxis.getHighlightTextSize());
        }

        AppXAxis appXAxis = (AppXAxis) h;
        // Text is centred vertically in the mark band at the bottom of the view.
        float y = p.m() - appXAxis.getMarkHeight() / 2 - i.b(d, text) / 2;

        if (h.B()) {

          // avoid clipping of the last
          if (index == h.d - 1 && h.d > 1) {
            float width = i.a(d, text);
            // A last label is moved only when it is wider than twice p.b() and would run past the
            // right edge.
            if (width > p.b() * 2 && x + width > p.n()) {
              x -= width / 2;
            }
          } else if (index == 0) { // avoid clipping of the first

            float width = i.a(d, text);
            x += width / 2;
          }
        }

        a(c, text, x, y, anchor, labelRotationAngleDegrees);
      }
    }
  }

  protected boolean hasValidEntries(List<AxisLabel> labels) {
    if (labels == null || labels.isEmpty() ||
        chartView.getData() == null) {
      return false;
    }

    List entries = chartView.getData().i();

    if (entries != null && entries.size() > 0) {

      com.github.mikephil.charting.d.b.e entry = (com.github.mikephil.charting.d.b.e) entries.get(0);
      if (entry != null && entry.B() == labels.size()) {

        return true;
      } else {
        Log.d("chartdev", "isDrawXAxisEntry: error: XAxisEntry size not match entryCount");
      }
    }
    return false;
  }

  public void drawMarker(Canvas canvas) {
    if (h instanceof AppXAxis) {
      triangleSize = i.a(5);
      AppXAxis appXAxis = (AppXAxis) h;

      if (((AppXAxis) h).isMarkEnabled()) {
        markPaint.setColor(appXAxis.getMarkColor());

        final float markHeight = appXAxis.getMarkHeight();
        float top = 0f;
        // A mark height of 0 puts the band top at p.h() plus half of u(); otherwise the band is
        // markHeight tall, measured up from the bottom.
        if (markHeight == 0) {
          top = p.h() + h.u() / 2;
        } else {
          top = p.m() - markHeight;
        }
        canvas.drawRect(0, top, p.n(), p.m(),
            markPaint);

        markPath.reset();
        // The triangle is centred horizontally, pointing up, 2·triangleSize wide and triangleSize
        // tall.
        float left = p.n() / 2 - triangleSize;
        markPath.moveTo(left, top);
        markPath.lineTo(p.n() / 2, top - triangleSize);
        markPath.lineTo(p.n() / 2 + triangleSize, top);
        markPath.lineTo(left, top);
        markPath.close();
        canvas.drawPath(markPath, markPaint);
      }
    }
  }
}
