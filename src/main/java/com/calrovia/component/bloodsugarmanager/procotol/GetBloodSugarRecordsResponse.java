/*
 * Turns the data array of a records reply into a list of BloodSugarRecord using fastjson.
 */
package com.calrovia.component.bloodsugarmanager.procotol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.component.bloodsugarmanager.procotolmanager.BaseJSONArrayResponse;

import java.util.List;

import org.json.JSONArray;

public class GetBloodSugarRecordsResponse extends BaseJSONArrayResponse {

    public List<BloodSugarRecord> mBsRecords;

    @Override
    protected void parseJsonData(JSONArray dataArray) throws ProtocolException {
        // mBsRecords stays null if no array is passed; an empty array such as [] gives an empty
        // list.
        if (dataArray!=null && !dataArray.toString().isEmpty() ){
            mBsRecords = JSON.parseArray(dataArray.toString(),BloodSugarRecord.class);
        }
    }
}
