/*
 * Holds one blood pressure measurement: systolic, diastolic and the time it was taken. setValues
 * assigns all three and returns this, so creating and filling can be chained.
 */
package gz.calrovia.weidong.ui.chart.bloodpressure.reading;

import java.util.Date;

public class BloodPressureReading {
    private int systolic;
    private int diastolic;

    private Date measuredAt;

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public Date getMeasuredAt() {
        return measuredAt;
    }

    public BloodPressureReading setValues(int systolic, int diastolic, Date measuredAt) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.measuredAt = measuredAt;
        return this;
    }
}
