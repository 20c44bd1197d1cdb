/*
 * Blood pressure reading built on MeasureData. It holds systolic, diastolic and map values in a
 * chosen unit, an optional pulse rate, a user number, a set of boolean measurement-status flags
 * and a pulse-range status. Each field is a plain slot written and read through its own setter and
 * getter, with no checks or links between them, so this class only records the have* flags and
 * never applies them. toString prints every field together with the inherited measurement time.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

public class BloodPressureData extends MeasureData {
    /**
     * Unit the pressure numbers are expressed in; the class stores values as given and does no
     * conversion between MmHg and KPa.
     */
    public enum BloodPressureUnit {
        MmHg, KPa;
    }

    public enum PulseRateRangeStatus {
        WithinRange, Morethan, Below
    }

    /**
     * Defaults to 0 and is set independently of haveUserNo; nothing in this class ties the two
     * together.
     */
    private int userNo;
    /**
     * Null until setUnit is called, in which case toString prints null.
     */
    private BloodPressureUnit unit;
    private double systolic;
    private double diastolic;
    private double map;
    /**
     * Independent of pulseRate: setting one does not change the other, so callers must keep them
     * consistent.
     */
    private boolean havePulseRate;
    private double pulseRate;

    private boolean haveUserNo;
    private boolean haveMeasurementStatus;
    private boolean isBodyMovement;//体动
    private boolean cuffFitDetectionStatus;//袖口适配检测
    private boolean isIrregularPulse;//心跳不规则检测标志
    /**
     * Null until setPulseRateRangeStatus runs, which toString then prints as null.
     */
    private PulseRateRangeStatus pulseRateRangeStatus;//脉率状态:正常；高；低
    private boolean measurementPositionStatus;//测量体位标志

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public BloodPressureUnit getUnit() {
        return unit;
    }

    public void setUnit(BloodPressureUnit unit) {
        this.unit = unit;
    }

    public double getSystolic() {
        return systolic;
    }

    public void setSystolic(double systolic) {
        this.systolic = systolic;
    }

    public double getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(double diastolic) {
        this.diastolic = diastolic;
    }

    public double getMap() {
        return map;
    }

    public void setMap(double map) {
        this.map = map;
    }

    public boolean isHavePulseRate() {
        return havePulseRate;
    }

    public void setHavePulseRate(boolean havePulseRate) {
        this.havePulseRate = havePulseRate;
    }

    public double getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(double pulseRate) {
        this.pulseRate = pulseRate;
    }

    public boolean isHaveUserNo() {
        return haveUserNo;
    }

    public void setHaveUserNo(boolean haveUserNo) {
        this.haveUserNo = haveUserNo;
    }

    public boolean isHaveMeasurementStatus() {
        return haveMeasurementStatus;
    }

    public void setHaveMeasurementStatus(boolean haveMeasurementStatus) {
        this.haveMeasurementStatus = haveMeasurementStatus;
    }

    public boolean isBodyMovement() {
        return isBodyMovement;
    }

    /**
     * The field keeps the is prefix while the accessor pair is isBodyMovement/setBodyMovement,
     * following JavaBean boolean naming.
     */
    public void setBodyMovement(boolean bodyMovement) {
        isBodyMovement = bodyMovement;
    }

    public boolean isCuffFitDetectionStatus() {
        return cuffFitDetectionStatus;
    }

    public void setCuffFitDetectionStatus(boolean cuffFitDetectionStatus) {
        this.cuffFitDetectionStatus = cuffFitDetectionStatus;
    }

    public boolean isIrregularPulse() {
        return isIrregularPulse;
    }

    public void setIrregularPulse(boolean irregularPulse) {
        isIrregularPulse = irregularPulse;
    }

    public PulseRateRangeStatus getPulseRateRangeStatus() {
        return pulseRateRangeStatus;
    }

    public void setPulseRateRangeStatus(PulseRateRangeStatus pulseRateRangeStatus) {
        this.pulseRateRangeStatus = pulseRateRangeStatus;
    }

    public boolean isMeasurementPositionStatus() {
        return measurementPositionStatus;
    }

    public void setMeasurementPositionStatus(boolean measurementPositionStatus) {
        this.measurementPositionStatus = measurementPositionStatus;
    }


    @Override
    public String toString() {
        // formatDate is applied to the inherited measurementTime, so both the raw value and its
        // formatted form appear.
        return "BloodPressureData{" +
                "userNo=" + userNo +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                ", unit=" + unit +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", map=" + map +
                ", havePulseRate=" + havePulseRate +
                ", pulseRate=" + pulseRate +
                ", haveUserNo=" + haveUserNo +
                ", haveMeasurementStatus=" + haveMeasurementStatus +
                ", isBodyMovement=" + isBodyMovement +
                ", cuffFitDetectionStatus=" + cuffFitDetectionStatus +
                ", isIrregularPulse=" + isIrregularPulse +
                ", pulseRateRangeStatus=" + pulseRateRangeStatus +
                ", measurementPositionStatus=" + measurementPositionStatus +
                '}';
    }
}
