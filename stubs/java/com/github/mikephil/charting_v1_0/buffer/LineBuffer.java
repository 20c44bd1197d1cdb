// Stand-in for MPAndroidChart 2's LineBuffer (com.github.mikephil.charting_v1_0.buffer): line segments (x1, y1, x2, y2)
// between neighbouring entries.
package com.github.mikephil.charting_v1_0.buffer;

import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

public class LineBuffer extends AbstractBuffer {

    public LineBuffer(int size) {
        super(size < 4 ? 4 : size);
    }

    @Override
    public void feed(ILineDataSet data) {
        index = 0;
        int size = (int) Math.ceil((mTo - mFrom) * phaseX + mFrom);
        for (int i = mFrom + 1; i < size && index + 3 < buffer.length; i++) {
            Entry prev = data.getEntryForIndex(i - 1);
            Entry cur = data.getEntryForIndex(i);
            buffer[index++] = prev.getXIndex();
            buffer[index++] = prev.getVal() * phaseY;
            buffer[index++] = cur.getXIndex();
            buffer[index++] = cur.getVal() * phaseY;
        }
    }

    /** A copy with the same values and limits. */
    public LineBuffer copy() {
        LineBuffer copy = new LineBuffer(buffer.length);
        System.arraycopy(buffer, 0, copy.buffer, 0, buffer.length);
        copy.index = index;
        copy.mFrom = mFrom;
        copy.mTo = mTo;
        copy.phaseX = phaseX;
        copy.phaseY = phaseY;
        return copy;
    }
}
