// Stand-in for MPAndroidChart 3's obfuscated Transformer (com.github.mikephil.charting.f.g): maps values (x, y) to
// pixels of the content area.
package com.github.mikephil.charting.f;

import android.graphics.Matrix;
import android.graphics.Path;

public class g {

    protected final Matrix valueToPixel = new Matrix();
    protected final j viewPortHandler;

    public g(j viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Fits x from xMin over deltaX and y from yMin over deltaY into the content. */
    public void prepare(float xMin, float deltaX, float yMin, float deltaY) {
        // A zero range scales by the content size here; in the library the scale becomes zero.
        float sx = viewPortHandler.i() / (deltaX == 0 ? 1 : deltaX);
        float sy = viewPortHandler.j() / (deltaY == 0 ? 1 : deltaY);
        valueToPixel.reset();
        valueToPixel.postTranslate(-xMin, -yMin);
        valueToPixel.postScale(sx, -sy);
        valueToPixel.postTranslate(viewPortHandler.f(), viewPortHandler.h());
    }

    /** Applies the touch matrix (scrolling) after the value mapping. */
    public void applyTouch(Matrix touch) {
        valueToPixel.postConcat(touch);
    }

    /** Values to pixels, in place. */
    public void a(float[] pts) {
        valueToPixel.mapPoints(pts);
    }

    /** A path of values to pixels. */
    public void a(Path path) {
        path.transform(valueToPixel);
    }

    /** Pixels to values, in place. */
    public void b(float[] pts) {
        Matrix inverse = new Matrix();
        valueToPixel.invert(inverse);
        inverse.mapPoints(pts);
    }
}
