/*
 * Fills list from the thumbList array of the reply's data, using Gson to map each entry onto a
 * TopListThumbInfo by matching JSON keys to the userId, nickName and headImg fields.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The members who liked a ranking entry.
 */
public class GetThumbListResponse extends BaseBusinessLogicResponse {

    public ArrayList<TopListThumbInfo> list = new ArrayList<TopListThumbInfo>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        JSONArray array = jsonData == null ? null : jsonData.optJSONArray("thumbList");
        if (array != null) {
            // Replaces the initial empty list rather than adding to it; without thumbList, the
            // empty list stays.
            list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<TopListThumbInfo>>() {
            }.getType());
        }
    }
}
