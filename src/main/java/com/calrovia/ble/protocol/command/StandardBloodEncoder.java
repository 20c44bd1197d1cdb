/*
 * Decodes blood pressure measurements and blood pressure feature flags, and hands every other
 * package type to the DeviceInfoMapper it extends. Both codes are added on top of the parent's
 * table. parse dispatches on the first map's package type and stores a BloodPressureData2 or a
 * BloodPressureFeature as the packet data.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.BloodPressureData2;
import com.calrovia.ble.protocol.healthdata.BloodPressureFeature;
import com.calrovia.ble.protocol.healthdata.CurrentTimeData;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.utils.TimeUtils;

import java.util.List;
import java.util.Map;

class StandardBloodEncoder extends DeviceInfoMapper{

	@Override
	protected void fillCommandCodes(Map<CommandType, Integer> commandCodes) {
		// The parent's codes go in first and these two are added alongside them; 0x2A35 and 0x2a49
		// are the same values parse compares against.
		super.fillCommandCodes(commandCodes);
		commandCodes.put(CommandType.BloodPressureData, 0x2A35);
		commandCodes.put(CommandType.BloodPressureFeature, 0x2a49);
	}

	@Override
	public PacketData parse(List<Map<String, Object>> commandInfoList) {
		// Prints the whole incoming list to standard output on every call, null included.
		System.out.println("blood pressure data map >> "+commandInfoList);
		PacketData packetData = new PacketData();
		if (commandInfoList == null || commandInfoList.isEmpty()) {
			packetData.setPacketStatus(PacketStatus.Error);
		}else{
			packetData.setPacketStatus(PacketStatus.Perfect);
			int packageType = ((Integer) commandInfoList.get(0).get("packageType")).intValue();
			packetData.setPackageType(packageType);
			if(0x2A35 == packageType){
				this.parseBloodPressure(packetData, commandInfoList.get(0));
			}else if(0x2a49 == packageType){
				this.parseBloodPressureFeature(packetData, commandInfoList.get(0));
			}else{
				// Any package type other than the two above is delegated to the inherited
				// fillDeviceInfo with the first map.
				super.fillDeviceInfo(packetData, commandInfoList.get(0));
			}
		}
		
		return packetData;
	}

	/**
	 * Unit, the three pressures and every flag key are read unconditionally, so each must be
	 * present with the right boxed type; the pressures must be Doubles.
	 */
	private PacketData parseBloodPressure(PacketData packetData, Map<String, Object> commandInfo){
		BloodPressureData2 bloodPressureData = new BloodPressureData2();
		bloodPressureData.setUnit(((Integer) commandInfo.get("unit")).intValue());
		bloodPressureData.setSystolic(((Double) commandInfo.get("systolic")).doubleValue());
		bloodPressureData.setDiastolic(((Double) commandInfo.get("diastolic")).doubleValue());
		bloodPressureData.setMap(((Double) commandInfo.get("MAP")).doubleValue());
		
		int hasTime = ((Integer) commandInfo.get("haveDateTime")).intValue();
		boolean haveDatetime = hasTime == 1 ? true : false;
		// Date fields are read only when 'haveDateTime' is 1. The time is formatted by
		// CurrentTimeData and converted to seconds by TimeUtils, then paired with the offset from
		// TimeUtils rather than one from the device.
		if(haveDatetime){
			CurrentTimeData timeData = new CurrentTimeData();
			timeData.setYear(((Integer) commandInfo.get("year")).intValue());
			timeData.setMonth(((Integer) commandInfo.get("month")).intValue());
			timeData.setDay(((Integer) commandInfo.get("day")).intValue());
			timeData.setHour(((Integer) commandInfo.get("hour")).intValue());
			timeData.setMinute(((Integer) commandInfo.get("minute")).intValue());
			timeData.setSecond(((Integer) commandInfo.get("second")).intValue());
			bloodPressureData.setTimeData(timeData);
			bloodPressureData.setMeasurementTime(TimeUtils.parseToSeconds(timeData.formatDateTime()));
			bloodPressureData.setGmtOffset(TimeUtils.getTimeZoneOffsetSeconds());
			bloodPressureData.setTimeData(timeData);
		}
		
		// Every flag follows one rule: 1 means true and any other value, e.g. 0 or 2, means false.
		// 'pulseRate' is then read only when its flag is true.
		int havePulse = ((Integer) commandInfo.get("havePulseRate")).intValue();
		boolean hasPulse = havePulse == 1 ? true : false;
		bloodPressureData.setHavePulseRate(hasPulse);
		if(bloodPressureData.isHavePulseRate()){
			int pulseRate = ((Integer) commandInfo.get("pulseRate")).intValue();
			bloodPressureData.setPulseRate(pulseRate);
		}
		
		// 'userId' is read only when 'haveUserId' is 1, so it may be absent otherwise.
		int haveUserId = ((Integer) commandInfo.get("haveUserId")).intValue();
		boolean haveUser = haveUserId == 1 ? true : false;
		bloodPressureData.setHaveUserNo(haveUser);
		if(bloodPressureData.isHaveUserNo()){
			int userId = ((Integer) commandInfo.get("userId")).intValue();
			bloodPressureData.setUserNo(userId);
		}
		
		// Key strings here must match the map producer character for character, as with
		// 'haveMeasuremenStatus' and 'isIrregularPuls'.
		int haveMeasurementStatus = ((Integer) commandInfo.get("haveMeasuremenStatus")).intValue();
		boolean haveStatus = haveMeasurementStatus == 1 ? true : false;
		bloodPressureData.setHaveMeasurementStatus(haveStatus);
		
		int isBodyMovement = ((Integer) commandInfo.get("isBodyMovement")).intValue();
		boolean isMovement = isBodyMovement == 1 ? true : false;
		bloodPressureData.setBodyMovement(isMovement);
		
		int cuffFitStatus = ((Integer) commandInfo.get("cuffFitDetectionStatus")).intValue();
		boolean isCuffFit = cuffFitStatus == 1 ? true : false;
		bloodPressureData.setCuffFitDetectionStatus(isCuffFit);
		
		int irregularPulse = ((Integer) commandInfo.get("isIrregularPuls")).intValue();
		boolean isPulse = irregularPulse == 1 ? true : false;
		bloodPressureData.setIrregularPulse(isPulse);
		
		// Unlike the other status fields, the pulse rate range status is stored as its raw int
		// rather than as a boolean.
		bloodPressureData.setPulseRateRangeStatus(((Integer) commandInfo.get("pulseRateRangeStatus")).intValue());
		
		int positionStatus = ((Integer) commandInfo.get("measurementPositionStatus")).intValue();
		boolean isPositionStatus = positionStatus == 1 ? true : false;
		bloodPressureData.setMeasurementPositionStatus(isPositionStatus);
		
		packetData.setData(bloodPressureData);
		// parse ignores this return value; the result reaches the caller through
		// packetData.setData.
		return packetData;
	}
	
	
	/**
	 * Each of the six support flags is required and becomes true only for the value 1.
	 */
	private PacketData parseBloodPressureFeature(PacketData packetData, Map<String, Object> commandInfo){
		BloodPressureFeature bloodPressureFeature = new BloodPressureFeature();
		
		boolean isSupportBodyMovement = ((Integer) commandInfo.get("isSupportBodyMovement")).intValue() == 1 ? true : false;
		bloodPressureFeature.setSupportBodyMovement(isSupportBodyMovement);
		
		boolean isSupportCuffFit = ((Integer) commandInfo.get("isSupportCuffFit")).intValue() == 1 ? true : false;
		bloodPressureFeature.setSupportCuffFit(isSupportCuffFit);
		
		boolean isSupportIrregularPulse = ((Integer) commandInfo.get("isSupportIrregularPulse")).intValue() == 1 ? true : false;
		bloodPressureFeature.setSupportIrregularPulse(isSupportIrregularPulse);
		
		boolean isSupportPulseRateRange = ((Integer) commandInfo.get("isSupportPulseRateRange")).intValue() == 1 ? true : false;
		bloodPressureFeature.setSupportPulseRateRange(isSupportPulseRateRange);
		
		boolean isSupportMeasurementPosition = ((Integer) commandInfo.get("isSupportMeasurementPosition")).intValue() == 1 ? true : false;
		bloodPressureFeature.setSupportMeasurementPosition(isSupportMeasurementPosition);
		
		boolean isSupportMultipleBond = ((Integer) commandInfo.get("isSupportMultipleBond")).intValue() == 1 ? true : false;
		bloodPressureFeature.setSupportMultipleBond(isSupportMultipleBond);
		
		packetData.setData(bloodPressureFeature);
		return packetData;
	}
}
