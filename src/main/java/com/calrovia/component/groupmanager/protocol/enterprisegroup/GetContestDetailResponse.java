/*
 * Parses the contest detail reply into a user ranking list and a group ranking list. Each JSON
 * array is first read into a private staging list. In strict mode, only entries that pass their
 * validity check are copied to the public lists, and a log line marks any drop. Otherwise the
 * public fields simply take over the staging lists.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContestDetailResponse extends BaseBusinessLogicResponse {
    public ArrayList<UserMatchTopListInfo> userRanklist = new ArrayList<>();
    public ArrayList<GroupMatchTopListInfo> groupRanklist = new ArrayList<>();
    
    /**
     * Staging lists that hold every entry that parsed, before the strict-mode filter decides which
     * entries reach the public lists.
     */
    private ArrayList<UserMatchTopListInfo> userCheckRanklist = new ArrayList<>();
    private ArrayList<GroupMatchTopListInfo> groupCheckRanklist = new ArrayList<>();
    
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A missing or non-array key makes optJSONArray return null, which the helpers treat as
        // empty, so that result list stays empty.
        addUserRanks(jsonData.optJSONArray("userMatchRankList"));
        addGroupRanks(jsonData.optJSONArray("groupMatchRankList"));
        
        if(ConfigSettings.strictMode) {
            for(UserMatchTopListInfo model : userCheckRanklist) {
                if(model.checkDataValidity(true)) {
                    userRanklist.add(model);
                }
            }
            
            for(GroupMatchTopListInfo model : groupCheckRanklist) {
                if(model.checkDataValidity(true)) {
                    groupRanklist.add(model);
                }
            }
            
            // For example, if five user entries parse and one fails its check, four is compared
            // with five and this logs. The dropped entries themselves are not named.
            if(userRanklist.size() != userCheckRanklist.size()) {
                Log.i("TIM", "===GetContestDetailResponse  parseJsonData  userRanklist数据异常 ===");
            }
            
            if(groupRanklist.size() != groupCheckRanklist.size()) {
                Log.i("TIM", "===GetContestDetailResponse  parseJsonData  groupRanklist数据异常 ===");
            }
        }
        else {
            // The public fields now refer to the same list objects as the staging lists, so no
            // entry's validity is checked.
            userRanklist = userCheckRanklist;
            groupRanklist = groupCheckRanklist;
        }
    }
    
    private void addUserRanks(JSONArray array) {
        if(array != null) {
            for(int i=0; i<array.length(); i++) {
                try {
                    // A non-object element makes getJSONObject throw, and the catch skips just
                    // that element. A null model is also skipped, so later elements still load.
                    UserMatchTopListInfo model = UserMatchTopListInfo.parseFromJson(array.getJSONObject(i));
                    if(model != null) {
                        userCheckRanklist.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void addGroupRanks(JSONArray array) {
        if(array != null) {
            for(int i=0; i<array.length(); i++) {
                try {
                    GroupMatchTopListInfo model = GroupMatchTopListInfo.parseFromJson(array.getJSONObject(i));
                    if(model != null) {
                        groupCheckRanklist.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
