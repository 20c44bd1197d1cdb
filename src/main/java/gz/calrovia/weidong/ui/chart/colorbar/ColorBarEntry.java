/*
 * Bar entry whose height is the sum of several segments, each with its own colour, turned into a
 * vertical LinearGradient of solid bands for ColorBarRenderer. The gradient is built lazily and
 * cached, and setYAxis and setYAxisColor drop the cache so the next getLinearGradient call
 * rebuilds it.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.data.BarEntry;

public class ColorBarEntry extends BarEntry {

    private float[] mYAxis;
    private int[] mYAxisColor;
    private LinearGradient mLinearGradient;

    public ColorBarEntry(float x, float y) {
        super(x, y);
    }

    /**
     * Passes 0 to the superclass, then sets y to the segment total so the drawn bar spans all
     * segments; both arrays are kept by reference.
     */
    public ColorBarEntry(float x, float[] yAxis, int[] yAxisColor) {
        super(x, 0);
        this.setY(sumY(yAxis));
        this.mYAxis = yAxis;
        this.mYAxisColor = yAxisColor;
    }

    /**
     * Builds the gradient from the first call's coordinates and returns that same object on later
     * calls until a setter clears it; the result is null when generate cannot build one.
     */
    public LinearGradient getLinearGradient(float startX, float startY, float endX, float endY) {
        if (mLinearGradient == null) {
            mLinearGradient = generate(startX, startY, endX, endY);
        }
        return mLinearGradient;
    }

    /**
     * Returns null unless the colours are non-empty and match the segment count. Example: segments
     * {2, 3} give a total of 5, so the bands run from 0 to 0.4 and from 0.41 to 1.01, and the last
     * position is then clamped to 1.0.
     */
    private LinearGradient generate(float startX, float startY, float endX, float endY) {
        LinearGradient linearGradient = null;
        if (mYAxisColor != null && mYAxisColor.length != 0 && mYAxisColor.length == mYAxis.length) {
            // every segment gets a solid band of its own color, bands are separated by a small gap
            int[] colors = new int[mYAxisColor.length * 2];
            float[] positions = new float[colors.length];
            float nextPosition = 0;
            for (int i = 0; i < mYAxis.length; i++) {
                colors[i * 2] = mYAxisColor[i];
                positions[i * 2] = nextPosition;

                colors[i * 2 + 1] = mYAxisColor[i];
                positions[i * 2 + 1] = nextPosition + mYAxis[i] / this.getY();
                nextPosition = positions[i * 2 + 1] + 0.01F;
            }
            positions[positions.length - 1] = 1.0f;
            // Only startY and endY are used; x is fixed at 0, so the colours change along the
            // bar's height.
            linearGradient = new LinearGradient(0, startY, 0, endY, colors, positions, Shader.TileMode.REPEAT);
        }
        return linearGradient;
    }

    public ColorBarEntry setLinearGradient(LinearGradient linearGradient) {
        this.mLinearGradient = linearGradient;
        return this;
    }

    public int[] getYAxisColor() {
        return mYAxisColor;
    }

    public ColorBarEntry setYAxisColor(int[] yAxisColor) {
        this.mYAxisColor = yAxisColor;
        this.mLinearGradient = null;
        return this;
    }

    public float[] getYAxis() {
        return mYAxis;
    }

    public ColorBarEntry setYAxis(float[] yAxis) {
        this.mYAxis = yAxis;
        if (yAxis != null) {
            this.setY(sumY(yAxis));
        }
        this.mLinearGradient = null;
        return this;
    }

    private float sumY(float[] yAxis) {
        float sum = 0;
        for (float y : yAxis) {
            sum += y;
        }
        return sum;
    }
}
