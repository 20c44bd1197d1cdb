/*
 * Combines one group with its list of match details, built from a JSON object with parseFromJson.
 * The group is parsed by GroupInfo.parseFromJson and each match entry is mapped by Gson, and
 * checkDataValidity then reports whether a group was obtained.
 */
package com.calrovia.component.groupmanager.database.module;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoDetail {

    private GroupInfo              group;
    private List<MatchInfoDetail>  matchList;

    public List<MatchInfoDetail> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<MatchInfoDetail> matchList) {
        this.matchList = matchList;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    /**
     * Returns null only for a null argument. A missing "group" key passes null on to
     * GroupInfo.parseFromJson, and a missing "matchList" leaves matchList null rather than an
     * empty list.
     */
    public static GroupInfoDetail parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        GroupInfoDetail groupDetailInfo = new GroupInfoDetail();
        GroupInfo groupInfo = GroupInfo.parseFromJson(jsonObject.optJSONObject("group"));
        groupDetailInfo.setGroup(groupInfo);
        JSONArray matchArrays = jsonObject.optJSONArray("matchList");
        if (matchArrays != null) {
            groupDetailInfo.matchList = new ArrayList<>();
            for (int i = 0; i < matchArrays.length(); i++) {
                JSONObject matchJsonObjet = matchArrays.optJSONObject(i);
                // Each entry is turned back into text and mapped by Gson onto MatchInfoDetail's
                // fields by name; entries that map to null are left out of the list.
                MatchInfoDetail matchInfoDetail = new Gson().fromJson(matchJsonObjet.toString(), MatchInfoDetail.class);
                if (matchInfoDetail != null) {
                    groupDetailInfo.matchList.add(matchInfoDetail);
                }
            }
        }
        return groupDetailInfo;

    }

    @Override
    public String toString() {
        return "GroupInfoDetail{" + "group=" + group + ", matchList=" + matchList + '}';
    }

    /**
     * The result is true exactly when group is non-null.
     */
    public boolean checkDataValidity(boolean isRemove) {
        boolean isCheckValu = false;
        if(group!=null){
            isCheckValu = true;
        }
        return isCheckValu;
    }
}
