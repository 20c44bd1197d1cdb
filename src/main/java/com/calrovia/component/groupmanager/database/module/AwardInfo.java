/*
 * Holds one award record: the match id and group id, plus the awardName and awardImg strings. The
 * ids are boxed Long values, so an unset id stays null rather than becoming 0. Nothing here parses
 * or checks the fields; they are filled only through the full constructor or the setters.
 */
package com.calrovia.component.groupmanager.database.module;

/**
 * The award a group gained in a match.
 */
public class AwardInfo {

    private Long matchId;
    private Long groupId;
    private String awardName;
    private String awardImg;

    public AwardInfo() {
    }

    public AwardInfo(Long matchId, Long groupId, String awardName, String awardImg) {
        this.matchId = matchId;
        this.groupId = groupId;
        this.awardName = awardName;
        this.awardImg = awardImg;
    }

    public Long getMatchId() {
        return matchId;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardImg() {
        return awardImg;
    }

    public void setAwardImg(String awardImg) {
        this.awardImg = awardImg;
    }
}
