package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.e.t;
import com.github.mikephil.charting.f.g;
import com.github.mikephil.charting.f.i;
import com.github.mikephil.charting.f.j;

import java.util.List;

/**
 * Y-axis renderer whose limit lines use their own left and right insets, with labels or bitmaps
 * drawn in a separate pass.
 */
public class LimitLineRenderer<T extends com.github.mikephil.charting.d.a.e> extends t {

  private T data;

  public LimitLineRenderer(j viewPortHandler, YAxis yAxis, g trans, T chartData) {
    super(viewPortHandler, yAxis, trans);

    data = chartData;
  }

  protected float getLimitLineLeft(LimitLine l) {
    return p.f() + l.i();
  }

  protected float getLimitLineRight(LimitLine l) {
    return p.g() - l.j();
  }

  @Override public void a(Canvas c) {
    // Nothing is drawn when the axis is disabled or its labels are turned off.
    if (!h.y() || !h.h()) return;

    float[] positions = b();

    d.setTypeface(h.v());
    d.setTextSize(h.w());
    d.setColor(h.x());

    float xoffset = h.t();
    // The vertical offset is the height of "A" divided by 2.5 plus the axis y offset.
    float yoffset = i.b(d, "A") / 2.5f + h.u();

    final YAxis.AxisDependency dependency = h.z();
    final YAxis.YAxisLabelPosition labelPosition = h.C();

    float xPos = 0f;

    // Outside labels grow away from the chart, inside labels grow into it, so the text alignment
    // flips with the side.
    if (dependency == YAxis.AxisDependency.LEFT) {
      if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
        d.setTextAlign(Paint.Align.RIGHT);
        xPos = p.f() - xoffset;
      } else {
        d.setTextAlign(Paint.Align.LEFT);
        xPos = p.f() + xoffset;
      }
    } else {
      if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
        d.setTextAlign(Paint.Align.LEFT);
        xPos = p.g() + xoffset;
      } else {
        d.setTextAlign(Paint.Align.RIGHT);
        xPos = p.g() - xoffset;
      }
    }

    a(c, xPos, positions, yoffset);
  }

  public void drawLimitLineLabels(Canvas c) {
    List<LimitLine> limitLines = h.n();

    if (limitLines == null || limitLines.size() <= 0) return;

    // Reuses the shared buffer; only index 1, the limit value, matters after the transform.
    float[] pts = n;
    pts[0] = 0;
    pts[1] = 0;

    for (int index = 0; index < limitLines.size(); index++) {

      LimitLine l = limitLines.get(index);
      f.setStyle(Paint.Style.STROKE);
      f.setColor(l.d());
      f.setStrokeWidth(l.c());
      f.setPathEffect(l.e());

      pts[1] = l.b();

      b.a(pts);

      String label = l.h();
      Bitmap bitmap = null;
      if (l instanceof com.github.mikephil.charting.components.b) {
        bitmap = ((com.github.mikephil.charting.components.b) l).a();
      }
      // Bitmap lines are drawn only for LEFT_CENTER; other positions draw nothing, and with a
      // bitmap their text label is not drawn either.
      if (bitmap != null) {
        // The bitmap's height is used for its width as well.
        float bwidth = bitmap.getHeight();
        float offsetWidth = i.a(4f) + l.t();
        float bHeight = bwidth + l.c() + l.u();
        if (l.g() == LimitLine.LimitLabelPosition.LEFT_CENTER) {
          float startX = p.a() - offsetWidth;
          this.g.setTextAlign(Paint.Align.RIGHT);

          // The bitmap top is clamped between p.e()-bwidth/2 and p.h()+bwidth/2.
          float positionY =
              Math.max(Math.min(pts[1] - bHeight / 2, p.h() + bwidth / 2),
                  p.e() - bwidth / 2);
          c.drawBitmap(bitmap, l.t(), positionY, this.g);

          f.setStyle(l.f());
          f.setPathEffect(null);
          f.setColor(l.x());
          f.setTypeface(l.v());
          f.setStrokeWidth(0.5f);
          f.setTextSize(l.w());
          f.setTextAlign(Paint.Align.LEFT);

          final float labelLineHeight = i.b(f, label);
          final float labelLineWidth = i.a(f, label);
          float paddingHorizontal = l.t();
          c.drawText(label,
              l.i() + paddingHorizontal + labelLineWidth / 3,
              labelLineHeight / 2 + (bwidth / 2 + positionY), f);
        }
      } else if (label != null && !label.equals("")) {

        f.setStyle(l.f());
        f.setPathEffect(null);
        f.setColor(l.x());
        f.setTypeface(l.v());
        f.setStrokeWidth(0.5f);
        f.setTextSize(l.w());
        final float labelLineHeight = i.b(f, label);

        float paddingHorizontal = l.t();
        float paddingVertical = l.u();
        f.setTextAlign(Paint.Align.LEFT);
        float startX = paddingHorizontal + l.i();
        float startY = pts[1] + paddingVertical;

        // A baseline above half the text height is pushed down so the text stays inside the view.
        if (startY <= labelLineHeight / 2) {
          startY = labelLineHeight / 2;
        }
        // The clamp uses the same bounds as the bitmap path, with half the text height in place of
        // half the bitmap size.
        startY = Math.max(
            Math.min(startY, p.h() + labelLineHeight / 2f),
            p.e() - labelLineHeight / 2f);
        c.drawText(label, startX, startY, f);
      }
    }
  }

  @Override public void e(Canvas c) {

    List<LimitLine> limitLines = h.n();

    if (limitLines == null || limitLines.size() <= 0) return;

    float[] pts = n;
    pts[0] = 0;
    pts[1] = 0;

    Path limitLinePath = this.m;
    limitLinePath.reset();

    for (int i = 0; i < limitLines.size(); i++) {

      LimitLine l = limitLines.get(i);

      if (!l.y()) continue;

      f.setStyle(Paint.Style.STROKE);
      f.setColor(l.d());
      f.setStrokeWidth(l.c());
      f.setPathEffect(l.e());

      pts[1] = l.b();

      b.a(pts);

      // A line at or past either content edge is pulled inside by its stroke width so the full
      // stroke stays visible.
      if (pts[1] >= p.h()) {
        pts[1] = p.h() - f.getStrokeWidth();
      }
      if (pts[1] <= p.e()) {
        pts[1] = p.e() + f.getStrokeWidth();
      }

      limitLinePath.moveTo(getLimitLineLeft(l), pts[1]);
      limitLinePath.lineTo(getLimitLineRight(l), pts[1]);

      c.drawPath(limitLinePath, f);
      // Each line is reset after it is drawn so its paint settings do not apply to the next line.
      limitLinePath.reset();
    }
  }
}
