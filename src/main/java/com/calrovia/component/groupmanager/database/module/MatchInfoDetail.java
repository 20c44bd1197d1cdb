/*
 * Bundles a match, its award and the caller's participation flag, one of the two
 * MATCH_JOIN_STATUS_* constants, into one object that only stores what it is given.
 */
package com.calrovia.component.groupmanager.database.module;

/**
 * 赛事详情实体类
 */

public class MatchInfoDetail {

    private MatchInfo matchInfo;//赛事
    private AwardInfo awardInfo;//奖励
    private int joinStatus;//赛事参与状态

    public static final int MATCH_JOIN_STATUS_NOT_JOIN = 0;//未参与
    public static final int MATCH_JOIN_STATUS_JOINED = 1;//已参与

    public MatchInfoDetail(MatchInfo matchInfo, AwardInfo awardInfo, int joinStatus) {
        this.matchInfo = matchInfo;
        this.awardInfo = awardInfo;
        this.joinStatus = joinStatus;
    }

    /**
     * Leaves both references null and joinStatus at 0, which equals MATCH_JOIN_STATUS_NOT_JOIN.
     */
    public MatchInfoDetail() {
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

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public AwardInfo getAwardInfo() {
        return awardInfo;
    }

    public void setAwardInfo(AwardInfo awardInfo) {
        this.awardInfo = awardInfo;
    }

    /**
     * The text is labelled GroupMatchDetailInfo and does not include joinStatus.
     */
    @Override
    public String toString() {
        return "GroupMatchDetailInfo{" +
                "matchInfo=" + matchInfo +
                ", awardInfo=" + awardInfo +
                '}';
    }
}
