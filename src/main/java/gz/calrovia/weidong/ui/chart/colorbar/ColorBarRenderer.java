/*
 * Bar renderer that draws ColorBarData sets itself, filling each ColorBarEntry with its cached
 * gradient, and hands every other set to the dashed-highlight superclass. Both paths share
 * mRenderPaint, so the shader is reset before plain drawing to keep a gradient from leaking across
 * sets or entries.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import android.graphics.Canvas;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.render.DashedHighlightRenderer;

public class ColorBarRenderer extends DashedHighlightRenderer {

    public ColorBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart,
                            com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int index) {
        if (dataSet instanceof ColorBarData) {
            this.drawColorBars(c, (ColorBarData) dataSet, index);
        } else {
            // Creates the bar buffers if they are not set up yet, since the superclass indexes
            // into them.
            if (this.mBarBuffers == null) {
                this.initBuffers();
            }

            this.mRenderPaint.setShader(null);

            super.drawDataSet(c, dataSet, index);
        }

    }

    protected void drawColorBars(Canvas c, ColorBarData dataSet, int index) {
        Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
        this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        this.mBarBorderPaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        boolean drawBorder = dataSet.getBarBorderWidth() > 0.0F;
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        // Feeds the set through the shared buffer: animation phases, inversion and bar width are
        // applied, then the values become pixel rectangles of four floats (left, top, right,
        // bottom) per bar.
        com.github.mikephil.charting.buffer.BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(this.mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        // With one colour it is set once here; otherwise the colour is picked per bar inside the
        // loop.
        boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            this.mRenderPaint.setColor(dataSet.getColor());
        }

        this.mRenderPaint.setAntiAlias(true);

        for (int j = 0; j < buffer.size(); j += 4) {
            // Bars whose right edge lies left of the view are skipped, but the first bar whose
            // left edge lies past the right edge ends the whole set.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                return;
            }

            if (!isSingleColor) {
                // j / 4 is the entry index: the third bar starts at j = 8, giving entry 2.
                this.mRenderPaint.setColor(dataSet.getColor(j / 4));
            }
            //linear gradient
            BarEntry barEntry = dataSet.getEntryForIndex(j / 4);
            // The shader set here is cleared for plain entries so a previous gradient does not
            // carry over.
            if (barEntry instanceof ColorBarEntry) {
                ColorBarEntry colorBarEntry = (ColorBarEntry) barEntry;
                // The pixel rectangle is passed so the gradient spans the bar from top to bottom,
                // though a cached gradient keeps the coordinates it was first built with.
                this.mRenderPaint.setShader(colorBarEntry.getLinearGradient(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]));
            } else {
                this.mRenderPaint.setShader(null);
            }
            this.drawRoundedRect(c, this.mRenderPaint, buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], dataSet.getCornerRadius());

            // The border is drawn over the fill with the same rounded rectangle, and only when the
            // border width is above zero.
            if (drawBorder) {
                this.drawRoundedRect(c, this.mBarBorderPaint, buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], dataSet.getCornerRadius());
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        super.drawHighlighted(c, indices);
    }
}
