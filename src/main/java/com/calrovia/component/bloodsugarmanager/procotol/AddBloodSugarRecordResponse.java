/*
 * Turns the data object of an add-record reply into a BloodSugarRecord with fastjson and keeps it
 * in mRecord.
 */
package com.calrovia.component.bloodsugarmanager.procotol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;

import org.json.JSONObject;

public class AddBloodSugarRecordResponse extends BaseBusinessLogicResponse{

    public BloodSugarRecord mRecord;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // mRecord stays null when no data object arrives, so readers must check it.
        if (data!=null && !data.toString().isEmpty()){
           mRecord =  JSON.parseObject(data.toString(),BloodSugarRecord.class);
        }
    }
}
