package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel;

import java.util.Comparator;

/**
 * Newest measurement date first. A null item or null date always returns 1, and equal dates also
 * return 1.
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
                return r1.getMeasurementDate_Date().after(r2.getMeasurementDate_Date()) ? -1 : 1;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }
}
