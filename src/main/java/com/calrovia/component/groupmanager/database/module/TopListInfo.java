/*
 * Represents one user's row on the friends leaderboard (朋友榜). parseFromJson reads the row id, user
 * id, avatar, nickname, step count and like count from a JSON object, and parses each entry of its
 * "matchList" array into a MatchInfo. Parsing always sets the thumbed flag to false and leaves
 * likeduserids as the empty list created with the object. checkDataValidity accepts a row only
 * when userid is positive.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc:朋友榜的排行信息
 */

public class TopListInfo implements Serializable{

    private long toplistid;//主键id
    private long userid;//用户id
    private long groupid;//组id
    private String headimg; //头像地址
    private String username;//用户名
    private int steps;//步数
    private int liketimes;//被赞次数  多次点赞
    /**
     * Initialized here, so getLikeduserids returns null only after setLikeduserids(null). The
     * getter hands out this same list, so callers that add to it change this object.
     */
    private ArrayList<Long> likeduserids=new ArrayList<Long>();//点赞过当前用户的useriddd
    private boolean isThumbed;//是否给他点赞过
    private List<MatchInfo>matchinfo=new ArrayList<>();

    public long getToplistid() {
        return toplistid;
    }

    public void setToplistid(long toplistid) {
        this.toplistid = toplistid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getLiketimes() {
        return liketimes;
    }

    public void setLiketimes(int liketimes) {
        this.liketimes = liketimes;
    }

    public ArrayList<Long> getLikeduserids() {
        return likeduserids;
    }

    public void setLikeduserids(ArrayList<Long> likeduserids) {
        this.likeduserids = likeduserids;
    }

    public static TopListInfo parseFromJson(JSONObject jsonObj) {
        if(null==jsonObj){
            return null;
        }
        TopListInfo topListInfo=new TopListInfo();
        topListInfo.setToplistid(jsonObj.optLong("id"));
        topListInfo.setUserid(jsonObj.optLong("userId"));
        topListInfo.setHeadimg(jsonObj.optString("headImg"));
        topListInfo.setUsername(jsonObj.optString("nickName"));
        topListInfo.setSteps(jsonObj.optInt("steps"));
        topListInfo.setLiketimes(jsonObj.optInt("likeTimes"));

        // optJSONObject returns null for entries that are not JSON objects,
        // MatchInfo.parseFromJson then returns null, and the check below skips them; e.g.
        // [{"id":1}, 5] adds one MatchInfo. The parsed matches are not run through
        // checkDataValidity.
        JSONArray array = jsonObj.optJSONArray("matchList");
        if(array!=null){
            for (int i=0;i<array.length();i++){
                MatchInfo info = MatchInfo.parseFromJson(array.optJSONObject(i));
                if(info!=null){
                    topListInfo.matchinfo.add(info);
                }
            }
        }
        topListInfo.setIsThumbed(false);
        return topListInfo;
    }

    public boolean isThumbed() {
        return isThumbed;
    }

    public void setIsThumbed(boolean isthumbed) {
        this.isThumbed = isthumbed;
    }

    public List<MatchInfo> getMatchinfo() {
        return matchinfo;
    }

    public void setMatchinfo(List<MatchInfo> matchinfo) {
        this.matchinfo = matchinfo;
    }

    /**
     * userid comes from optLong("userId"), so a missing key gives 0 and the row is rejected.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        if (getUserid() <= 0) {
            return false;
        }
        return true;
    }
}
