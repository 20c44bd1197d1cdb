/*
 * Renders line-chart data sets onto an Android Canvas as straight segments or cubic curves, with
 * optional fills, diagonal stripe hatching, point circles, value labels and highlight lines.
 * initBuffers sizes per-set coordinate buffers that drawLinear and drawCircles refill on each
 * draw, so it must run before them and again whenever the number of sets or their entry counts
 * change. drawData clears an off-screen bitmap sized to the chart, draws every visible non-empty
 * set, then composites that bitmap onto the target canvas. Cubic curves, their fills and dashed
 * straight lines go into the bitmap, while stripes, solid straight lines and linear fills go
 * directly onto the target canvas. Non-positive values are handled as gaps: the cubic path trims
 * them from both ends, and fills stop at the last positive entry, which is kept in fillEndEntry
 * for drawFilledPath.
 */
package com.github.mikephil.charting_v1_0.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting_v1_0.animation.ChartAnimator;
import com.github.mikephil.charting_v1_0.buffer.CircleBuffer;
import com.github.mikephil.charting_v1_0.buffer.LineBuffer;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.data.DataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.utils.Transformer;
import com.github.mikephil.charting_v1_0.utils.ViewPortHandler;
import com.calrovia.util.display.DisplayUtils;

import java.util.List;

/**
 * 折线图渲染类
 */
public class LineChartRenderer extends DataRenderer {

    /**
     * 三次贝塞尔曲线路径
     */
    protected Path cubicPath = new Path();

    /**
     * 曲线下方填充路径
     */
    protected Path fillPath = new Path();

    /**
     * Off-screen layer that is erased and redrawn on every drawData call; it is recreated only
     * when the chart size changes, and releaseBitmap clears it so the next draw allocates it
     * again.
     */
    protected Bitmap bitmap;
    protected Canvas bitmapCanvas;

    /**
     * Receives the x index of the most recent point added to the cubic path.
     */
    private float lastCubicX;
    Path sparePath = new Path();

    private RectF clipRect = new RectF();

    /**
     * 填充区域的最后一个点
     */
    private Entry fillEndEntry;
    /**
     * Used by drawFilledPath, which sets its color to the fill color combined with the fill alpha
     * before each rectangle it draws.
     */
    Paint fillPaint = new Paint();

    /**
     * 数据提供者
     */
    protected LineDataProvider dataProvider;

    /**
     * 圆心填充画笔
     */
    protected Paint innerCirclePaint;

    /**
     * 折线缓存
     */
    protected LineBuffer[] lineBuffers;

    /**
     * 圆圈坐标缓存
     */
    protected CircleBuffer[] circleBuffers;

    protected Paint auxPaint;

    public LineChartRenderer(LineDataProvider chartProvider,
                             ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.dataProvider = chartProvider;
        // White is only the starting color; drawCircles sets this paint to each set's hole color
        // before drawing that set.
        this.innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerCirclePaint.setStyle(Paint.Style.FILL);
        this.innerCirclePaint.setColor(Color.WHITE);
        auxPaint = new Paint();
    }

