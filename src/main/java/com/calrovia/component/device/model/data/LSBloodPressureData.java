/*
 * Holds one blood-pressure reading on top of the shared LSMeasureData fields: systolic, diastolic
 * and mean pressure in the unit named by unit, an optional pulse rate and user number, and a set
 * of measurement-status flags. Each optional value has a matching have flag, and the two are set
 * independently, so a reader should check havePulseRate, haveUserNo or haveMeasurementStatus
 * before trusting the values they cover. No setter validates or converts anything.
 */
package com.calrovia.component.device.model.data;

public class LSBloodPressureData extends LSMeasureData {

	/**
	 * Java serialization compares this value when reading stored instances, so changing it makes
	 * earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -7571440540220597879L;
	/**
	 * 用户编号
	 */
	private int userNo;

	/**
	 * 血压单位{0:mmHg, 1:kPa}
	 */
	private int unit;

	/**
	 * 收缩压
	 */
	private double systolic;

	/**
	 * 舒张压
	 */
	private double diastolic;

	/**
	 * 平均值
	 */
	private double map;

	/**
	 * 是否有脉率字段
	 */
	private boolean havePulseRate;

	/**
	 * 脉率
	 */
	private double pulseRate;

	/**
	 * 是否有用户编号
	 */
	private boolean haveUserNo;

	/**
	 * 是否有测量状态
	 */
	private boolean haveMeasurementStatus;

	// 测量状态
	/**
	 * 体动
	 */
	private boolean isBodyMovement;

	/**
	 * 袖带松紧检测状态
	 */
	private boolean cuffFitDetectionStatus;

	/**
	 * 是否有心率不齐
	 */
	private boolean isIrregularPulse;

	/**
	 * 心率范围状态
	 */
	private int pulseRateRangeStatus;

	/**
	 * 测量位置是否正确
	 */
	private boolean measurementPositionStatus;

	/**
	 * Value of unit for mmHg readings; the pressures are stored as reported and are not converted
	 * when unit changes.
	 */
	public static final int UNIT_MMHG = 0;

	/**
	 * Value of unit for kPa readings; no constant here covers any other int in unit.
	 */
	public static final int UNIT_KAP = 1;

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public double getSystolic() {
		return systolic;
	}

	/**
	 * Pressures are doubles stored as given, with no check that systolic exceeds diastolic.
	 */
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

	/**
	 * A pulse rate of 0 cannot be told apart from an absent one by this field alone, so check
	 * havePulseRate.
	 */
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
	 * Because the getter is isBodyMovement and the setter is setBodyMovement, both map to one bean
	 * property, bodyMovement, even though the field itself keeps the is prefix.
	 */
	public void setBodyMovement(boolean isBodyMovement) {
		this.isBodyMovement = isBodyMovement;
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

	public void setIrregularPulse(boolean isIrregularPulse) {
		this.isIrregularPulse = isIrregularPulse;
	}

	/**
	 * The range status is an int code, and this class defines no constants for it.
	 */
	public int getPulseRateRangeStatus() {
		return pulseRateRangeStatus;
	}

	public void setPulseRateRangeStatus(int pulseRateRangeStatus) {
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
		// Appends the LSMeasureData string directly after the closing brace, with no separator
		// between them.
		return "LBPBloodPressureData{" +
				"userNo=" + userNo +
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
				"}" + super.toString();
	}
}
