/*
 * Carries one blood pressure reading on top of the device address and timing fields it inherits
 * from MeasureData. The pressures, mean arterial pressure and pulse rate are doubles. Separate
 * boolean flags record which optional parts were present and which measurement-status conditions
 * were reported. Fields are set one at a time through setters with no validation or cross-field
 * checks, so a caller filling the object must keep the have-flags consistent with the values.
 * toString prints every field plus the inherited measurementTime and the feature object.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 血压数据
 */
public class BloodPressureData2 extends MeasureData {

    /**
     * Only meaningful when haveUserNo is true. setUserNo does not touch that flag, so set both
     * together.
     */
    private int userNo;
    /**
     * Kept as a raw int code. Changing it does not convert systolic, diastolic or map.
     */
    private int unit;
    private double systolic;//收缩压
    private double diastolic;//舒张压
    private double map;//MAP
    private boolean havePulseRate;//有脉率
    /**
     * The default 0.0 cannot be told apart from a real reading, so check isHavePulseRate before
     * using this value.
     */
    private double pulseRate;//脉率
    private boolean haveUserNo;//有用户编号
    /**
     * When this is false, the status fields that follow (bodyMovement through
     * measurementPositionStatus) keep their defaults of false or 0 unless a caller sets them.
     */
    private boolean haveMeasurementStatus;//是否有测量状态
    private boolean bodyMovement;//体动
    private boolean cuffFitDetectionStatus;//袖带合适状态
    private boolean irregularPulse;//是否有不规则脉搏
    /**
     * Kept as a raw int code rather than a boolean, unlike the status fields around it. Its values
     * are not interpreted in this class.
     */
    private int pulseRateRangeStatus;//脉搏率范围状态
    private boolean measurementPositionStatus;//测量位置状态是否检测
    /**
     * Starts as null. In that case string concatenation in toString prints it as the text null.
     */
    private BloodPressureFeature feature;

    public int getUserNo() {
        return userNo;
    }

    public void setHavePulseRate(boolean havePulseRate) {
        this.havePulseRate = havePulseRate;
    }

    public void setSystolic(double systolic) {
        this.systolic = systolic;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public int getUnit() {
        return unit;
    }

    public void setHaveUserNo(boolean haveUserNo) {
        this.haveUserNo = haveUserNo;
    }

    public void setDiastolic(double diastolic) {
        this.diastolic = diastolic;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getSystolic() {
        return systolic;
    }

    public void setHaveMeasurementStatus(boolean haveMeasurementStatus) {
        this.haveMeasurementStatus = haveMeasurementStatus;
    }

    public void setMap(double map) {
        this.map = map;
    }

    public void setPulseRateRangeStatus(int pulseRateRangeStatus) {
        this.pulseRateRangeStatus = pulseRateRangeStatus;
    }

    public double getDiastolic() {
        return diastolic;
    }

    public void setBodyMovement(boolean bodyMovement) {
        this.bodyMovement = bodyMovement;
    }

    public void setPulseRate(double pulseRate) {
        this.pulseRate = pulseRate;
    }

    public double getMap() {
        return map;
    }

    public void setCuffFitDetectionStatus(boolean cuffFitDetectionStatus) {
        this.cuffFitDetectionStatus = cuffFitDetectionStatus;
    }

    public boolean isHavePulseRate() {
        return havePulseRate;
    }

    public void setIrregularPulse(boolean irregularPulse) {
        this.irregularPulse = irregularPulse;
    }

    public double getPulseRate() {
        return pulseRate;
    }

    public void setMeasurementPositionStatus(boolean measurementPositionStatus) {
        this.measurementPositionStatus = measurementPositionStatus;
    }

    public boolean isHaveUserNo() {
        return haveUserNo;
    }

    public boolean isHaveMeasurementStatus() {
        return haveMeasurementStatus;
    }

    public boolean isBodyMovement() {
        return bodyMovement;
    }

    public boolean isCuffFitDetectionStatus() {
        return cuffFitDetectionStatus;
    }

    public boolean isIrregularPulse() {
        return irregularPulse;
    }

    public int getPulseRateRangeStatus() {
        return pulseRateRangeStatus;
    }

    public boolean isMeasurementPositionStatus() {
        return measurementPositionStatus;
    }

    @Override
    public String toString() {
        // Does not call super.toString(). It includes measurementTime from the parent but leaves
        // out deviceAddress, gmtOffset and timeData.
        return "LBPBloodPressureData{" +
                "userNo=" + userNo +
                ", measurementTime=" + measurementTime +
                ", unit=" + unit +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", MAP=" + map +
                ", havePulseRate=" + havePulseRate +
                ", pulseRate=" + pulseRate +
                ", haveUserNo=" + haveUserNo +
                ", haveMeasurementStatus=" + haveMeasurementStatus +
                ", isBodyMovement=" + bodyMovement +
                ", cuffFitDetectionStatus=" + cuffFitDetectionStatus +
                ", isIrregularPulse=" + irregularPulse +
                ", pulseRateRangeStatus=" + pulseRateRangeStatus +
                ", measurementPositionStatus=" + measurementPositionStatus +
                ", feature=" + feature +
                '}';
    }

}
