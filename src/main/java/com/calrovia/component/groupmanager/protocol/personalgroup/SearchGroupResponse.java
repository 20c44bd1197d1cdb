/*
 * Turns a group-search reply into a list of GroupInfo objects. parseJsonData takes the optional
 * "personalGroups" array and hands it to addGroups, which parses each element into a temporary
 * list. When ConfigSettings.strictMode is on, only entries that pass checkDataValidity(true) are
 * copied into list; otherwise every parsed entry is kept.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索群组返回
 *
 */
public class SearchGroupResponse extends BaseBusinessLogicResponse {

    /**
     * Starts empty, so a reply without "personalGroups" leaves an empty list rather than null.
     */
    public ArrayList<GroupInfo> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        JSONArray personalGroups = json.optJSONArray("personalGroups");
        if (personalGroups != null) {
            addGroups(personalGroups);
        }
    }

    private void addGroups(JSONArray jsonArray) {
        ArrayList<GroupInfo> groups = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupInfo info;
                // An element that is not a JSON object, or that throws while parsing, is skipped
                // after its stack trace is printed; a null parse result is dropped too.
                try {
                    info = GroupInfo.parseFromJson(jsonArray.getJSONObject(i));
                    if (info != null) {
                        groups.add(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(ConfigSettings.strictMode) {
                for (GroupInfo groupInfo: groups) {
                    if (groupInfo.checkDataValidity(true))
                        list.add(groupInfo);
                }

                // Example: 4 parsed groups where 1 fails validation leaves 3 in list against 4 in
                // groups, so the mismatch is logged.
                if(list.size() != groups.size()) {
                    Log.i("TIM", "===SearchGroupResponse  addGroups  搜索群组数据检查异常 ===");
                }
            }else {
                list = groups;
            }
        }
    }
}
