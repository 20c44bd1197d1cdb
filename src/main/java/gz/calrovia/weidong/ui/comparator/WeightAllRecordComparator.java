package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;

/**
 * Newest date first. On the same date, a record whose counterpart has a target record is placed
 * after it.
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
        if (r1.getMeasurementDate_Date().after(r2.getMeasurementDate_Date())) {
            return -1;
        } else {
            // Compares the raw measurement dates for equality while the ordering above uses the
            // Date values.
            if (r1.getMeasurementDate().equals(r2.getMeasurementDate())) {
                //如果日期相同，有目标数据的排在前面
                if(r2.getWeightTargetRecord() != null) {
                    return 1;
                } else {
                    return -1;
                }
            }
            //日期较新的排在前面
            return 1;
        }
    }
}
