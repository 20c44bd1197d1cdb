/*
 * Compares step states by measurement time, newest first, using the same has-time flags as
 * StepRecordComparator.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepState;

import java.util.Comparator;

/**
 * Newest measurement time first. Any null state or time sorts last; equal times return 0.
 */
public class StepStateComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        StepState state1 = (StepState) lhs;
        StepState state2 = (StepState) rhs;
        return compareByMeasurementTime(state1, state2);
    }

    public int compareByMeasurementTime(StepState state1, StepState state2) {
        // A state counts as dated only when it is non-null and has a time, so null states and null
        // times are treated alike.
        boolean has1 = state1 != null && state1.getMeasurementTime_Date() != null;
        boolean has2 = state2 != null && state2.getMeasurementTime_Date() != null;
        if(has1 && has2){
            return state2.getMeasurementTime_Date().compareTo(state1.getMeasurementTime_Date());
        } else if(has1 == has2){
            return 0;
        } else {
            // Exactly one side is dated here; has1 true returns -1, putting state1 first.
            return has1 ? -1 : 1;
        }
    }
}
