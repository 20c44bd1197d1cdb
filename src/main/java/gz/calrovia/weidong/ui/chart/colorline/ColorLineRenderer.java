/*
 * Line renderer that adds one step to the bitmap-capable base: before cubic lines are drawn, a
 * ColorLineDataSet's gradient is put on the render paint, while the drawDataSet and drawLinear
 * overrides only delegate.
 */
package gz.calrovia.weidong.ui.chart.colorline;

import android.graphics.Canvas;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.render.BitmapLineRenderer;

public class ColorLineRenderer extends BitmapLineRenderer {

    public ColorLineRenderer(LineDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator,
                             ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        super.drawDataSet(c, dataSet);
    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        super.drawLinear(c, dataSet);
    }

    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {
        // For other set types the paint's shader is left as it is; for a ColorLineDataSet with no
        // colours or positions the shader is set to null.
        if (dataSet instanceof ColorLineDataSet) {
            ColorLineDataSet colorDataSet = (ColorLineDataSet) dataSet;
            mRenderPaint.setShader(colorDataSet.createShader(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()));
        }
        super.drawCubicBezier(dataSet);
    }
}
