/*
 * Builds a POST request that updates an existing record. It reuses the key names from
 * AddBpRecordRequest and adds the record id.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

/**
 * UpdateBpRecordRequest
 */
public class UpdateBpRecordRequest extends BaseBusinessLogicRequest {

    public UpdateBpRecordRequest(BpRecord record) {
        if(record != null) {

            setmMethod(HTTP_POST);

            // The id names which stored record to change, so the record needs its id set before
            // this request is built.
            addStringValue(AddBpRecordRequest.ID, record.getId());
            addLongValue(AddBpRecordRequest.USER_ID, record.getUserId());  //用户id
            addIntValue(AddBpRecordRequest.SYSTOLIC_PRESSURE, record.getSystolicPressure());
            addIntValue(AddBpRecordRequest.DIASTOLIC_PRESSURE, record.getDiastolicPressure());
            addStringValue(AddBpRecordRequest.DEVICE_ID, record.getDeviceId());  //设备id
            // As in the add request, a null measurement date throws here.
            addLongValue(AddBpRecordRequest.MEASUREMENT_DATE, record.getMeasurementDate().getTime());
            addIntValue(AddBpRecordRequest.HEARTRATE, record.getHeartRate());
            // Unlike the add request, the remark is always sent, even when it is null or empty.
            addStringValue(AddBpRecordRequest.REMARK,record.getRemark());
        }
    }
}
