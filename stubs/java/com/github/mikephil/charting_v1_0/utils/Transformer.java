// Stand-in for MPAndroidChart 2's Transformer (com.github.mikephil.charting_v1_0.utils): maps values (x index, y) to
// pixels of the content area with one matrix.
package com.github.mikephil.charting_v1_0.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

public class Transformer {

    /**
     * This matrix is never set, so values map to pixels unchanged; the library combines value,
     * touch and offset matrices.
     */
    private final Matrix valueToPixel = new Matrix();
    private final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void pointValuesToPixel(float[] pts) {
        valueToPixel.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(valueToPixel);
    }

    /** Pixel positions (x, y pairs) of the entries from..to-1, with the phases applied. */
    public float[] generateTransformedValuesLine(ILineDataSet data, float phaseX, float phaseY, int from, int to) {
        int count = Math.max(0, (int) Math.ceil((to - from) * phaseX));
        float[] valuePoints = new float[count * 2];
        for (int j = 0; j < count; j++) {
            Entry e = data.getEntryForIndex(j + from);
            valuePoints[j * 2] = e.getXIndex();
            valuePoints[j * 2 + 1] = e.getVal() * phaseY;
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }
}
