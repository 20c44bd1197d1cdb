/*
 * Compares InternationalListAdapter tree nodes by startTime; compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;

import java.util.Comparator;

/**
 * Newest startTime first.
 */
public class DateDescComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        InternationalListAdapter.TreeNode ct = (InternationalListAdapter.TreeNode) lhs;
        InternationalListAdapter.TreeNode ct2 = (InternationalListAdapter.TreeNode) rhs;
        return compareByDate(ct,ct2);
    }
    public int compareByDate(InternationalListAdapter.TreeNode ct, InternationalListAdapter.TreeNode ct2) {
        // Operands are swapped so a later startTime sorts first; a null startTime on ct2 throws
        // NullPointerException.
        return ct2.startTime.compareTo(ct.startTime);
    }
}
