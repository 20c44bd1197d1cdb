/*
 * Holds one user's step total in a match ranking, tied to a group, a match and a sub-group, which
 * is stored as channelid. parseFromJson copies the fields from a JSON object. checkDataValidity
 * requires all four ids to be positive before optionally turning a null nickname and avatar into
 * empty strings.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

/**
 * desc:用户的赛事排名
 */

public class UserMatchTopListInfo {

    private long toplistid;//主键
    private long groupid;//组id
    private long matchid;//赛事id
    private long channelid;//频道id
    private long userid;//用户id
    private int steps;//步数数据
    private String headimg;//头像地址
    private String nickname;//昵称

    /**
     * Returns null only for a null object. Missing numeric keys become 0 and missing strings
     * become "", so the result must still pass checkDataValidity.
     */
    public static UserMatchTopListInfo parseFromJson(JSONObject jsonObj){
        if(jsonObj==null){
            return null;
        }
        UserMatchTopListInfo info = new UserMatchTopListInfo();
        info.setToplistid(jsonObj.optLong("id"));
        info.setGroupid(jsonObj.optLong("groupId"));
        info.setMatchid(jsonObj.optLong("matchId"));
        // channelid is read from the JSON key "subGroupId".
        info.setChannelid(jsonObj.optLong("subGroupId"));
        info.setUserid(jsonObj.optLong("userId"));
        info.setSteps(jsonObj.optInt("steps"));
        info.setHeadimg(jsonObj.optString("headImg"));
        info.setNickname(jsonObj.optString("nickName"));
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

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }


    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A userid, groupid, channelid or matchid at 0 or below rejects the record; e.g. an object
     * with no "subGroupId" parses to channelid 0 and fails. toplistid and steps are not checked.
     * Normalization happens only on success and only when convertRightnow is true.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        if (getUserid() <= 0 || getGroupid() <= 0 || getChannelid() <= 0 || getMatchid() <= 0) {
            return false;
        }
        if (convertRightnow) {
            setNickname(getNickname() != null ? getNickname() : "");
            setHeadimg(getHeadimg() != null ? getHeadimg() : "");
        }
        return true;
    }
}
