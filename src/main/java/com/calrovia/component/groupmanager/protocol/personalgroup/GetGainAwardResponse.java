/*
 * Parses the prize-claim reply by giving the whole JSON object, as text, to Gson, which builds an
 * AwardInfo from the matching fields.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.AwardInfo;

import org.json.JSONObject;

/**
 * 领取赛事奖品返回数据
 * 
 *
 */
public class GetGainAwardResponse extends BaseBusinessLogicResponse{

    public AwardInfo awardInfo;
    
    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        Gson gson = new Gson();
        awardInfo = gson.fromJson(json.toString(), AwardInfo.class);
    }

}
