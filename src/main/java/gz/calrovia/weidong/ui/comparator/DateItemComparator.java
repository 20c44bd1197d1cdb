/*
 * Sorts ExpandableRecordAdapter tree nodes, the group type WeightDeleteAdapter displays, by
 * startTime.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter;

import java.util.Comparator;

/**
 * Groups ordered newest startTime first.
 */
public class DateItemComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		ExpandableRecordAdapter.TreeNode ct = (ExpandableRecordAdapter.TreeNode) lhs;
		ExpandableRecordAdapter.TreeNode ct2 = (ExpandableRecordAdapter.TreeNode) rhs;
		return compareByDate(ct,ct2);
	}
	public int compareByDate(ExpandableRecordAdapter.TreeNode ct, ExpandableRecordAdapter.TreeNode ct2) {
		// Calling compareTo on ct2 with ct reverses the natural order: a group that starts later
		// returns negative and sorts first.
		return ct2.startTime.compareTo(ct.startTime);
	}
}
