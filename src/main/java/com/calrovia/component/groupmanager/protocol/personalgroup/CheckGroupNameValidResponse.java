/*
 * Reads the reply to the group-name check: parseJsonData copies the boolean result field into the
 * public isExist flag for callers.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 检验群名称唯一性返回数据
 * 
 *
 */
public class CheckGroupNameValidResponse extends BaseBusinessLogicResponse {

    public boolean isExist;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // optBoolean yields false when result is missing or not a boolean, so an incomplete reply
        // reads as not existing.
        isExist = json.optBoolean("result");
    }

}
