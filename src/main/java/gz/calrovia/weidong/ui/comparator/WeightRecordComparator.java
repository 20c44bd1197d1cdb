/*
 * Sorts weight records by their Date measurement date, newest first, by calling compareTo on the
 * right-hand record.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

/**
 * Newest first; equal dates return 0.
 */
public class WeightRecordComparator implements java.util.Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		WeightRecord r1 = (WeightRecord) lhs;
		WeightRecord r2 = (WeightRecord) rhs;
		return compareByDate(r1, r2);
	}

	/**
	 * Example: if r1 was measured later than r2, r2's date compared to r1's is negative, so r1
	 * sorts first.
	 */
	public int compareByDate(WeightRecord r1, WeightRecord r2) {
		// 日期较新的排在前面
		return r2.getMeasurementDate_Date().compareTo(r1.getMeasurementDate_Date());
	}
}
