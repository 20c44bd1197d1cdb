/*
 * Shapes step data for display. The outer model holds a combo count and a list of items, and each
 * item pairs one StepRecord with its StepState. Both levels take their measurement time from a
 * StepRecord, the outer one through its first item. Each item also caches a Date parsed with
 * DateUtils2's default format.
 */
package gz.calrovia.weidong.logic.step.database.module;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;
import java.util.List;

public class StepRecordUIModel extends BaseRecord {

    private List<StepRecordItemUIModel> mStepRecordItemList;
    private int mCombo;
    public StepRecordUIModel() {

    }

    /**
     * Reads the first item's record. It throws if the item list is null or empty, or if that first
     * item has no record.
     */
    @Override
    public String getMeasurementTime() {
        return mStepRecordItemList.get(0).getStepRecord().getMeasurementTime();
    }

    public List<StepRecordItemUIModel> getStepRecordItemList() {
        return mStepRecordItemList;
    }

    public void setStepRecordItemList(List<StepRecordItemUIModel> stepRecordItemList) {
        this.mStepRecordItemList = stepRecordItemList;
    }


    public int getCombo() {
        return mCombo;
    }

    public void setCombo(int combo) {
        this.mCombo = combo;
    }


    @Override
    public String toString() {
        return "StepRecordUIModel{" +
                "mCombo=" + mCombo +
                ", mStepRecordItemList=" + mStepRecordItemList +
                '}';
    }

    public static class StepRecordItemUIModel extends BaseRecord {
        private StepRecord mStepRecord;
        private StepState mStepState;
        /**
         * Per-item Date cache filled by getMeasurementDate_Date. setStepRecord does not clear it,
         * so once filled it keeps the date parsed from the earlier record.
         */
        private Date measurementDate_Date;

        public StepRecordItemUIModel() {
        }

        @Override
        public String toString() {
            return "StepRecordItemUIModel{" +
                    "mStepRecord=" + mStepRecord +
                    ", mStepState=" + mStepState +
                    '}';
        }

        public StepRecordItemUIModel(StepRecord stepRecord, StepState stepState) {
            this.mStepRecord = stepRecord;
            this.mStepState = stepState;
        }

        public StepState getStepState() {
            return mStepState;
        }

        public void setStepState(StepState stepState) {
            this.mStepState = stepState;
        }

        public StepRecord getStepRecord() {
            return mStepRecord;
        }

        public void setStepRecord(StepRecord stepRecord) {
            this.mStepRecord = stepRecord;
        }

        @Override
        public String getMeasurementTime() {
            // Throws NullPointerException on an item built with the no-argument constructor until
            // setStepRecord supplies a record.
            return mStepRecord.getMeasurementTime();
        }

        public Date getMeasurementDate_Date() {
            // Skips parsing while the record's time is null. The call then returns null and tries
            // again on the next call.
            if (measurementDate_Date == null && getMeasurementTime() != null) {
                this.measurementDate_Date = DateUtils2.parseDateWithFormat(DateUtils2.getDefaultFormat(), getMeasurementTime());
            }
            return measurementDate_Date;
        }
    }

}
