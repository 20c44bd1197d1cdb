/*
 * Parses a page of group messages with Gson, calls changeProperty on each one before storing it,
 * and records the firstTs and lastTs bounds the reply reports. The list and both timestamps are
 * set only when a groupMessages array exists; otherwise the list stays null and the timestamps
 * stay 0, so callers of the getter must handle null.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryGroupMessageByTsResponse extends BaseBusinessLogicResponse {

    private List<GroupMessageInfo> mGroupMessageInfoList;

    private long mFirstTs;

    private long mLastTs;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("KAEL", "QueryGroupMessageByTsResponse parseJsonData jsonData = " + jsonData);
        JSONArray jsonArray = jsonData.optJSONArray("groupMessages");
        if (jsonArray != null) {
            // A fresh list on each parse means a second parse call replaces earlier results rather
            // than extending them.
            mGroupMessageInfoList = new ArrayList<GroupMessageInfo>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GroupMessageInfo groupMessageInfo = new Gson().fromJson(jsonObject.toString(), GroupMessageInfo.class);
                if (groupMessageInfo != null) {
                    // changeProperty runs before add, so every stored message has already passed
                    // through it.
                    groupMessageInfo.changeProperty();
                    mGroupMessageInfoList.add(groupMessageInfo);
                }
            }

            // These are read inside the array check, so a reply with timestamps but no message
            // array leaves both at 0.
            mFirstTs = jsonData.optLong("firstTs");
            mLastTs = jsonData.optLong("lastTs");
        }
    }

    public List<GroupMessageInfo> getGroupMessageInfoList() {
        return mGroupMessageInfoList;
    }

    public void setGroupMessageInfoList(List<GroupMessageInfo> mGroupMessageInfoList) {
        this.mGroupMessageInfoList = mGroupMessageInfoList;
    }

    public long getFirstTs() {
        return mFirstTs;
    }

    public long getLastTs() {
        return mLastTs;
    }
}
