/*
 * Pins HideZeroKiloFormatter's label rules: no label for zero or below, whole numbers under a
 * thousand, and thousands shown as a count with K, with a fractional count rounded to the next
 * whole number.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting_v1_0.components.YAxis;

import org.junit.Test;

/** The step and sleep history charts' left-axis labels. */
public class HideZeroKiloFormatterTest {

    private final HideZeroKiloFormatter formatter = new HideZeroKiloFormatter();
    private final YAxis axis = new YAxis(YAxis.AxisDependency.LEFT);

    @Test
    public void zeroAndNegativeValuesHaveNoLabel() {
        assertEquals("", formatter.getFormattedValue(0f, axis));
        assertEquals("", formatter.getFormattedValue(-20f, axis));
    }

    @Test
    public void valuesBelowAThousandShowAsWholeNumbers() {
        assertEquals("800", formatter.getFormattedValue(800f, axis));
    }

    @Test
    public void thousandsShowAsKRoundedUp() {
        // 2500 is 2.5 thousand, which shows as 3K rather than 2K.
        assertEquals("3K", formatter.getFormattedValue(2500f, axis));
    }

    @Test
    public void exactThousandsShowTheirOwnK() {
        // 2000 is exactly 2 thousand, so there is no fraction to round and the label stays 2K.
        assertEquals("2K", formatter.getFormattedValue(2000f, axis));
    }
}
