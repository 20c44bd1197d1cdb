package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepState;

import java.util.Comparator;

/**
 * Newest measurement time first. Any null state or time, as well as equal times, returns 1.
 */
public class StepStateComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        StepState state1 = (StepState) lhs;
        StepState state2 = (StepState) rhs;
        return compareByMeasurementTime(state1, state2);
    }

    public int compareByMeasurementTime(StepState state1, StepState state2) {
        if((state1 != null && state2 != null) && (state1.getMeasurementTime_Date() != null && state2.getMeasurementTime_Date() != null)){
            return state1.getMeasurementTime_Date().after(state2.getMeasurementTime_Date()) ? -1 : 1;
        } else {
            return 1;
        }
    }
}
