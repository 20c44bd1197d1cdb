/*
 * Builds a POST request that adds one blood-pressure record. It sends the user id, both pressures,
 * the device id, the measurement time and the heart rate, plus the remark when it has text. The
 * public key constants are reused by UpdateBpRecordRequest.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import android.text.TextUtils;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

/**
 * AddBpRecordRequest
 */
public class AddBpRecordRequest extends BaseBusinessLogicRequest {


    public static final String USER_ID = "userId";
    public static final String SYSTOLIC_PRESSURE = "systolicPressure";
    /**
     * Not used in this class. UpdateBpRecordRequest sends it.
     */
    public static final String ID = "id";
    public static final String DIASTOLIC_PRESSURE = "diastolicPressure";
    public static final String DEVICE_ID = "deviceId";
    public static final String MEASUREMENT_DATE = "measurementDate";
    public static final String HEARTRATE = "heartRate";
    public static final String REMARK = "remark";

    public AddBpRecordRequest(BpRecord record) {

        // A null record leaves the request with no method and no values.
        if(record != null){

            setmMethod(HTTP_POST);

            addLongValue(USER_ID, record.getUserId());  //用户id
            addIntValue(SYSTOLIC_PRESSURE, record.getSystolicPressure());
            addIntValue(DIASTOLIC_PRESSURE, record.getDiastolicPressure());
            addStringValue(DEVICE_ID, record.getDeviceId());  //设备id
            // Sent as epoch milliseconds. A null measurement date throws here.
            addLongValue(MEASUREMENT_DATE, record.getMeasurementDate().getTime());
            addIntValue(HEARTRATE, record.getHeartRate());
            // A null or empty remark is left out entirely rather than sent blank.
            if (!TextUtils.isEmpty(record.getRemark())) {
                addStringValue(REMARK,record.getRemark());
            }
        }
    }
}
