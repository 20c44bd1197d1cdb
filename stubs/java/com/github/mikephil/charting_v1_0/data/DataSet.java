// Stand-in for MPAndroidChart 2's DataSet (com.github.mikephil.charting_v1_0.data): a labelled list of entries
// with colours and the y axis it belongs to.
package com.github.mikephil.charting_v1_0.data;

import android.graphics.Color;

import com.github.mikephil.charting_v1_0.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    protected List<T> entries;
    protected String label;
    protected int[] colors = {Color.rgb(140, 234, 255)};
    protected float[] colorPositions;
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected boolean visible = true;
    protected boolean highlightEnabled = true;
    protected int highlightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The entry at the x index, or the nearest one in the rounding direction. */
    public T getEntryForXIndex(int xIndex, Rounding rounding) {
        T best = null;
        for (T e : entries) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
            if (rounding == Rounding.DOWN && e.getXIndex() < xIndex
                    && (best == null || e.getXIndex() > best.getXIndex())) {
                best = e;
            } else if (rounding == Rounding.UP && e.getXIndex() > xIndex
                    && (best == null || e.getXIndex() < best.getXIndex())) {
                best = e;
            } else if (rounding == Rounding.CLOSEST
                    && (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex))) {
                best = e;
            }
        }
        return best;
    }

    public T getEntryForXIndex(int xIndex) {
        return getEntryForXIndex(xIndex, Rounding.CLOSEST);
    }

    public int getEntryIndex(Entry e) {
        return entries.indexOf(e);
    }

    /** The value at the x index, NaN when there is none. */
    public float getYValForXIndex(int xIndex) {
        for (T e : entries) {
            if (e.getXIndex() == xIndex) {
                return e.getVal();
            }
        }
        return Float.NaN;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    /** Sets one colour. */
    public void setColor(int color) {
        colors = new int[]{color};
    }

    /** Sets the colours (per entry, or the stops of a gradient). */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** Sets the stop positions of the colours (0 to 1). */
    public void setColorPositions(float[] positions) {
        this.colorPositions = positions;
    }

    public int[] getColorArray() {
        return colors;
    }

    public float[] getColorPositions() {
        return colorPositions;
    }

    public int getColor() {
        return colors.length == 0 ? Color.BLACK : colors[0];
    }

    public int getColor(int index) {
        // Negative indices and an empty array are handled here, with the absolute value and black,
        // where the library's plain modulo lookup fails.
        return colors.length == 0 ? Color.BLACK : colors[Math.abs(index) % colors.length];
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public boolean isVisible() {
        // Always true in this stub, which has no setter, unlike the library's DataSet, where
        // setVisible can hide the set.
        return visible;
    }

    public int getHighlightColor() {
        return highlightColor;
    }
}
