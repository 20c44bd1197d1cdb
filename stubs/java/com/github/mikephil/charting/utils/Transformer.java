// Stand-in for MPAndroidChart 3's Transformer (com.github.mikephil.charting.utils): maps values (x, y) to
// pixels of the content area.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

public class Transformer {

    protected final Matrix valueToPixel = new Matrix();
    protected final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Fits x from xMin over deltaX and y from yMin over deltaY into the content. */
    public void prepare(float xMin, float deltaX, float yMin, float deltaY) {
        // A zero span scales by the full content size here; the library's scale becomes 0.
        float sx = viewPortHandler.contentWidth() / (deltaX == 0 ? 1 : deltaX);
        float sy = viewPortHandler.contentHeight() / (deltaY == 0 ? 1 : deltaY);
        valueToPixel.reset();
        valueToPixel.postTranslate(-xMin, -yMin);
        valueToPixel.postScale(sx, -sy);
        valueToPixel.postTranslate(viewPortHandler.contentLeft(), viewPortHandler.contentBottom());
    }

    /** Applies the touch matrix (scrolling) after the value mapping. */
    public void applyTouch(Matrix touch) {
        valueToPixel.postConcat(touch);
    }

    /** Values to pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        valueToPixel.mapPoints(pts);
    }

    /** A path of values to pixels. */
    public void pathValueToPixel(Path path) {
        path.transform(valueToPixel);
    }

    /** Pixels to values, in place. */
    public void pixelsToValue(float[] pts) {
        Matrix inverse = new Matrix();
        valueToPixel.invert(inverse);
        inverse.mapPoints(pts);
    }
}
