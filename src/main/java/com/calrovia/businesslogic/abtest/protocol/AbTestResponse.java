/*
 * Holds the A/B test payload from the server response. The whole parsed JSON object is kept as the
 * data. A null object leaves it null, which AbTestManage treats as no data and answers from its
 * cache.
 */
package com.calrovia.businesslogic.abtest.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class AbTestResponse extends BaseBusinessLogicResponse {

    private JSONObject mABTestData;

    public JSONObject getABTestData() {
        return mABTestData;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (jsonObject != null) {
            mABTestData = jsonObject;
        }

    }


}
