/*
 * Line data set whose RECENT lookup replaces an entry with zero or negative y by a nearby positive
 * one; other roundings are unchanged.
 */
package gz.calrovia.weidong.ui.chart.dataset;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class RecentNonZeroDataSet extends LineDataSet {

    public RecentNonZeroDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getEntryIndex(float xValue, DataSet.Rounding rounding) {
        int closest = super.getEntryIndex(xValue, rounding);
        // an empty entry was hit: look around (up to 10% of the entries) for one with a positive value
        if (closest > -1 && rounding == Rounding.RECENT && mValues.get(closest).getY() <= 0) {
            // The radius is the entry count times 0.1, truncated, so 40 entries check offsets 0 to
            // 3, and offset 0 re-tests the hit itself. Both directions are tried, earlier first,
            // so the result can be a later entry; if none qualifies, the hit is kept.
            int maxOffset = (int) (mValues.size() * 0.1F);
            for (int offset = 0; offset < maxOffset; offset++) {
                int prev = closest - offset;
                if (prev >= 0 && mValues.get(prev).getY() > 0) {
                    closest = prev;
                    break;
                }
                int next = closest + offset;
                if (next < mValues.size() && mValues
                        .get(next).getY() > 0) {
                    closest = next;
                    break;
                }
            }
        }

        return closest;
    }
}
