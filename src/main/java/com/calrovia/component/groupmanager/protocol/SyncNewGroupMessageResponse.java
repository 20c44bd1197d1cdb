/*
 * Turns the groupMessages array of a sync reply into GroupMessageInfo objects with Gson, gathering
 * them in a temporary list first. In strict mode only messages that pass checkDataValidity(true)
 * are appended to the result, and a difference in counts is logged; otherwise the temporary list
 * becomes the result. With no groupMessages array, the empty list made by the constructor is
 * returned.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncNewGroupMessageResponse extends BaseBusinessLogicResponse {

    private List<GroupMessageInfo> groupMessageInfoList;

    /**
     * Starting with an empty list keeps the getter from returning null when the reply lacks
     * messages.
     */
    public SyncNewGroupMessageResponse() {
        groupMessageInfoList = new ArrayList<GroupMessageInfo>();
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("KAEL", "SyncNewGroupMessageResponse parseJsonData jsonData = " + jsonData);
        JSONArray jsonArray = jsonData.optJSONArray("groupMessages");
        if (jsonArray != null) {
            List<GroupMessageInfo> tmpMessageInfoList = new ArrayList<GroupMessageInfo>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                // Unlike the query-by-timestamp reply, this parse makes no changeProperty call.
                GroupMessageInfo temp = new Gson().fromJson(jsonObject.toString(), GroupMessageInfo.class);
                if (temp != null) {
                    tmpMessageInfoList.add(temp);
                }
            }

            if (ConfigSettings.strictMode) {
                for (GroupMessageInfo groupMessageInfo : tmpMessageInfoList) {
                    if (groupMessageInfo.checkDataValidity(true)) {
                        groupMessageInfoList.add(groupMessageInfo);
                    }
                }

                // Example: ten messages parsed with two invalid leaves eight in the list and
                // triggers this log line.
                if (groupMessageInfoList.size() != tmpMessageInfoList.size()) {
                    Log.i("RONO", "===SyncNewGroupMessageResponse  parseJsonData  groupMessageInfoList数据异常 ===");
                }
            } else {
                // Non-strict mode keeps every Gson result, valid or not.
                groupMessageInfoList = tmpMessageInfoList;
            }
        }
    }

    public List<GroupMessageInfo> getGroupMessageInfoList() {
        return groupMessageInfoList;
    }

    public void setGroupMessageInfoList(List<GroupMessageInfo> groupMessageInfoList) {
        this.groupMessageInfoList = groupMessageInfoList;
    }

    @Override
    public boolean checkParsingValidly() {
        return super.checkParsingValidly();
    }
}
