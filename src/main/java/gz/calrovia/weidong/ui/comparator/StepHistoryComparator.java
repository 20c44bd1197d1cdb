/*
 * Sorts step history records by date, newest first.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

import java.util.Comparator;

public class StepHistoryComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        StepHistoryRecord record1 = (StepHistoryRecord) lhs;
        StepHistoryRecord record2 = (StepHistoryRecord) rhs;
        return compareByDate(record1, record2);
    }

    public int compareByDate(StepHistoryRecord record1, StepHistoryRecord record2) {
        // A null date on either side returns 0, treating that pair as equal rather than moving
        // undated records to one end.
        if (record1.getDate() == null || record2.getDate() == null) {
            return 0;
        }
        // Reversed operands give descending order.
        return record2.getDate().compareTo(record1.getDate());
    }
}
