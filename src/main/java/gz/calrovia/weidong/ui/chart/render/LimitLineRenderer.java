/*
 * Renders a y axis whose labels are placed by axis side and label position, and whose limit lines
 * are clamped inside the content area. Limit-line labels are drawn by drawLimitLineLabels, a
 * public method of its own rather than an override, so it runs only when called. Those labels are
 * either an icon with text beside it, for icon limit lines at the left-centre position, or plain
 * text at the left. Both limit-line methods reuse the base class point buffer, path and paint,
 * setting the paint again for each line.
 */
package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LimitLineRenderer<T extends com.github.mikephil.charting.interfaces.dataprovider.ChartInterface> extends YAxisRenderer {

  private T data;

  public LimitLineRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, T chartData) {
    super(viewPortHandler, yAxis, trans);

    data = chartData;
  }

  /**
   * Limit lines span the content width minus each line's left and right insets.
   */
  protected float getLimitLineLeft(LimitLine l) {
    return mViewPortHandler.contentLeft() + l.getInsetLeft();
  }

  protected float getLimitLineRight(LimitLine l) {
    return mViewPortHandler.contentRight() - l.getInsetRight();
  }

  @Override public void renderAxisLabels(Canvas c) {
    if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;

    float[] positions = getTransformedPositions();

    mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
    mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
    mAxisLabelPaint.setColor(mYAxis.getTextColor());

    float xoffset = mYAxis.getXOffset();
    // Labels are shifted down by the height of "A" divided by 2.5, plus the axis y offset.
    float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();

    final YAxis.AxisDependency dependency = mYAxis.getAxisDependency();
    final YAxis.YAxisLabelPosition labelPosition = mYAxis.getLabelPosition();

    float xPos = 0f;

    // Outside labels sit beyond the content edge and align toward it; inside labels sit within the
    // content edge and align away from it. Both are offset by the axis x offset.
    if (dependency == YAxis.AxisDependency.LEFT) {
      if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        xPos = mViewPortHandler.contentLeft() - xoffset;
      } else {
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        xPos = mViewPortHandler.contentLeft() + xoffset;
      }
    } else {
      if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        xPos = mViewPortHandler.contentRight() + xoffset;
      } else {
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        xPos = mViewPortHandler.contentRight() - xoffset;
      }
    }

    drawYLabels(c, xPos, positions, yoffset);
  }

  public void drawLimitLineLabels(Canvas c) {
    List<LimitLine> limitLines = mYAxis.getLimitLines();

    if (limitLines == null || limitLines.size() <= 0) return;

    // Only pts[1] carries data: x stays 0 and the limit value is converted to a pixel y.
    float[] pts = mRenderLimitLinesBuffer;
    pts[0] = 0;
    pts[1] = 0;

    for (int index = 0; index < limitLines.size(); index++) {

      LimitLine l = limitLines.get(index);
      mLimitLinePaint.setStyle(Paint.Style.STROKE);
      mLimitLinePaint.setColor(l.getLineColor());
      mLimitLinePaint.setStrokeWidth(l.getLineWidth());
      mLimitLinePaint.setPathEffect(l.getDashPathEffect());

      pts[1] = l.getLimit();

      mTrans.pointValuesToPixel(pts);

      String label = l.getLabel();
      Bitmap bitmap = null;
      // Only IconLimitLine instances supply an icon. With an icon, only the LEFT_CENTER position
      // draws anything, and the text then sits beside the icon.
      if (l instanceof com.github.mikephil.charting.components.IconLimitLine) {
        bitmap = ((com.github.mikephil.charting.components.IconLimitLine) l).getIcon();
      }
      if (bitmap != null) {
        float bwidth = bitmap.getHeight();
        float offsetWidth = Utils.convertDpToPixel(4f) + l.getXOffset();
        float bHeight = bwidth + l.getLineWidth() + l.getYOffset();
        if (l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_CENTER) {
          float startX = mViewPortHandler.offsetLeft() - offsetWidth;
          this.mBitmapPaint.setTextAlign(Paint.Align.RIGHT);

          // The bitmap top is clamped between contentTop()-bwidth/2 and contentBottom()+bwidth/2.
          float positionY =
              Math.max(Math.min(pts[1] - bHeight / 2, mViewPortHandler.contentBottom() + bwidth / 2),
                  mViewPortHandler.contentTop() - bwidth / 2);
          // The icon is drawn at the line's x offset from the left of the canvas.
          c.drawBitmap(bitmap, l.getXOffset(), positionY, this.mBitmapPaint);

          mLimitLinePaint.setStyle(l.getTextStyle());
          mLimitLinePaint.setPathEffect(null);
          mLimitLinePaint.setColor(l.getTextColor());
          mLimitLinePaint.setTypeface(l.getTypeface());
          mLimitLinePaint.setStrokeWidth(0.5f);
          mLimitLinePaint.setTextSize(l.getTextSize());
          mLimitLinePaint.setTextAlign(Paint.Align.LEFT);

          final float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
          final float labelLineWidth = Utils.calcTextWidth(mLimitLinePaint, label);
          float paddingHorizontal = l.getXOffset();
          // The text starts at the left inset plus the x offset plus a third of its width, and its
          // baseline is half a text height below the icon's vertical middle.
          c.drawText(label,
              l.getInsetLeft() + paddingHorizontal + labelLineWidth / 3,
              labelLineHeight / 2 + (bwidth / 2 + positionY), mLimitLinePaint);
        }
      } else if (label != null && !label.equals("")) {

        mLimitLinePaint.setStyle(l.getTextStyle());
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(l.getTextColor());
        mLimitLinePaint.setTypeface(l.getTypeface());
        mLimitLinePaint.setStrokeWidth(0.5f);
        mLimitLinePaint.setTextSize(l.getTextSize());
        final float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);

        float paddingHorizontal = l.getXOffset();
        float paddingVertical = l.getYOffset();
        mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
        float startX = paddingHorizontal + l.getInsetLeft();
        float startY = pts[1] + paddingVertical;

        // The baseline is the line's pixel y plus the y offset, raised to at least half the text
        // height, for example height 20 and pixel y 5 give 10. It is then clamped to within half a
        // text height above the content top and below the content bottom.
        if (startY <= labelLineHeight / 2) {
          startY = labelLineHeight / 2;
        }
        startY = Math.max(
            Math.min(startY, mViewPortHandler.contentBottom() + labelLineHeight / 2f),
            mViewPortHandler.contentTop() - labelLineHeight / 2f);
        c.drawText(label, startX, startY, mLimitLinePaint);
      }
    }
  }

  @Override public void renderLimitLines(Canvas c) {

    List<LimitLine> limitLines = mYAxis.getLimitLines();

    if (limitLines == null || limitLines.size() <= 0) return;

    float[] pts = mRenderLimitLinesBuffer;
    pts[0] = 0;
    pts[1] = 0;

    Path limitLinePath = this.mRenderLimitLines;
    limitLinePath.reset();

    for (int i = 0; i < limitLines.size(); i++) {

      LimitLine l = limitLines.get(i);

      if (!l.isEnabled()) continue;

      mLimitLinePaint.setStyle(Paint.Style.STROKE);
      mLimitLinePaint.setColor(l.getLineColor());
      mLimitLinePaint.setStrokeWidth(l.getLineWidth());
      mLimitLinePaint.setPathEffect(l.getDashPathEffect());

      pts[1] = l.getLimit();

      mTrans.pointValuesToPixel(pts);

      // Lines at or past the bottom or top edge are pulled inside by one stroke width, for example
      // bottom 500 and width 2 give y 498.
      if (pts[1] >= mViewPortHandler.contentBottom()) {
        pts[1] = mViewPortHandler.contentBottom() - mLimitLinePaint.getStrokeWidth();
      }
      if (pts[1] <= mViewPortHandler.contentTop()) {
        pts[1] = mViewPortHandler.contentTop() + mLimitLinePaint.getStrokeWidth();
      }

      limitLinePath.moveTo(getLimitLineLeft(l), pts[1]);
      limitLinePath.lineTo(getLimitLineRight(l), pts[1]);

      c.drawPath(limitLinePath, mLimitLinePaint);
      // Each line is drawn and its path cleared separately, so every line keeps its own colour,
      // width and dash.
      limitLinePath.reset();
    }
  }
}
