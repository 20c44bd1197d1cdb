/*
 * Parses the reply's "matchList" array into contest entries. Each element is parsed into a private
 * staging list, and elements that throw or yield null are skipped. In strict mode only entries
 * that pass checkDataValidity(true) are copied into the public list. Otherwise list is pointed at
 * the staging list itself.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.ContestInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContestListResponse extends BaseBusinessLogicResponse {
    public ArrayList<ContestInfo> list = new ArrayList<>();
    
    private ArrayList<ContestInfo> checkList = new ArrayList<>();
    
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        addContest(jsonData.optJSONArray("matchList"));
        
        if(ConfigSettings.strictMode) {
            for(ContestInfo model : checkList) {
                if(model.checkDataValidity(true)) {
                    list.add(model);
                }
            }
            
            // For example, if three contests parse and one fails validation, list holds two
            // against three, and this log line records that some were dropped.
            if(list.size() != checkList.size()) {
                Log.i("TIM", "===GetContestListResponse  parseJsonData  checkList数据异常 ===");
            }
        }
        else {
            // Without strict mode no entry is validated, and list and checkList become the same
            // object.
            list = checkList;
        }
    }
    
    private void addContest(JSONArray array) {
        if(array != null) {
            for(int i=0; i<array.length(); i++) {
                try {
                    ContestInfo model = ContestInfo.parseFromJson(array.getJSONObject(i));
                    if(model != null) {
                        checkList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
