/*
 * Holds one group match: its schedule (MatchInfo), its award (AwardInfo), two join-status flags,
 * the total participant count, the rank list and the current user's rank entry. Values arrive
 * through the four-argument constructor or the setters, and no method derives one field from
 * another.
 */
package com.calrovia.component.groupmanager.database.module;

import java.util.List;

public class GroupMatchDetailInfo {

    private MatchInfo    matchInfo;             //比赛安排
    private AwardInfo awardInfo;             //奖励
    private int          joinStatus;            //是否参赛0：未参赛 1：已参赛

    private int totalCount;         //总人数
    private List<RankInfo> rankList;        //排名列表
    private RankInfo  myGroupRankInfo;  //我的排名信息

    /**
     * Named values for joinStatus; nothing in this class checks that the field holds one of them.
     */
    public static final int MATCH_JOIN_STATUS_NOT_JOIN = 0;
    public static final int MATCH_JOIN_STATUS_JOINED = 1;
    private int myJoinStatus;           //0、未参加，1、已参加

    /**
     * Named values for myJoinStatus, with the same 0 and 1 meanings as the joinStatus pair above.
     */
    public static final int MY_JOIN_STATES_NOT = 0;
    public static final int MY_JOIN_STATES_JOINED = 1;

    /**
     * Leaves every object field null and every int at 0, so both statuses start at the not-joined
     * value 0.
     */
    public GroupMatchDetailInfo() {}

    /**
     * totalCount stays 0, and rankList and myGroupRankInfo stay null, until their setters are
     * called.
     */
    public GroupMatchDetailInfo(MatchInfo matchInfo, AwardInfo awardInfo, int joinStatus, int myJoinStatus) {
        this.matchInfo = matchInfo;
        this.awardInfo = awardInfo;
        this.joinStatus = joinStatus;
        this.myJoinStatus = myJoinStatus;
    }

    public int getMyJoinStatus() {
        return myJoinStatus;
    }

    public void setMyJoinStatus(int myJoinStatus) {
        this.myJoinStatus = myJoinStatus;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankInfo> rankList) {
        this.rankList = rankList;
    }

    public RankInfo getMyGroupRankInfo() {
        return myGroupRankInfo;
    }

    public void setMyGroupRankInfo(RankInfo myGroupRankInfo) {
        this.myGroupRankInfo = myGroupRankInfo;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public AwardInfo getAwardInfo() {
        return awardInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setAwardInfo(AwardInfo awardInfo) {
        this.awardInfo = awardInfo;
    }

    @Override
    public String toString() {
        // Prints only matchInfo and awardInfo; the statuses, the count and the ranking fields are
        // left out.
        return "GroupMatchDetailInfo{" + "matchInfo=" + matchInfo + ", awardInfo=" + awardInfo + '}';
    }
}
