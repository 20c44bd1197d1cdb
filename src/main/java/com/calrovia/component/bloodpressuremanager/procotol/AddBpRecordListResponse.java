/*
 * Parses the reply to a bulk upload. It reads the addResults array from the JSON data and maps it
 * with fastjson into a list of BpRecordResponseItem, which a getter exposes.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecordResponseItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AddBpRecordListResponse
 *
 */

public class AddBpRecordListResponse extends BaseLSJsonResponse {


    /**
     * Stays null when the data is null, has no addResults array, or fails to parse, so callers
     * must check for null.
     */
    private List<BpRecordResponseItem> mBpRecordResponseItemList;
    
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        if (jsonData != null) {

            JSONArray jsArray = jsonData.optJSONArray("addResults");

            if (jsArray != null) {

                try {

                    // The org.json array is turned back into text so that fastjson can bind each
                    // object to BpRecordResponseItem by field name.
                    mBpRecordResponseItemList = JSON.parseArray(jsArray.toString(), BpRecordResponseItem.class);
                } catch (Exception e) {
                }
            }
        }

    }

    public List<BpRecordResponseItem> getBpRecordResponseItemList() {

        return mBpRecordResponseItemList;
    }
}
