/*
 * Holds one leaderboard entry for a sub-group within a group match. parseFromJson reads it from a
 * JSON object, and checkDataValidity checks it before use. The JSON keys differ from the field
 * names: subGroupId and subGroupName fill channelid and channelname, and memberQuantity fills
 * membernumber.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

public class GroupMatchTopListInfo {

    private long   toplistid;    //排行榜id
    private long   groupid;      //团id
    private long   matchid;      //比赛id
    private long   channelid;    //群id
    private int steps;        //步数
    private String channelname;  //群名称
    private int    membernumber; //群人数

    /**
     * Returns null only for a null object. Missing numeric keys become 0 and a missing
     * subGroupName becomes an empty string, so a sparse object still parses, and checkDataValidity
     * is what rejects it.
     */
    public static GroupMatchTopListInfo parseFromJson(JSONObject josnObject) {
        if (josnObject == null)
            return null;

        GroupMatchTopListInfo info = new GroupMatchTopListInfo();
        info.toplistid = josnObject.optLong("id");
        info.groupid = josnObject.optLong("groupId");
        info.matchid = josnObject.optLong("matchId");
        info.channelid = josnObject.optLong("subGroupId");
        info.channelname = josnObject.optString("subGroupName");
        info.steps = josnObject.optInt("steps");
        info.membernumber = josnObject.optInt("memberQuantity");
        return info;
    }

    public long getToplistid() {
        return toplistid;
    }

    public void setToplistid(long toplistid) {
        this.toplistid = toplistid;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public long getMatchid() {
        return matchid;
    }

    public void setMatchid(long matchid) {
        this.matchid = matchid;
    }

    public long getChannelid() {
        return channelid;
    }

    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public int getMembernumber() {
        return membernumber;
    }

    public void setMembernumber(int membernumber) {
        this.membernumber = membernumber;
    }

    /**
     * 核对数据合法性
     * @param isDefaultValue ：是否需要填充默认数据
     */
    public boolean checkDataValidity(boolean isDefaultValue){
        boolean isCheckPass = true;
        // Fails if any of the group, channel or match ids is 0 or below. For example groupId 5,
        // subGroupId 0 and matchId 9 gives false. toplistid, steps and membernumber are not
        // checked.
        if (getGroupid() <= 0 || getChannelid() <= 0 || getMatchid() <= 0) {
            isCheckPass = false;
        }
        // Only for an entry that passed, and only when asked, a null channelname is replaced with
        // an empty string, so later callers of getChannelname get a non-null value.
        if (isCheckPass && isDefaultValue) {
            setChannelname(getChannelname() == null ? "" : getChannelname());
        }
        return isCheckPass;
    }
}
