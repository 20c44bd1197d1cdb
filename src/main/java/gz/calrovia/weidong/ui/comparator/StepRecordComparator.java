/*
 * Compares step records by their Date measurement time; compare casts both arguments to
 * StepRecord, so nulls pass through to the null handling below.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.Comparator;

/**
 * Newest measurement time first. A null record or null time sorts after records with a time.
 */
public class StepRecordComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        StepRecord record = (StepRecord )lhs;
        StepRecord record2 = (StepRecord)rhs;
        return compareByMeasurementTime(record, record2);
    }

    public int compareByMeasurementTime(StepRecord record, StepRecord record2) {
        boolean hasTime = record != null && record.getMeasurementTime_Date() != null;
        boolean hasTime2 = record2 != null && record2.getMeasurementTime_Date() != null;
        if(hasTime && hasTime2) {
            return record2.getMeasurementTime_Date().compareTo(record.getMeasurementTime_Date());
        } else if(hasTime == hasTime2) {
            return 0;
        } else {
            return hasTime ? -1 : 1;
        }
    }
}
