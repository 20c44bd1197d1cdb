/*
 * Builds a POST request that adds one blood sugar record by copying each field of the record into
 * a named request parameter.
 */
package com.calrovia.component.bloodsugarmanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;

public class AddBloodSugarRecordRequest extends BaseBusinessLogicRequest{
    private static final String USER_ID = "userId";
    private static final String DEVICE_ID = "deviceId";
    private static final String MEASUREMENT_DATE = "measurementDate";
    private static final String GLUCOSE_CONCENTRATION = "glucoseConcentration";
    private static final String MEAL_PEROID = "mealPeroid";
    private static final String MEMO = "memo";

    /**
     * With a null record nothing is set here, so the request keeps whatever method and parameters
     * the base constructor gives it.
     */
    public AddBloodSugarRecordRequest(BloodSugarRecord bsRecord) {
        super();
        if (bsRecord!=null){
            setmMethod(HTTP_POST);
            addLongValue(USER_ID,bsRecord.getUserId());
            // The measurement date is sent as the long value from its getTime(), not as formatted
            // text.
            addLongValue(MEASUREMENT_DATE,bsRecord.getMeasurementDate().getTime());
            addDoubleValue(GLUCOSE_CONCENTRATION,bsRecord.getGlucoseConcentration());
            addIntValue(MEAL_PEROID,bsRecord.getMealPeroid());
            addStringValue(DEVICE_ID,bsRecord.getDeviceId());
            addStringValue(MEMO,bsRecord.getMemo());

        }
    }
}
