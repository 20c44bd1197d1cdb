/*
 * Line data set that supplies a vertical LinearGradient built from its colours and positions, and
 * reports gradient support only while both arrays are set.
 */
package gz.calrovia.weidong.ui.chart.colorline;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ColorLineDataSet extends LineDataSet {

    private int[] colors;
    private float[] positions;
    private LinearGradient gradient;

    public ColorLineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Ignores the point array, start index and tile mode; the shader always spans the chart's
     * content area and may be null.
     */
    @Override
    public Shader getShader(ViewPortHandler viewPortHandler, float[] pts, int from, Shader.TileMode tile) {
        return createShader(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentRight(), viewPortHandler.contentBottom());
    }

    @Override
    public boolean isGradientEnabled() {
        return colors != null && positions != null;
    }

    public Shader createShader(float startX, float startY, float endX, float endY) {
        // Built once and reused; x is fixed at 0 so the colour changes only with height, and CLAMP
        // extends the end colours outside the range. The setters clear this cache to force a
        // rebuild.
        if (gradient == null && colors != null && positions != null) {
            gradient = new LinearGradient(0, startY, 0, endY, colors, positions, Shader.TileMode.CLAMP);
        }
        return gradient;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        this.gradient = null;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
        this.gradient = null;
    }
}
