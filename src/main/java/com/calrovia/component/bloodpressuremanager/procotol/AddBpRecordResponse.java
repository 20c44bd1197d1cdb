/*
 * Parses the reply to a single add into a BpRecord with fastjson and stores it in the public
 * mBpRecord field.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import org.json.JSONObject;

/**
 * AddBpRecordResponse
 *
 */

public class AddBpRecordResponse extends BaseBusinessLogicResponse {

    /**
     * Stays null when the data is null or cannot be parsed, because the parse exception is caught
     * and ignored.
     */
    public BpRecord mBpRecord;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        if (jsonData != null && !jsonData.toString().isEmpty()) {

            try {

                mBpRecord = JSON.parseObject(jsonData.toString(),BpRecord.class);
            } catch (Exception e) {
            }
        }
    }
}
