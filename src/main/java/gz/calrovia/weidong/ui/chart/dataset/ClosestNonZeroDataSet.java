/*
 * Line data set whose closest-entry lookup steers away from entries with zero or negative y, so
 * selecting a gap lands on a nearby real value.
 */
package gz.calrovia.weidong.ui.chart.dataset;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class ClosestNonZeroDataSet extends LineDataSet {

    public ClosestNonZeroDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getEntryIndex(float xValue, DataSet.Rounding rounding) {
        int closest = super.getEntryIndex(xValue, rounding);
        // an empty entry was hit: look around (up to 10% of the entries) for one with a positive value
        if (closest > -1 && rounding == Rounding.CLOSEST && mValues.get(closest).getY() <= 0) {
            // The search radius is 10% of the entry count, truncated: 25 entries give offsets 0
            // and 1, and fewer than 10 give no search. Earlier neighbours win ties, and with no
            // match the original index stays.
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
