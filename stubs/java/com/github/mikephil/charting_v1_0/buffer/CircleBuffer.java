// Stand-in for MPAndroidChart 2's CircleBuffer (com.github.mikephil.charting_v1_0.buffer): entry points (x, y) for circles.
package com.github.mikephil.charting_v1_0.buffer;

import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

public class CircleBuffer extends AbstractBuffer {

    public CircleBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(ILineDataSet data) {
        index = 0;
        int size = (int) Math.ceil((mTo - mFrom) * phaseX + mFrom);
        for (int i = mFrom; i < size && index + 1 < buffer.length; i++) {
            Entry e = data.getEntryForIndex(i);
            buffer[index++] = e.getXIndex();
            buffer[index++] = e.getVal() * phaseY;
        }
    }
}
