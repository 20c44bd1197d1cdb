// Stand-in for MPAndroidChart 3's DataSet (com.github.mikephil.charting.data): entries sorted by x, colours and the
// axis side, with the lookups of the IDataSet interfaces.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Shader;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    public enum Rounding {
        UP, DOWN, CLOSEST, RECENT
    }

    /** The entries. */
    protected List<T> mValues;
    protected String label;
    protected List<Integer> colors = new ArrayList<>();
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected boolean visible = true;
    protected boolean highlightEnabled = true;
    protected int highlightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> entries, String label) {
        this.mValues = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) {
            max = Math.max(max, e.getY());
        }
        return mValues.isEmpty() ? 0 : max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) {
            min = Math.min(min, e.getY());
        }
        return mValues.isEmpty() ? 0 : min;
    }

    public float xMin() {
        // This stub takes the first entry's x here and the last entry's x in xMax, which is right
        // only when entries are in x order; MPAndroidChart scans every entry.
        return mValues.isEmpty() ? 0 : mValues.get(0).getX();
    }

    public float xMax() {
        return mValues.isEmpty() ? 0 : mValues.get(mValues.size() - 1).getX();
    }

    public T getEntryForIndex(int index) {
        return index < 0 || index >= mValues.size() ? null : mValues.get(index);
    }

    public T getEntryForXValue(float x) {
        int index = getEntryIndex(x, Rounding.CLOSEST);
        return index < 0 ? null : mValues.get(index);
    }

    /** Index of the entry at x: the closest, the next (UP) or the previous (DOWN, RECENT) one; -1 when empty. */
    public int getEntryIndex(float x, Rounding rounding) {
        if (mValues.isEmpty()) {
            return -1;
        }
        int best = -1;
        for (int i = 0; i < mValues.size(); i++) {
            float ex = mValues.get(i).getX();
            if (ex == x) {
                return i;
            }
            // With UP or DOWN and no entry on that side of x, this stub returns -1; MPAndroidChart
            // falls back to the nearest entry.
            boolean fits = rounding == Rounding.CLOSEST
                    || (rounding == Rounding.UP && ex > x)
                    || ((rounding == Rounding.DOWN || rounding == Rounding.RECENT) && ex < x);
            if (fits && (best < 0 || Math.abs(ex - x) < Math.abs(mValues.get(best).getX() - x))) {
                best = i;
            }
        }
        return best;
    }

    public boolean isVisible() {
        return visible;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public int getColor() {
        return colors.isEmpty() ? Color.BLACK : colors.get(0);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.BLACK : colors.get(Math.abs(index) % colors.size());
    }

    /** One colour. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public int getHighLightColor() {
        return highlightColor;
    }

    public Shader getShader(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, float[] pts, int from, Shader.TileMode tile) {
        return null;
    }

    public boolean isGradientEnabled() {
        return false;
    }
}
