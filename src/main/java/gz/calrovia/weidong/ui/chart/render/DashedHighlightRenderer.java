package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.f.g;
import com.github.mikephil.charting.f.i;
import com.github.mikephil.charting.f.j;

/**
 * Bar renderer that draws each highlighted bar with rounded corners and a dashed vertical line
 * from the top of the view down to the bar top.
 */
public class DashedHighlightRenderer extends com.github.mikephil.charting.e.b {

   private RectF rect = new RectF();
   protected DashPathEffect dashPathEffect = null;
   protected Paint paint = new Paint();
   private Path path = new Path();
   private float lineWidth = com.github.mikephil.charting.f.i.a(1f);

   public DashedHighlightRenderer(com.github.mikephil.charting.d.a.a chart, com.github.mikephil.charting.animation.a animator, j viewPortHandler) {
      super(chart, animator, viewPortHandler);
      // Default dash is 3 on, 3 off, phase 0; setDashPattern replaces it.
      setDashPattern(3f, 3f, 0f);
   }

   /**
    * Draws the highlight rectangle as a rounded rect; a radius of 0 gives square corners.
    */
   @Override
   protected void a(Canvas c, Paint renderPaint, float left, float top, float right, float bottom, float radius) {
      rect.set(left, top, right, bottom);
      c.drawRoundRect(rect, radius, radius, renderPaint);
   }

   @Override
   public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {

      com.github.mikephil.charting.data.a barData = a.getBarData();

      for (com.github.mikephil.charting.c.d high : indices) {

         com.github.mikephil.charting.d.b.a set = barData.a(high.f());

         // Sets that are missing or have highlighting disabled draw nothing, and the remaining
         // highlights are still processed.
         if (set == null || !set.o()) continue;

         BarEntry e = set.b(high.a());

         if (e == null || !a(e, set)) continue;

         g trans = a.a(set.v());

         this.j.setColor(set.i());
         this.j.setAlpha(set.g());

         // A stack index below zero means the whole bar is highlighted, so it is handled like a
         // plain bar even when the entry is stacked.
         boolean isStack = high.g() >= 0 && e.isStacked();

         final float y1;
         final float y2;

         if (isStack) {

            // When this flag is set, the highlight covers the full stacked bar, from the negative
            // sum up to the positive sum, not just one segment.
            if (a.e()) {
               y2 = -e.getNegativeSum();
               y1 = e.getPositiveSum();

            } else {
               com.github.mikephil.charting.c.j range = e.getRanges()[high.g()];

               y2 = range.b;
               y1 = range.a;
            }
         } else {
            y1 = e.getY();
            y2 = 0.f;
         }

         // The bar is half the bar width on each side of x; for example a width of 0.8 spans x-0.4
         // to x+0.4.
         a(e.getX(), y1, y2, barData.a() / 2f, trans);

         // Uses b after the call above has filled it, so the line ends at the current bar's top
         // edge, horizontally centred.
         drawHighlightLine(c, (b.right - b.left) / 2 + b.left, b.top, set);

         a(high, b);

         a(c, this.j,
               b.left, b.top,
               b.right, b.bottom,
               this.f);
      }
   }

   /**
    * Builds a new effect on each call; the next drawHighlightLine picks it up because the paint is
    * set again every time.
    */
   public void setDashPattern(float linePart, float spacePart, float phase) {
      dashPathEffect = new DashPathEffect(new float[]{linePart, spacePart}, phase);
   }


   protected void drawHighlightLine(Canvas c, float x, float y, com.github.mikephil.charting.d.b.a set) {

      // Every paint property is reset on each call because the paint is a field shared between
      // calls.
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
