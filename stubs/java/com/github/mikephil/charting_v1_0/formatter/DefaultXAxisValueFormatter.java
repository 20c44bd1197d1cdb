// Stand-in for MPAndroidChart 2's DefaultXAxisValueFormatter (com.github.mikephil.charting_v1_0.formatter): the label as it is.
package com.github.mikephil.charting_v1_0.formatter;

import com.github.mikephil.charting_v1_0.utils.ViewPortHandler;

public class DefaultXAxisValueFormatter implements XAxisValueFormatter {
    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
        return original;
    }
}
