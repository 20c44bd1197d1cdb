/*
 * Bundles one query result of step data: a list of StepRecord entries, a list of StepState
 * entries, and the combo count, achieved flag and Long timestamp that go with them. The pedometer
 * query callbacks deliver it whole. As a BaseRecord it reports the measurement time of its first
 * step record.
 */
package gz.calrovia.weidong.logic.step.database.module;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.List;

public class NewStepRecode extends BaseRecord {

    /**
     * Step records in the order supplied; element 0 decides getMeasurementTime.
     */
    private List<StepRecord> mList;
    private List<StepState> mStateList;
    private int mCombo;
    private boolean mAchieved;
    private String mTs;
    private String mFirstTs;
    private Long mTempTs;

    public NewStepRecode(Long tempTs, int combo, boolean achieved, List<StepState> stepStateList, List<StepRecord> stepRecordList) {
        this.mCombo = combo;
        this.mStateList = stepStateList;
        this.mList = stepRecordList;
        this.mAchieved = achieved;
        this.mTempTs = tempTs;
    }

    public NewStepRecode() {

    }

    /**
     * Sets only the two lists, so combo stays 0, achieved stays false and the Long timestamp stays
     * null until their setters run.
     */
    public NewStepRecode(List<StepRecord> stepRecordList, List<StepState> stepStateList) {
        this.mList = stepRecordList;
        this.mStateList = stepStateList;
    }


    public Long getTempTs() {
        return mTempTs;
    }

    public void setTempTs(Long tempTs) {
        this.mTempTs = tempTs;
    }

    public boolean isAchieved() {
        return mAchieved;
    }

    public void setAchieved(boolean achieved) {
        this.mAchieved = achieved;
    }

    public int getCombo() {
        return mCombo;
    }

    public void setCombo(int combo) {
        this.mCombo = combo;
    }

    public List<StepState> getStateList() {
        return mStateList;
    }

    public void setStateList(List<StepState> stateList) {
        this.mStateList = stateList;
    }

    public List<StepRecord> getList() {
        return mList;
    }


    @Override
    public String getMeasurementTime() {
        // Delegates to element 0 of mList and never looks at later records. A null list throws
        // NullPointerException, and an empty list throws IndexOutOfBoundsException.
        return mList.get(0).getMeasurementTime();
    }

    public void setList(List<StepRecord> list) {
        this.mList = list;
    }

    @Override
    public String toString() {
        return "NewStepRecode{" +
                "mCombo=" + mCombo +
                ", mAchieved=" + mAchieved +
                ", mTs='" + mTs + '\'' +
                ", mFirstTs='" + mFirstTs + '\'' +
                ", mList=" + mList +
                ", mStateList=" + mStateList +
                ", mTempTs=" + mTempTs +
                '}';
    }
}
