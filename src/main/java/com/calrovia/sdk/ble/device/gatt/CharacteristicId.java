package com.calrovia.sdk.ble.device.gatt;

/**
 * Pairs each name with a 16-bit GATT code; the code field has no getter, so it is not readable
 * outside the enum.
 */
public enum CharacteristicId {

	Unknown(0x0000),
	// device info service
	DeviceInfo(0x180a),
	// weight scale feature
	WeightScaleFeature(0x2a9e),
	// body composition feature
	BodyCompositionFeature(0x2a9b),
	// blood pressure feature
	BloodPressureFeature(0x2a49),

	// Services
	UserInfo(0x181c),

	DeviceBattery(0x180f),

	DeviceTime(0x1805);

	private int code;

	private CharacteristicId(int code) {
		this.code = code;
	}

}
