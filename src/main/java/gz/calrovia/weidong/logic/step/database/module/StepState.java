/*
 * Holds a state value for one user at one measurement time, keyed by an hour id string, alongside
 * a Date built from that time. The Date is built eagerly by setMeasurementTime or lazily on first
 * read. Equality follows the time string, the same rule StepRecord uses.
 */
package gz.calrovia.weidong.logic.step.database.module;

import android.text.TextUtils;

import com.calrovia.util.DateUtils2;

import java.util.Date;

public class StepState {
    private String hourId;
    private Long userId;
    private Integer state;
    private String measurementTime;
    /**
     * Cached parse of measurementTime; it stays null until it is parsed or set directly.
     */
    private Date measurementDate_Date;

    public StepState() {
    }

    /**
     * Uses the same time-only rule as StepRecord: equal non-null time strings make two states
     * equal whatever their hour id, user or state value. Otherwise the check falls back to
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StepState) {
            StepState state = (StepState) obj;
            if (getMeasurementTime() != null && state.getMeasurementTime() != null) {
                return getMeasurementTime().equals(state.getMeasurementTime());
            }
        }
        return super.equals(obj);
    }

    public StepState(String hourId) {
        this.hourId = hourId;
    }

    /**
     * Stores measurementTime without parsing it; the Date is built on the first
     * getMeasurementTime_Date call.
     */
    public StepState(String hourId, Long userId, Integer state, String measurementTime) {
        this.hourId = hourId;
        this.userId = userId;
        this.state = state;
        this.measurementTime = measurementTime;
    }

    public String getHourId() {
        return hourId;
    }

    public void setHourId(String hourId) {
        this.hourId = hourId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    public Date getMeasurementTime_Date() {
        // Parses only when a time string exists. With a null time it returns null and tries again
        // on later calls.
        if (measurementDate_Date == null && measurementTime != null) {
            measurementDate_Date = DateUtils2.parseDate(this.measurementTime);
        }
        return measurementDate_Date;
    }

    public void setMeasurementTime(String measurementTime) {
        // Cleared first so that setting a null or empty time drops the old Date instead of keeping
        // it.
        this.measurementDate_Date = null;
        this.measurementTime = measurementTime;
        if (!TextUtils.isEmpty(measurementTime)) {
            measurementDate_Date = DateUtils2.parseDate(this.measurementTime);
        }
    }

    @Override
    public String toString() {
        return "StepState{" +
                "hourId='" + hourId + '\'' +
                ", userId=" + userId +
                ", state=" + state +
                ", measurementTime='" + measurementTime + '\'' +
                ", measurementDate_Date=" + measurementDate_Date +
                '}';
    }

    public Date getMeasurementDate_Date() {
        return measurementDate_Date;
    }

    /**
     * Bypasses parsing, so getMeasurementTime_Date returns this value even if it differs from the
     * time string.
     */
    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
    }
}
