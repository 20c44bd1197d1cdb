/*
 * Parses a day-ranking page by turning the whole reply object back into text and passing it to
 * Gson, which fills GroupRankPageInfo by matching field names.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;

import org.json.JSONObject;

/**
 * 获取天排行分页接口
 * 
 *
 */
public class GetDayRankPageResponse extends BaseBusinessLogicResponse {

    // 天类型
    public static final int TYPE = 1;
    /**
     * Holds the parsed page; it stays null until parseJsonData runs.
     */
    public GroupRankPageInfo mGroupRankPageInfo;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        Gson gson = new Gson();
        mGroupRankPageInfo = gson.fromJson(json.toString(), GroupRankPageInfo.class);
    }

}
