package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.Comparator;

/**
 * Newest measurement time first. A null record or null time returns 1, so that pair's order
 * depends on argument order.
 */
public class StepRecordComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        StepRecord record = (StepRecord )lhs;
        StepRecord record2 = (StepRecord)rhs;
        return compareByMeasurementTime(record, record2);
    }

    public int compareByMeasurementTime(StepRecord record, StepRecord record2) {
        if(record != null && record2 != null) {
            if(record.getMeasurementTime_Date() != null && record2.getMeasurementTime_Date() != null) {
                return record.getMeasurementTime_Date().after(record2.getMeasurementTime_Date()) ? -1 : 1;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }
}
