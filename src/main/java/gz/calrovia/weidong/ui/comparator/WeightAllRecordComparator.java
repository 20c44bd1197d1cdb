/*
 * Orders combined weight records by measurement date, checking both the Date value and the date
 * string. Records on the same date are ordered by whether a weight target record is attached.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;

/**
 * Newest date first. On the same date, a record with a target record comes first.
 */
public class WeightAllRecordComparator implements java.util.Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        WeightAllRecord r1 = (WeightAllRecord) lhs;
        WeightAllRecord r2 = (WeightAllRecord) rhs;
        return compareByDateAndTarget(r1, r2);
    }

    public int compareByDateAndTarget(WeightAllRecord r1, WeightAllRecord r2) {
        // 先按照日期排列
        if (r1.getMeasurementDate_Date().after(r2.getMeasurementDate_Date())
                && !r1.getMeasurementDate().equals(r2.getMeasurementDate())) {
            return -1;
        } else {
            // Date strings equal: r1 with a target against r2 without returns -1; r2 with a target
            // against r1 without returns 1; both or neither give 0.
            if (r1.getMeasurementDate().equals(r2.getMeasurementDate())) {
                //如果日期相同，有目标数据的排在前面
                if(r2.getWeightTargetRecord() != null) {
                    return r1.getWeightTargetRecord() != null ? 0 : 1;
                } else {
                    return r1.getWeightTargetRecord() != null ? -1 : 0;
                }
            }
            //日期较新的排在前面
            return 1;
        }
    }
}
