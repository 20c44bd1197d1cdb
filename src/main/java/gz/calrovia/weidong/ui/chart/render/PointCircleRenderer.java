package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws each visible point as two concentric filled circles: an outer ring in the hole colour and an inner
 * disc in a colour picked by index.
 */
public class PointCircleRenderer extends BitmapLineRenderer {

  private float[] pointBuffer = new float[2];
  private Paint pointPaint = new Paint();

  public PointCircleRenderer(LineDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
    super(chart, animator, viewPortHandler);
    pointPaint.setAntiAlias(true);
  }

  @Override
  protected void drawCircles(Canvas c) {

    float phaseY = mAnimator.getPhaseY();
    pointBuffer[0] = 0f;
    pointBuffer[1] = 0f;

    List<? extends com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = mChart.getLineData().getDataSets();

    for (int i = 0; i < dataSets.size(); i++) {

      com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet = dataSets.get(i);

      // Sets that are hidden, have circles off or have no entries are skipped.
      if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() ||dataSet.getEntryCount() == 0)
        continue;

      mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

      com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());


      this.mXBounds.set(mChart, dataSet);
      int rangeCount = this.mXBounds.range ;
      int limit = this.mXBounds.min + rangeCount;

      for (int j = this.mXBounds.min; j <= limit; j++) {

        Entry e = dataSet.getEntryForIndex(j);

        if (e == null) break;

        pointBuffer[0] = (e.getX());
        pointBuffer[1] = (e.getY() * phaseY);

        trans.pointValuesToPixel(pointBuffer);

        // Past the right edge, later points are further right as well, so the loop stops.
        if (!mViewPortHandler.isInBoundsRight(pointBuffer[0])) break;

        // Points left of the edge or outside the vertical range are skipped, but the loop goes on.
        if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0]) || !mViewPortHandler.isInBoundsY(pointBuffer[1]))
          continue;
        float cx = pointBuffer[0];
        float cy = pointBuffer[1];
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(dataSet.getCircleHoleColor());
        // The outer radius (circle plus hole radius) minus the inner circle radius leaves a ring as wide
        // as the hole radius.
        c.drawCircle(cx, cy, dataSet.getCircleRadius() + dataSet.getCircleHoleRadius(), pointPaint);
        // Inner colours repeat every circle colour count entries, for example index 5 with 3 colours gives
        // colour 2.
        pointPaint.setColor(dataSet.getCircleColor(j % dataSet.getCircleColorCount()));
        c.drawCircle(cx, cy, dataSet.getCircleRadius(), pointPaint);
      }
    }
  }
}
