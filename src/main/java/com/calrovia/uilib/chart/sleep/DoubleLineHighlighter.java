package com.calrovia.uilib.chart.sleep;

import android.graphics.RectF;

import com.github.mikephil.charting.c.b;
import com.github.mikephil.charting.c.d;

import java.util.List;

/**
 * Picks the segment under a touch by its x position only; y plays no part in the choice.
 */
public class DoubleLineHighlighter extends b<DoubleLineDataProvider> {

    public DoubleLineHighlighter(DoubleLineDataProvider chart) {
        super(chart);
    }

    @Override
    public d a(float x, float y) {
        List<RectF> rectFList = a.getRectFList();
        // Before the first draw the list is null, and no highlight is returned.
        if (rectFList != null) {
            for (int i = 0; i < rectFList.size(); i++) {
                RectF rect = rectFList.get(i);
                if (isInRect(rect, x)) {
                    d high = new d(i, 0);
                    high.a(x, y);
                    return high;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public boolean isInRect(RectF rect, float x) {
        // Neighbouring rectangles share edges. The left edge counts as inside and the right edge
        // does not, so any x falls in at most one segment.
        return x >= rect.left && x < rect.right;
    }
}
