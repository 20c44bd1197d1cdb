/*
 * Parses a reply whose data is a top-level JSON array into a list of BpRecord using fastjson.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.procotolmanager.BaseJSONArrayResponse;

import java.util.List;

import org.json.JSONArray;

/**
 * GetBpHeRecordsResponse
 *
 */

public class GetBpHeRecordsResponse extends BaseJSONArrayResponse {

    /**
     * Stays null if the array is null or fails to parse, since the exception is caught and
     * ignored. An empty array gives an empty list instead.
     */
    public List<BpRecord> mBpRecords;

    @Override
    protected void parseJsonData(JSONArray jsonArray) throws ProtocolException {

        if (jsonArray != null && !jsonArray.toString().isEmpty()) {

            try {

                mBpRecords = JSON.parseArray(jsonArray.toString(),BpRecord.class);
            } catch (Exception e) {
            }
        }
    }
}
