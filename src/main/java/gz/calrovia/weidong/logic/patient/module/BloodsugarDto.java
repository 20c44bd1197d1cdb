/*
 * Holds one blood-sugar reading as a plain bean: the value, a meal-period code, a level code and
 * the time it was measured. PatientInfo carries one of these next to the blood-pressure reading.
 */
package gz.calrovia.weidong.logic.patient.module;

import com.calrovia.component.devicemanager.net.bean.LSJSONSerializable;

import java.util.Date;

/**
 * <p>
 *   血糖数据
 */

public class BloodsugarDto implements LSJSONSerializable {

    /**
     * 血糖
     */
    private double bloodsugar;

    private int mealPeroid;

    private int level;


    /**
     * 测量时间
     */
    private Date measurementDate;


    public BloodsugarDto() {
    }

    /**
     * The reading arrives as an int and is widened into the double field, so this constructor
     * can't set a fractional value; setBloodsugar can.
     */
    public BloodsugarDto(int bloodsugar, int mealPeroid, int level, Date measurementDate) {
        this.bloodsugar = bloodsugar;
        this.mealPeroid = mealPeroid;
        this.level = level;
        this.measurementDate = measurementDate;
    }

    public double getBloodsugar() {
        return bloodsugar;
    }

    public void setBloodsugar(double bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    public int getMealPeroid() {
        return mealPeroid;
    }

    public void setMealPeroid(int mealPeroid) {
        this.mealPeroid = mealPeroid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }
}
