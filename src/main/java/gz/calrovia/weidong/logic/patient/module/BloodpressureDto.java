/*
 * Carries one blood pressure reading as two integer pressures and the Date it was measured,
 * implementing LSJSONSerializable. Its no-argument constructor and setters let it be filled field
 * by field.
 */
package gz.calrovia.weidong.logic.patient.module;

import com.calrovia.component.devicemanager.net.bean.LSJSONSerializable;
import java.util.Date;

/**
 * The latest blood pressure of a patient: systolic (sp) and diastolic (dp) pressure.
 */
public class BloodpressureDto implements LSJSONSerializable {

    /**
     * The pressures are primitive ints, so a DTO built empty reads 0 and 0 rather than null until
     * they are set.
     */
    private int sp;
    private int dp;
    /**
     * Null unless set or passed in. The getter and setter hand over the same Date object, so
     * changing it afterwards changes this reading.
     */
    private Date measurementDate;

    public BloodpressureDto() {
    }

    public BloodpressureDto(int sp, int dp, Date measurementDate) {
        this.sp = sp;
        this.dp = dp;
        this.measurementDate = measurementDate;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getDp() {
        return dp;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }
}