    /**
     * Each straight-line buffer holds x1,y1,x2,y2 for every segment between neighbouring entries,
     * so n entries give n-1 segments and 4n-4 floats (5 entries give 16). A circle buffer holds
     * one x,y pair per entry. Both arrays follow the data set order of the line data, which
     * drawLinear and drawCircles depend on when they look up a buffer.
     */
    @Override
    public void initBuffers() {
        LineData lineData = dataProvider.getLineData();
        lineBuffers = new LineBuffer[lineData.getDataSetCount()];
        circleBuffers = new CircleBuffer[lineData.getDataSetCount()];
        for (int i = 0; i < lineBuffers.length; i++) {
            ILineDataSet set = lineData.getDataSetByIndex(i);
            lineBuffers[i] = new LineBuffer(set.getEntryCount() * 4 - 4);
            circleBuffers[i] = new CircleBuffer(set.getEntryCount() * 2);//每个点两个坐标
        }
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        // The bitmap is recreated only when it is missing or the chart size differs. With a zero
        // or negative size, the method returns before anything is drawn for this frame.
        if (bitmap == null
                || bitmap.getWidth() != width
                || bitmap.getHeight() != height) {
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                bitmapCanvas = new Canvas(bitmap);
            } else {
                return;
            }
        }
        // Erasing to transparent keeps curves from the previous frame from showing through,
        // because the same bitmap is reused from frame to frame.
        bitmap.eraseColor(Color.TRANSPARENT);
        LineData lineData = dataProvider.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount()> 0)
                this.drawDataSet(c, set);
        }
        // The bitmap is drawn after all sets, so anything a set drew directly on c, such as
        // stripes, ends up underneath the bitmap content.
        c.drawBitmap(bitmap, 0, 0, mRenderPaint);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {

        if (dataSet.getEntryCount() < 1)
            return;
        Transformer trans = dataProvider.getTransformer(dataSet.getAxisDependency());
        if(dataSet.isDrawStripesEnabled()){
            Paint parkPaint = new Paint();
            parkPaint.setStyle(Paint.Style.FILL);
            parkPaint.setColor(dataSet.getStripeColor());
            //抗锯齿
            parkPaint.setAntiAlias(true);
            parkPaint.setStrokeWidth(0);

            // The stripe start and end values are converted to pixels. The start point uses x 0
            // and the end point uses contentRight, so the band spans the full width between the
            // two converted y positions.
            float value = dataSet.getStripeStartValue();
            float[] values= new float[]{0f,value};
            trans.pointValuesToPixel(values);

            float end_value = dataSet.getStripeEndValue();
            float[] end_values  = new float[]{mViewPortHandler.contentRight(),end_value};
            trans.pointValuesToPixel(end_values);

            // heightpadding is the pixel height of the band. Each line runs from (x, startY) to (x
            // + heightpadding, endY), so its horizontal and vertical spans are equal and it slants
            // at 45 degrees. Starting at -heightpadding makes the first line end at x 0, which
            // covers the left edge.
            float heightpadding =  values[1]-end_values[1];
            float x = -heightpadding;//目的是倾斜
            parkPaint.setColor(Color.argb(255,26,212,209));
            parkPaint.setStrokeWidth(DisplayUtils.dp2px(1f));
            while(x<end_values[0]){
                //绘制斜线
                c.drawLine(x,values[1],x+heightpadding,end_values[1],parkPaint);
                // The loop steps 5 dp per line and stops once x reaches the converted end x.
                x +=  DisplayUtils.dp2px(5f);
            }
        }

        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        // The set's dash effect applies to whichever path the set uses, and it is cleared
        // afterwards so other drawing with mRenderPaint is not dashed.
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());

        if (dataSet.isDrawCubicEnabled()) {
            drawCubicBezier(c, dataSet);
        } else {
            drawLinear(c, dataSet);
        }

        mRenderPaint.setPathEffect(null);
    }

    protected void drawCubicBezier(Canvas c, ILineDataSet dataSet) {

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = dataProvider.getTransformer(dataSet.getAxisDependency());
        /**
         * 渐变色面积
         */
        if(dataSet.isDrawStripesEnabled()){
            Paint parkPaint = new Paint();
            parkPaint.setStyle(Paint.Style.FILL);
            parkPaint.setColor(dataSet.getStripeColor());
            //抗锯齿
            parkPaint.setAntiAlias(true);
            parkPaint.setStrokeWidth(0);

            float value = dataSet.getStripeStartValue();
            float[] values= new float[]{0f,value};
            trans.pointValuesToPixel(values);

            float end_value = dataSet.getStripeEndValue();
            float[] end_values  = new float[]{mViewPortHandler.contentRight(),end_value};
            trans.pointValuesToPixel(end_values);
        }

        int maxDataSetIndex = dataSet.getEntryCount();
        // The visible range is first taken from minX and maxX, with minX clamped at 0. The two
        // loops below then shrink it to the first and last entries whose value is positive.
        Entry firstEntry = dataSet.getEntryForXIndex(minX < 0 ? 0 : minX, DataSet.Rounding.DOWN);
        Entry lastEntry = dataSet.getEntryForXIndex(maxX, DataSet.Rounding.UP);
        int drawStartIndex = 0;

        //找到第一个大于0的点
        for(int i = 0;firstEntry.getVal()<=0&&i<=maxX;i++ ){
            firstEntry = dataSet.getEntryForXIndex(minX < 0 ? 0 : minX+i+1, DataSet.Rounding.DOWN);
        }

        //找到最后一个大于0的点
        for(int i = 0;lastEntry.getVal()<=0&&i<maxX;i++ ){
            lastEntry = dataSet.getEntryForXIndex(maxX-i-1, DataSet.Rounding.UP);
        }

        // When only one positive entry remains, the start steps back one entry so the spline still
        // has two points to join.
        if(firstEntry ==  lastEntry){
            drawStartIndex = 1;
        }
        int startIndex = Math.max(dataSet.getEntryIndex(firstEntry)-drawStartIndex, 0);

        int endIndex = Math.min(dataSet.getEntryIndex(lastEntry) + 1, maxDataSetIndex);

        fillEndEntry = lastEntry;
        // draw the line
        float intensity = dataSet.getCubicIntensity();
        cubicPath.reset();

        // The end is scaled by the animation phase. Example: startIndex 2, endIndex 4 and phaseX 1
        // give ceil(2 + 2) = 4, and phaseX 0.5 gives ceil(1 + 2) = 3.
        int size = (int) Math.ceil((endIndex - startIndex) * phaseX + startIndex);

        // At least two points and two distinct x positions are required, otherwise cubicPath stays
        // empty.
        if (size - startIndex >= 2 && firstEntry.getXIndex() != lastEntry.getXIndex()) {

            float prevDx = 0f;
            float prevDy = 0f;
            float curDx = 0f;
            float curDy = 0f;

            // let the spline start
            Entry entryStart = dataSet.getEntryForIndex(startIndex);

            Entry prev = dataSet.getEntryForIndex(startIndex + 1);

            // A non-positive second value is replaced by the start value so that a gap does not
            // pull the first tangent down.
            float prevValue=  prev.getVal()<=0 ? entryStart.getVal() : prev.getVal();


            cubicPath.moveTo(entryStart.getXIndex(),entryStart.getVal() * phaseY);

            // prevDx and prevDy always come out as 0 here because each subtracts the start point
            // from itself. Only curDx and curDy carry slope into the first control points.
            prevDx = (entryStart.getXIndex()
                    - entryStart.getXIndex()) * intensity;
            prevDy = (entryStart.getVal()
                    - entryStart.getVal()) * intensity;
            curDx = (prev.getXIndex()
                    - entryStart.getXIndex()) * intensity;
            curDy = (prevValue
                    - entryStart.getVal()) * intensity;

            // With equal first and second values, a zero-length straight piece is added instead of
            // a curve, and only when the start value is positive.
            if(prev.getVal()==entryStart.getVal()){
                if(entryStart.getVal()>0)
                    cubicPath.lineTo(entryStart.getXIndex(),(entryStart.getVal() + prevDy) * phaseY);

            }else if(entryStart.getVal()>0&&lastEntry.getXIndex()-startIndex+1>3){
                lastCubicX = entryStart.getXIndex();
                cubicPath.cubicTo(entryStart.getXIndex()+ prevDx,(entryStart.getVal() + prevDy) * phaseY,entryStart.getXIndex() - curDx,(entryStart.getVal() - curDy) * phaseY,entryStart.getXIndex(),entryStart.getVal()* phaseY);
            }
            // Capping at count-1 keeps next (j + 1) inside the set. Any final point beyond that is
            // handled by the tail block after the loop.
            int endSize = Math.min(size,maxDataSetIndex-1);
            for (int j = startIndex + 1;  j < endSize; j++) {

                // When j is 1, j - 2 would be -1, so index 0 is used instead.
                Entry prevPrev = dataSet.getEntryForIndex(j==1?0:j - 2);
                Entry prevEntry = dataSet.getEntryForIndex(j - 1);
                Entry cur = dataSet.getEntryForIndex(j);
                Entry next = dataSet.getEntryForIndex(j + 1);

                float prevPrevValue = prevPrev.getVal();
                float prevValue1 = prevEntry.getVal();
                float curValue = cur.getVal();
                float nextValue = next.getVal();

                // Non-positive neighbours are replaced by the nearest positive value. Example:
                // prevPrev 0, prev 3 and cur 5 give prevPrevValue 3, so the tangent is based on 5
                // - 3 rather than 5 - 0.
                prevValue1 = prevValue1<=0?curValue:prevValue1;
                prevPrevValue = prevPrevValue<=0?prevValue1:prevPrevValue;


                // Control points follow a Catmull-Rom style: the slope at prevEntry comes from
                // prevPrev to cur, the slope at cur comes from prevEntry to next, and both are
                // scaled by the cubic intensity.
                prevDx = (cur.getXIndex()
                        - prevPrev.getXIndex()) * intensity;
                prevDy = (cur.getVal()
                        - prevPrevValue) * intensity;
                curDx = (next.getXIndex()
                        - prevEntry.getXIndex()) * intensity;
                curDy = (nextValue
                        - prevValue1) * intensity;
                lastCubicX = cur.getXIndex();
                cubicPath.cubicTo(prevEntry.getXIndex() + prevDx,
                        (float)(prevValue1 + prevDy) * phaseY,
                        cur.getXIndex() - curDx,
                        (float) (cur.getVal() - curDy) * phaseY,
                        cur.getXIndex(),
                        cur.getVal()* phaseY);
            }

            // This runs only when the animated end reaches the last entry, which the loop leaves
            // out. It takes the last three entries, or the last two when the set is shorter, and
            // ends the curve at the last x.
            if (size > endSize) {
                Entry cur = dataSet.getEntryForIndex(maxDataSetIndex>=3 ? maxDataSetIndex - 3 : maxDataSetIndex- 2);
                Entry prevEntry = dataSet.getEntryForIndex(maxDataSetIndex - 2);
                Entry next = dataSet.getEntryForIndex(maxDataSetIndex - 1);

                float curValue = cur.getVal();
                float prevValue1 = prevEntry.getVal();
                float nextValue = next.getVal();
                prevValue1 = prevValue1<=0?curValue:prevValue1;
                // The end height is the last value when it is positive, otherwise the value before
                // it. If that result is also not positive, no tail segment is added.
                prevValue1 = nextValue<=0?prevValue1:nextValue;
                if((nextValue<=0?prevValue1:nextValue)>0){

                    prevDx = (next.getXIndex()
                            - cur.getXIndex()) * intensity;
                    curDx = (next.getXIndex()
                            - prevEntry.getXIndex()) * intensity;
                    prevDy = (next.getVal()
                            - prevEntry.getVal()) * intensity;
                    lastCubicX = next.getXIndex();
                    cubicPath.cubicTo(prevEntry.getXIndex() + prevDx,
                            (float)(prevEntry.getVal() + (prevValue1-curValue) * intensity) * phaseY,
                            next.getXIndex() - curDx,
                            (float)(prevValue1 - prevDy) * phaseY,
                            next.getXIndex(),
                            prevValue1* phaseY);
                }
            }
        }

        if (dataSet.isDrawFilledEnabled()) {
            // draw the cubic fill
            fillPath.reset();
            // The fill copies the curve while it is still in value coordinates, because
            // drawCubicFill closes the area in value space and converts it itself. Copying after
            // the conversion on the following lines would transform the fill twice.
            fillPath.addPath(cubicPath);
            drawCubicFill(bitmapCanvas, dataSet, fillPath, trans, firstEntry.getXIndex(), size, lastEntry);
        }

        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        // cubicPath is converted to pixels in place, so it holds pixel coordinates until the next
        // reset.
        trans.pathValueToPixel(cubicPath);
        bitmapCanvas.drawPath(cubicPath, mRenderPaint);

        mRenderPaint.setPathEffect(null);
    }

    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline,
                                 Transformer trans, int from, int to,Entry lastEntry) {
        // Nothing is filled unless the range spans more than one step. Example: from 2 and to 4
        // add lines to (3, fillMin) and then (2, fillMin) before closing, which drops the outline
        // to the fill baseline.
        if ((to - from) > 1) {
            float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, dataProvider);
            spline.lineTo(to - 1,fillMin);
            spline.lineTo(from,fillMin);
            spline.close();

            trans.pathValueToPixel(spline);

            if (dataSet.isFillGradientEnabled()) {
                // clipRect must hold the content area before drawFilledPathGradient runs, because
                // that method builds its shader from clipRect.
                clipRect.set(getContentLeft(),mViewPortHandler.contentTop(),getContentRight(),mViewPortHandler.contentBottom());
                drawFilledPathGradient(c, spline, dataSet,lastEntry);
            } else {
                drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
            }
        }
    }

    protected void drawLinear(Canvas c, ILineDataSet dataSet) {

        int entryCount = dataSet.getEntryCount();

        LineData lineData = dataProvider.getLineData();

        Transformer trans = dataProvider.getTransformer(dataSet.getAxisDependency());

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        mRenderPaint.setStyle(Paint.Style.STROKE);

        mRenderPaint.setColor(dataSet.getColor());
        // if the data-set is dashed, draw on bitmap-canvas
        Canvas canvas = dataSet.isDashedLineEnabled() ? bitmapCanvas : c;

        Entry firstEntry = dataSet.getEntryForXIndex(minX < 0 ? 0 : minX, DataSet.Rounding.DOWN);
        Entry lastEntry = dataSet.getEntryForXIndex(maxX, DataSet.Rounding.UP);

        int startIndex = Math.max(dataSet.getEntryIndex(firstEntry), 0);
        int endIndex = Math.min(dataSet.getEntryIndex(lastEntry) + 1, entryCount);
        // max counts the floats for the visible segments, 4 per segment. Example: startIndex 2 and
        // endIndex 7 give 5 points, 4 segments and 16 floats.
        int max = (endIndex - startIndex) * 4 - 4;

        // The buffer is chosen by the set's position in the line data, the same order that
        // initBuffers used to size it.
        LineBuffer buffer = lineBuffers[lineData.getIndexOfDataSet(dataSet)];
        buffer.setPhases(phaseX, phaseY);
        buffer.limitFrom(startIndex);
        buffer.limitTo(endIndex);
        buffer.feed(dataSet);

        // 转换前的原始值，用于判断空值
        LineBuffer rawBuffer = buffer.copy();

        trans.pointValuesToPixel(buffer.buffer);

        fillEndEntry = lastEntry;
        // fillEndEntry becomes the last entry in the set with a positive value. If no entry is
        // positive, it stays as lastEntry. drawFilledPath uses it to cut the fill off on the
        // right.
        for(int i = dataSet.getEntryCount()-1;i>=0;i--){
            if (dataSet.getEntryForIndex(i).getVal()>0) {
                fillEndEntry = dataSet.getEntryForIndex(i);
                break;
            }
        }

        // more than 1 color
        if (dataSet.getColors().size() > 1) {
            for (int j = 0; j < max; j += 4) {
                // Segments are ordered left to right, so the first one starting past the right
                // edge ends the loop.
                if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {

                    break;
                }
                if (!this.mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                    continue;
                // The expression reduces to the second conjunction. A segment is skipped only when
                // its start fails isInBoundsTop and its end also fails isInBoundsBottom.
                if ((!this.mViewPortHandler.isInBoundsTop(buffer.buffer[j + 1]) || !this.mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 3])) && (!this.mViewPortHandler.isInBoundsTop(buffer.buffer[j + 1]) && !this.mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 3])))
                    continue;
                // Each segment uses the color of its starting entry. Example: j 8 with startIndex
                // 2 is segment 2, which uses the color of entry 4.
                mRenderPaint.setColor(dataSet.getColor(j / 4 + startIndex));
                // A segment is drawn only when neither end has a raw value of 0, so zero values
                // show up as breaks in the line.
                if (0f != rawBuffer.buffer[j + 1] &&  0f != rawBuffer.buffer[j +3])
                    canvas.drawLine(buffer.buffer[j], buffer.buffer[j + 1],
                        buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);


            }
        } else { // only one color per dataset

            for (int j = 0; j < max; j += 4) {
                // With exactly two data sets, a segment is skipped when either end has the raw
                // value -30. Otherwise zero-valued ends are skipped.
                if(dataProvider.getLineData().getDataSets().size() ==2){
                    if (-30f != rawBuffer.buffer[j + 1] && -30f != rawBuffer.buffer[j +3])
                        canvas.drawLine(buffer.buffer[j], buffer.buffer[j + 1],
                                buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
                }else{
                    if (0f != rawBuffer.buffer[j + 1] && 0f != rawBuffer.buffer[j +3]){
                        int currentDataIndex = (j/4 + startIndex);
                        // The in-range window runs from the set's min data index up to xValCount -
                        // 1 - maxDataIndex. Example: 24 x values and a max data index of 2 give an
                        // upper bound of 21, and segments outside the window use the out-of-range
                        // color.
                        int maxDataIndex = dataProvider.getData().getXValCount() - 1 - getMaxDataIndex(dataSet);
                        if (currentDataIndex >= getMinDataIndex(dataSet) && currentDataIndex<= maxDataIndex) {
                            if (dataSet.isLineGradientEnabled())
                            {
                                clipRect.set(getContentLeft(), mViewPortHandler.contentTop(), getContentRight(), mViewPortHandler.contentBottom());
                                mRenderPaint.setShader(dataSet.getLineShader(clipRect));
                            }else {
                                mRenderPaint.setColor(dataSet.getColor());
                            }
                        }else{
                            // The shader is cleared because a shader set by an earlier gradient
                            // segment would otherwise override the out-of-range color.
                            mRenderPaint.setShader(null);
                            mRenderPaint.setColor(dataSet.getOutOfRangeColor());
                        }
                        canvas.drawLine(buffer.buffer[j], buffer.buffer[j + 1],
                                buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
                    }
                }
            }
        }

        mRenderPaint.setPathEffect(null);
        // The path effect and shader are reset so that later drawing with the shared paint, such
        // as fills and circles, starts plain.
        mRenderPaint.setShader(null);

        // if drawing filled is enabled
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawFillRange(c, dataSet, startIndex, endIndex, trans, fillEndEntry);
        }

    }

    protected int getMinDataIndex(ILineDataSet dataSet) {
        return dataSet.getMinDataIndex();
    }

    protected int getMaxDataIndex(ILineDataSet dataSet) {
        return dataSet.getMaxDataIndex();
    }


    /**
     * 绘制线下面渐变区域
     */
    protected void drawFillRange(Canvas c, ILineDataSet dataSet, int startIndex, int endIndex, Transformer trans,Entry lastEntry) {

        // The fill path is trimmed by the set's min and max data indices. Example: startIndex 0,
        // endIndex 24, min 3 and max 2 call createFillPath(set, 3, 23), and a max of 0 leaves the
        // end unchanged.
        Path filled = createFillPath(dataSet, getMinDataIndex(dataSet) + startIndex, endIndex - (getMaxDataIndex(dataSet)==0?0:(getMaxDataIndex(dataSet)-1)));

        if ((endIndex - startIndex) > 1) {
            float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, dataProvider);
            filled.lineTo(endIndex - 1,fillMin );
            filled.lineTo(startIndex,fillMin );
            filled.close();

            trans.pathValueToPixel(filled);

            if (dataSet.isFillGradientEnabled()) {
                clipRect.set(getContentLeft(),mViewPortHandler.contentTop(),getContentRight(),mViewPortHandler.contentBottom());
                drawFilledPathGradient(c, filled, dataSet,lastEntry);
            } else {
                drawFilledPath(c, filled, dataSet.getFillColor(), dataSet.getFillAlpha());
            }
        }
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        c.save();
        c.clipPath(filledPath);
        // The alpha is placed in the top byte and the color's own alpha is dropped. Example: alpha
        // 0x55 with fill color 0xFF00FF00 gives 0x5500FF00.
        int color = fillAlpha << 24 | (fillColor & 0xffffff);
        // The cast requires the data provider to be a LineChart, otherwise it throws
        // ClassCastException.
        LineChart chart =  (LineChart) dataProvider;
        if(fillEndEntry!=null){
            fillPaint.setColor(color);
            // Filling stops at the pixel x of fillEndEntry, which is the last positive entry. If
            // that x lies left of the content area, the whole content width is filled. Drawing a
            // rectangle inside the clip limits the color to the area under the line.
            float right = chart.getHighlightXPosition(new Highlight(fillEndEntry.getXIndex(), 0), fillEndEntry);
            if(right<mViewPortHandler.contentLeft()){
                right = (float)mViewPortHandler.contentRight();
            }
            c.drawRect(mViewPortHandler.contentLeft(),mViewPortHandler.contentTop(),right,mViewPortHandler.contentBottom(),fillPaint);

        }else{
            c.drawColor(color);
        }
        c.restore();
    }

    /**
     * 折线填充渐变
     */
    protected void drawFilledPathGradient(Canvas c, Path filledPath, ILineDataSet dataSet,Entry lastEntry) {
        Paint p = new Paint();
        p.setShader(dataSet.getFillShader(clipRect));
        p.setColor(dataSet.getColor());
        c.save();
        c.clipPath(filledPath);
        // drawPaint covers the whole clip, so only the area inside filledPath gets the shader.
        c.drawPaint(p);
        c.restore();
    }

    /**
     * 创建填充路径
     */
    private Path createFillPath(ILineDataSet set, int startIndex, int endIndex) {

        float phaseY = mAnimator.getPhaseY();
        float phaseX = mAnimator.getPhaseX();

        float fillMin = set.getFillFormatter().getFillLinePosition(set, dataProvider);

        // create a new path
        Path filled = new Path();
        //根据startIndex找Entry
        Entry entry = set.getEntryForIndex(startIndex);
        // The outline rises from the fill baseline to the first entry, follows each entry up to
        // the animated end, and drops back to the baseline under the last entry it drew.
        filled.moveTo(entry.getXIndex(), fillMin);
        filled.lineTo(entry.getXIndex(), entry.getVal() * phaseY);

        // Example: startIndex 3, endIndex 23 and phaseX 0.5 give ceil(10 + 3) = 13, so entries 3
        // to 12 are joined.
        int size = (int) Math.ceil((endIndex - startIndex) * phaseX + startIndex);

        for (int x = startIndex + 1; x < size; x++) {

            entry = set.getEntryForIndex(x);
            filled.lineTo(entry.getXIndex(), entry.getVal() * phaseY);
        }

        // The closing point is the last entry reached by the animation, clamped to the range 0 to
        // count-1 so that a partial or zero phase still gives a valid index.
        entry = set.getEntryForIndex(Math.max(Math.min((int) Math.ceil((endIndex - startIndex) * phaseX + startIndex) - 1,
           set.getEntryCount() - 1),
           0));

        filled.lineTo(entry.getXIndex(), fillMin);
        filled.close();

        return filled;
    }

    @Override
    public void drawValues(Canvas c) {

        // if values are drawn
        if (dataProvider.getLineData().getYValCount() < dataProvider.getMaxVisibleCount()
                * mViewPortHandler.getScaleX()) {

            List<ILineDataSet> dataSets = dataProvider.getLineData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                ILineDataSet dataSet = dataSets.get(i);

                if (!dataSet.isDrawValuesEnabled() || dataSet.getEntryCount() == 0)
                    continue;

                // apply the text-styling defined by the DataSet
                this.applyValueTextStyle(dataSet);

                Transformer trans = dataProvider.getTransformer(dataSet.getAxisDependency());

                // Labels are lifted by 1.75 times the circle radius, or half that when circles are
                // off. Example: radius 4 gives 7 pixels, or 3 after integer division.
                int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);

                if (!dataSet.isDrawCirclesEnabled())
                    valOffset = valOffset / 2;

                int entryCount = dataSet.getEntryCount();

                Entry firstEntry = dataSet.getEntryForXIndex(minX < 0 ? 0 : minX, DataSet.Rounding.DOWN);
                Entry lastEntry = dataSet.getEntryForXIndex(maxX, DataSet.Rounding.UP);

                int startIndex = Math.max(dataSet.getEntryIndex(firstEntry), 0);
                int endIndex = Math.min(dataSet.getEntryIndex(lastEntry) + 1, entryCount);

                float[] positions = trans.generateTransformedValuesLine(dataSet,
                        mAnimator.getPhaseX(), mAnimator.getPhaseY(), startIndex, endIndex);

                // positions holds x,y pairs. j / 2 recovers the point number, and adding
                // startIndex gives the entry index in the set.
                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    if (!mViewPortHandler.isInBoundsRight(x))
                        break;

                    if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                        continue;

                    Entry entry = dataSet.getEntryForIndex(j / 2 + startIndex);

                    drawValue(c, dataSet.getValueFormatter(), entry.getVal(), entry, i, x, y - valOffset);
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        this.drawCircles(c);
    }

    /**
     * 绘制圈内圈数据
     */
    @SuppressWarnings("SuspiciousNameCombination")
    protected void drawCircles(Canvas c) {

        mRenderPaint.setStyle(Paint.Style.FILL);

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        List<ILineDataSet> dataSets = dataProvider.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {

            ILineDataSet dataSet = dataSets.get(i);

            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0)
                continue;

            innerCirclePaint.setColor(dataSet.getCircleHoleColor());

            Transformer trans = dataProvider.getTransformer(dataSet.getAxisDependency());

            int entryCount = dataSet.getEntryCount();

            Entry firstEntry = dataSet.getEntryForXIndex(minX < 0 ? 0 : minX, DataSet.Rounding.DOWN);
            Entry lastEntry = dataSet.getEntryForXIndex(maxX, DataSet.Rounding.UP);
            //获取最小的x轴索引（在dataSet总轴的索引）
            int startIndex = Math.max(dataSet.getEntryIndex(firstEntry), 0);
            //获取最大的x轴索引（在dataSet总轴的索引）
            int endIndex = Math.min(dataSet.getEntryIndex(lastEntry) + 1, entryCount);

            // The buffer is chosen by the loop index, which matches the set order used in
            // initBuffers.
            CircleBuffer buffer = circleBuffers[i];
            buffer.setPhases(phaseX, phaseY);
            buffer.limitFrom(startIndex);
            buffer.limitTo(endIndex);
            buffer.feed(dataSet);

            trans.pointValuesToPixel(buffer.buffer);

            // The hole is drawn at half the circle radius.
            float circleRadius = dataSet.getCircleRadius() / 2f;
            // The bound is in floats, two per point, and counts from startIndex scaled by the
            // animation phase.
            int size = (int) Math.ceil((endIndex - startIndex) * phaseX + startIndex) * 2;
            for (int j = 0; j < size; j += 2) {
                float x = buffer.buffer[j];
                float y = buffer.buffer[j + 1];
                //超出右边界则停止
                if (!mViewPortHandler.isInBoundsRight(x))
                    break;
                //不在可见区域内则跳过
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                    continue;

                // Each point takes the circle color at its entry index, which is the pair number
                // plus startIndex.
                int circleColor = dataSet.getCircleColor(j / 2 + startIndex);

                mRenderPaint.setColor(circleColor);

                c.drawCircle(x,y, dataSet.getCircleRadius(), mRenderPaint);

                if (dataSet.getCircleStrokeWidth() > 0.f)
                {

                }

                //圆心颜色与圆颜色不同时绘制圆心
                if (dataSet.isDrawCircleHoleEnabled() && circleColor != innerCirclePaint.getColor())
                    c.drawCircle(x, y, circleRadius, innerCirclePaint);
            }
        }
    }

    /**
     * 绘制高亮线
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        for (int i = 0; i < indices.length; i++) {

            ILineDataSet set = dataProvider.getLineData().getDataSetByIndex(indices[i].getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            int xIndex = indices[i].getXIndex(); // get the
            // x-position

            if (xIndex > dataProvider.getXChartMax() * mAnimator.getPhaseX())
                continue;

            float y = set.getYValForXIndex(xIndex);

            if (Float.isNaN(y))
                continue;

            // Only y is scaled by phaseY before the point is converted to pixels, so the highlight
            // follows the vertical animation.
            float[] pts = new float[]{
                    xIndex, y * mAnimator.getPhaseY()
            };

            dataProvider.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            //筛选只增加高亮点
            if(y>=set.getHighlightMinValue())
                drawHighlightLines(c, pts, set);
        }
    }

    /**
     * 按指定索引绘制高亮线
     */
    @Override
    public void drawHighlightedAt(Canvas c, Highlight[] indices, int INDEX) {

        for (int i = 0; i < indices.length; i++) {

            ILineDataSet set = dataProvider.getLineData().getDataSetByIndex(indices[i].getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            int xIndex = indices[i].getXIndex(); // get the
            // x-position

            if (xIndex > dataProvider.getXChartMax() * mAnimator.getPhaseX())
                continue;

            float y = set.getYValForXIndex(xIndex);

            if (Float.isNaN(y))
                continue;

            float[] pts = new float[]{
                    xIndex, y * mAnimator.getPhaseY()
            };
            dataProvider.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            // In addition to the threshold test, this variant skips values of zero or below, so
            // gaps never get a highlight. INDEX is passed through unchanged.
            if (y > 0&&y>=set.getHighlightMinValue())
                drawHighlightLinesAt(c, pts, set,INDEX);
        }
    }

    /**
     * 获取内容区域的左边
     */
    public float getContentLeft(){
        return mViewPortHandler.contentLeft();
    }
    /**
     * 获取内容区域的右边
     */
    public float getContentRight(){
        return mViewPortHandler.contentRight();
    }

    /**
     * 释放缓存位图
     */
    public void releaseBitmap(){
        // Recycling frees the pixel memory. Setting the field to null makes the next drawData
        // allocate a new bitmap instead of drawing into the recycled one.
        if(bitmap!=null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
