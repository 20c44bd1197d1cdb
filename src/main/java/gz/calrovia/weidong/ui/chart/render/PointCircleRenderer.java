package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.j;

import java.util.List;

/**
 * Draws each visible point as two concentric filled circles: an outer ring in L() and an inner
 * disc in a colour picked by index.
 */
public class PointCircleRenderer extends BitmapLineRenderer {

  private float[] pointBuffer = new float[2];
  private Paint pointPaint = new Paint();

  public PointCircleRenderer(g chart, com.github.mikephil.charting.animation.a animator, j viewPortHandler) {
    super(chart, animator, viewPortHandler);
    pointPaint.setAntiAlias(true);
  }

  @Override
  protected void d(Canvas c) {

    float phaseY = h.a();
    pointBuffer[0] = 0f;
    pointBuffer[1] = 0f;

    List<? extends com.github.mikephil.charting.d.b.f> dataSets = a.getLineData().i();

    for (int i = 0; i < dataSets.size(); i++) {

      com.github.mikephil.charting.d.b.f dataSet = dataSets.get(i);

      // Sets that are hidden, have circles off or have no entries are skipped.
      if (!dataSet.u() || !dataSet.H() ||dataSet.B() == 0)
        continue;

      b.setColor(dataSet.L());

      com.github.mikephil.charting.f.g trans = a.a(dataSet.v());


      this.g.a(a, dataSet);
      int rangeCount = this.g.c ;
      int limit = this.g.a + rangeCount;

      for (int j = this.g.a; j <= limit; j++) {

        Entry e = dataSet.e(j);

        if (e == null) break;

        pointBuffer[0] = (e.getX());
        pointBuffer[1] = (e.getY() * phaseY);

        trans.a(pointBuffer);

        // Past the right edge, later points are further right as well, so the loop stops.
        if (!p.h(pointBuffer[0])) break;

        // Points left of the edge or outside the vertical range are skipped, but the loop goes on.
        if (!p.g(pointBuffer[0]) || !p.f(pointBuffer[1]))
          continue;
        float cx = pointBuffer[0];
        float cy = pointBuffer[1];
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(dataSet.L());
        // The outer radius d()+e() minus the inner d() leaves a ring e() wide.
        c.drawCircle(cx, cy, dataSet.d() + dataSet.e(), pointPaint);
        // Inner colours repeat every J() entries, for example index 5 with 3 colours gives colour
        // 2.
        pointPaint.setColor(dataSet.f(j % dataSet.J()));
        c.drawCircle(cx, cy, dataSet.d(), pointPaint);
      }
    }
  }
}
