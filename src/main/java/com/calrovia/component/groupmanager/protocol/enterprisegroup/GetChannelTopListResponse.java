/*
 * Fills list from the rankList array of the reply's data, one TopListInfo per entry, in the
 * array's order.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.TopListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ranking of a channel (sub-group) of an enterprise group.
 */
public class GetChannelTopListResponse extends BaseBusinessLogicResponse {

    public ArrayList<TopListInfo> list = new ArrayList<TopListInfo>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null data object, a missing rankList, a non-object entry or a null parse result each
        // just yields fewer items, so list may stay empty.
        JSONArray array = jsonData == null ? null : jsonData.optJSONArray("rankList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            TopListInfo info = item == null ? null : TopListInfo.parseFromJson(item);
            if (info != null) {
                list.add(info);
            }
        }
    }
}
