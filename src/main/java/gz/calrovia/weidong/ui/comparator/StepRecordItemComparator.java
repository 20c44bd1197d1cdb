/*
 * Compares step record UI items by their Date measurement date, newest first, and handles nulls by
 * subtracting 0/1 flags instead of branching.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel;

import java.util.Comparator;

/**
 * Newest measurement date first. Items with a null date follow dated items, null items come last,
 * and equal dates return 0.
 */
public class StepRecordItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        StepRecordUIModel.StepRecordItemUIModel r1 = (StepRecordUIModel.StepRecordItemUIModel) lhs;
        StepRecordUIModel.StepRecordItemUIModel r2 = (StepRecordUIModel.StepRecordItemUIModel) rhs;
        return compareByMeasurementDate(r1, r2);
    }

    public int compareByMeasurementDate(StepRecordUIModel.StepRecordItemUIModel r1, StepRecordUIModel.StepRecordItemUIModel r2) {
        if (r1 != null && r2 != null) {
            if (r1.getMeasurementDate_Date() != null && r2.getMeasurementDate_Date() != null) {
                return r2.getMeasurementDate_Date().compareTo(r1.getMeasurementDate_Date());
            } else {
                // Each null date scores 1: r1 undated and r2 dated gives 1 - 0 = 1, so r1 sorts
                // after; both undated give 0.
                return (r1.getMeasurementDate_Date() == null ? 1 : 0) - (r2.getMeasurementDate_Date() == null ? 1 : 0);
            }
        } else {
            // Null items are scored the same way: r1 null and r2 present gives 1, so r1 sorts
            // after; both null give 0.
            return (r1 == null ? 1 : 0) - (r2 == null ? 1 : 0);
        }
    }
}
