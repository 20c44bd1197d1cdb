/*
 * Draws each highlighted bar as a rounded rectangle in the data set's highlight colour and alpha,
 * preceded by a white dashed vertical line from the top edge down to the top of that bar. The
 * bar's vertical extent comes from the whole stack, from one stack segment, or from the value down
 * to zero. The base class fills mBarRect from that extent before either shape is drawn.
 * setDashPattern replaces the dash used by later lines.
 */
package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DashedHighlightRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {

   private RectF rect = new RectF();
   protected DashPathEffect dashPathEffect = null;
   protected Paint paint = new Paint();
   private Path path = new Path();
   /**
    * One dp in pixels, used as the dashed line's stroke width.
    */
   private float lineWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(1f);

   public DashedHighlightRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
      super(chart, animator, viewPortHandler);
      // Default dash: 3 pixels drawn, 3 pixels gap, no phase.
      setDashPattern(3f, 3f, 0f);
   }

   @Override
   protected void drawHighlightRect(Canvas c, Paint renderPaint, float left, float top, float right, float bottom, float radius) {
      rect.set(left, top, right, bottom);
      c.drawRoundRect(rect, radius, radius, renderPaint);
   }

   @Override
   public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {

      com.github.mikephil.charting.data.BarData barData = mChart.getBarData();

      for (com.github.mikephil.charting.highlight.Highlight high : indices) {

         com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

         if (set == null || !set.isHighlightEnabled()) continue;

         BarEntry e = set.getEntryForXValue(high.getX());

         if (e == null || !isInBoundsX(e, set)) continue;

         Transformer trans = mChart.getTransformer(set.getAxisDependency());

         this.mHighlightPaint.setColor(set.getHighLightColor());
         this.mHighlightPaint.setAlpha(set.getHighLightAlpha());

         // A stack segment is used only when the highlight names one and the entry really has
         // stacked values.
         boolean isStack = high.getStackIndex() >= 0 && e.isStacked();

         final float y1;
         final float y2;

         if (isStack) {

            if (mChart.isHighlightFullBarEnabled()) {
               // A full-bar highlight spans from minus the negative sum to the positive sum of all
               // segments.
               y2 = -e.getNegativeSum();
               y1 = e.getPositiveSum();

            } else {
               com.github.mikephil.charting.highlight.Range range = e.getRanges()[high.getStackIndex()];

               y2 = range.to;
               y1 = range.from;
            }
         } else {
            // A plain bar runs from its value down to zero.
            y1 = e.getY();
            y2 = 0.f;
         }

         prepareBarHighlight(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

         // The line ends at the rectangle's top at its horizontal centre, for example left 100 and
         // right 140 give x 120.
         drawHighlightLine(c, (mBarRect.right - mBarRect.left) / 2 + mBarRect.left, mBarRect.top, set);

         setHighlightDrawPos(high, mBarRect);

         drawHighlightRect(c, this.mHighlightPaint,
               mBarRect.left, mBarRect.top,
               mBarRect.right, mBarRect.bottom,
               this.mHighlightCornerRadius);
      }
   }

   public void setDashPattern(float linePart, float spacePart, float phase) {
      dashPathEffect = new DashPathEffect(new float[]{linePart, spacePart}, phase);
   }


   protected void drawHighlightLine(Canvas c, float x, float y, com.github.mikephil.charting.interfaces.datasets.IBarDataSet set) {

      // A separate paint keeps the line white and unaffected by the highlight alpha set on
      // mHighlightPaint.
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(lineWidth);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      paint.setPathEffect(dashPathEffect);

      // draw a vertical dashed line from the top down to the bar
      path.reset();
      path.moveTo(x, 0);
      path.lineTo(x,1);
      path.lineTo(x, y);
      c.drawPath(path, paint);
   }
}
