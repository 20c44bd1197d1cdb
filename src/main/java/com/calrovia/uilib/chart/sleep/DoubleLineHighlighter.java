/*
 * Maps a touch to the segment whose rectangle spans the touch x, using the rect list the renderer
 * stored on the chart; y plays no part in the match.
 */
package com.calrovia.uilib.chart.sleep;

import android.graphics.RectF;

import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class DoubleLineHighlighter extends ChartHighlighter<DoubleLineDataProvider> {

    public DoubleLineHighlighter(DoubleLineDataProvider chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        List<RectF> rectFList = mChart.getRectFList();
        if (rectFList != null) {
            for (int i = 0; i < rectFList.size(); i++) {
                RectF rect = rectFList.get(i);
                if (isInRect(rect, x)) {
                    // The rectangle index becomes the highlight x, on data set 0, and
                    // drawHighlighted uses that x to index the rect list again.
                    Highlight high = new Highlight(i, 0);
                    high.setDraw(x, y);
                    return high;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public boolean isInRect(RectF rect, float x) {
        return x >= rect.left && x < rect.right;
    }
}
