/*
 * Holds one match (赛事) as a Serializable bean. parseFromJson fills it from a server JSON object
 * key by key, and checkDataValidity then rejects records that lack a positive id, begin, end or
 * current date, or a cover image. When asked, checkDataValidity also replaces null text fields
 * with empty strings. The integer status fields take values from the three groups of constants
 * declared below. Missing JSON keys fall back to org.json defaults, so a parsed record has zero
 * ids and dates rather than nulls, and the validity check's "<= 0" tests catch those zeros.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 赛事实体类
 */

public class MatchInfo implements Serializable {

    /**
     * Boxed Long, so a bean built with the no-arg constructor has null here; checkDataValidity
     * treats null and any value <= 0 as invalid.
     */
    private Long id;//赛事id
    private String title; //赛事标题
    private String brief;//赛事简介（副标题 无标签时 显示副标题）
    private int goalType;//赛事目标类型
    private double goalValue;//赛事目标值
    private String goalUnit;//赛事目标单位
    /**
     * Begin and end are only checked for null and for being positive; this class enforces no
     * ordering between them.
     */
    private Long beginDate;//赛事开始时间
    private Long endDate;//赛事结束时间
    private String coverImg;//封面图路径
    private String detailIntro;//详细介绍
    private int groupQuota;//参赛组数
    private int joinGroups; //参赛小组数
    private String awardIntro;//奖品描述
    private int groupMembersCeil;//小组成员上限
    private int groupMembersFloor;//小组成员下线
    private double progress;//赛事进度  卡路里或者距离
    private String unit;//单位
    /**
     * Holds one of the MATCH_ARCHIEVE_STATUS_* values; a parsed record with no "archieveStaus" key
     * gets 0, which equals MATCH_ARCHIEVE_STATUS_NO_CLOSE.
     */
    private int archieveStaus;//赛事达成状态
    /**
     * A missing "releaseStatus" key parses to 0, which equals MATCH_RELEASE_STATUS_NO_PUBLISH.
     */
    private int releaseStatus;//赛事发布状态
    /**
     * Holds one of the MATCH_STATUS_* values, 1 to 4; a missing key parses to 0, which matches
     * none of them.
     */
    private int matchStatus;//赛事状态
    private String goalDesc;//达标描述
    private String requireDesc;//加入要求描述
    /**
     * Sent with the match and, like beginDate and endDate, must be non-null and positive for
     * checkDataValidity to pass.
     */
    private Long currentDate;

    //赛事未开始
    public static final int MATCH_STATUS_NOT_BEGAIN = 1;
    //赛事进行中
    public static final int MATCH_STATUS_GONGING = 2;
    //赛事同步中
    public static final int MATCH_STATUS_OVER_SYNCHROING = 3;
    //赛事已经结束
    public static final int MATCH_STATUS_OVER_AWARDING = 4;

    //没有发布
    public static final int MATCH_RELEASE_STATUS_NO_PUBLISH = 0;
    //已发布
    public static final int MATCH_RELEASE_STATUS_PUBLISHED = 1;

    //赛事未结束
    public static final int MATCH_ARCHIEVE_STATUS_NO_CLOSE = 0;
    //赛事结算中
    public static final int MATCH_ARCHIEVE_STATUS_CLOSEING = 1;
    //赛事结算完成
    public static final int MATCH_ARCHIEVE_STATUS_CLOSEED = 2;


    /**
     * Leaves every field at its Java default (null for boxed and String fields, 0 for numbers), so
     * checkDataValidity fails on an instance built this way until id, the three dates and the
     * cover image are set.
     */
    public MatchInfo() {
    }

    /**
     * Copies all 23 values as given with no checks; nulls and non-positive ids pass through and
     * are only caught by checkDataValidity.
     */
    public MatchInfo(Long id, String title, String brief, int goalType, double goalValue, String goalUnit, Long beginDate, Long endDate, String coverImg, String detailIntro, int groupQuota, int joinGroups, String awardIntro, int groupMembersCeil, int groupMembersFloor, double progress, String unit, int archieveStaus, int releaseStatus, int matchStatus, String goalDesc, String requireDesc, Long currentDate) {
        this.id = id;
        this.title = title;
        this.brief = brief;
        this.goalType = goalType;
        this.goalValue = goalValue;
        this.goalUnit = goalUnit;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.coverImg = coverImg;
        this.detailIntro = detailIntro;
        this.groupQuota = groupQuota;
        this.joinGroups = joinGroups;
        this.awardIntro = awardIntro;
        this.groupMembersCeil = groupMembersCeil;
        this.groupMembersFloor = groupMembersFloor;
        this.progress = progress;
        this.unit = unit;
        this.archieveStaus = archieveStaus;
        this.releaseStatus = releaseStatus;
        this.matchStatus = matchStatus;
        this.goalDesc = goalDesc;
        this.requireDesc = requireDesc;
        this.currentDate = currentDate;
    }
    public Long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Long currentDate) {
        this.currentDate = currentDate;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getGoalDesc() {
        return goalDesc;
    }

    public void setGoalDesc(String goalDesc) {
        this.goalDesc = goalDesc;
    }


    public String getRequireDesc() {
        return requireDesc;
    }

    public void setRequireDesc(String requireDesc) {
        this.requireDesc = requireDesc;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public double getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(double goalValue) {
        this.goalValue = goalValue;
    }

    public String getGoalUnit() {
        return goalUnit;
    }

    public void setGoalUnit(String goalUnit) {
        this.goalUnit = goalUnit;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDetailIntro() {
        return detailIntro;
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    public int getGroupQuota() {
        return groupQuota;
    }

    public void setGroupQuota(int groupQuota) {
        this.groupQuota = groupQuota;
    }

    public int getJoinGroups() {
        return joinGroups;
    }

    public void setJoinGroups(int joinGroups) {
        this.joinGroups = joinGroups;
    }

    public String getAwardIntro() {
        return awardIntro;
    }

    public void setAwardIntro(String awardIntro) {
        this.awardIntro = awardIntro;
    }

    public int getGroupMembersCeil() {
        return groupMembersCeil;
    }

    public void setGroupMembersCeil(int groupMembersCeil) {
        this.groupMembersCeil = groupMembersCeil;
    }

    public int getGroupMembersFloor() {
        return groupMembersFloor;
    }

    public void setGroupMembersFloor(int groupMembersFloor) {
        this.groupMembersFloor = groupMembersFloor;
    }

    public int getArchieveStaus() {
        return archieveStaus;
    }

    public void setArchieveStaus(int archieveStaus) {
        this.archieveStaus = archieveStaus;
    }

    public int getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(int releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * Returns null only for a null argument; otherwise every field is set. Each optInt and optLong
     * call gives 0 and each optString gives "" for a missing key. For example {"id":7} yields id
     * 7, title "" and beginDate 0, which later fails checkDataValidity on the zero dates.
     */
    public static MatchInfo parseFromJson(JSONObject jsonObj) {
        if (null == jsonObj)
            return null;

        MatchInfo matchInfo = new MatchInfo();
        // optLong returns a primitive long, so id, beginDate, endDate and currentDate are never
        // null after parsing, only 0 when a key is missing or unreadable.
        matchInfo.setId(jsonObj.optLong("id"));
        matchInfo.setTitle(jsonObj.optString("title"));
        matchInfo.setBrief(jsonObj.optString("brief"));
        matchInfo.setGoalType(jsonObj.optInt("goalType"));
        // optDouble returns NaN for a missing key, unlike the integer fields, which default to 0;
        // the same holds for progress below.
        matchInfo.setGoalValue(jsonObj.optDouble("goalValue"));
        matchInfo.setGoalUnit(jsonObj.optString("goalUnit"));
        matchInfo.setBeginDate(jsonObj.optLong("beginDate"));
        matchInfo.setEndDate(jsonObj.optLong("endDate"));
        matchInfo.setCoverImg(jsonObj.optString("coverImg"));
        matchInfo.setDetailIntro(jsonObj.optString("detailIntro"));
        matchInfo.setGroupQuota(jsonObj.optInt("groupQuota"));
        matchInfo.setJoinGroups(jsonObj.optInt("joinGroups"));
        matchInfo.setAwardIntro(jsonObj.optString("awardIntro"));
        matchInfo.setGroupMembersCeil(jsonObj.optInt("groupMembersCeil"));
        matchInfo.setGroupMembersFloor(jsonObj.optInt("groupMembersFloor"));
        // Progress is read from the JSON key "result", not "progress".
        matchInfo.setProgress(jsonObj.optDouble("result"));
        matchInfo.setUnit(jsonObj.optString("unit"));
        matchInfo.setArchieveStaus(jsonObj.optInt("archieveStaus"));
        matchInfo.setReleaseStatus(jsonObj.optInt("releaseStatus"));
        matchInfo.setMatchStatus(jsonObj.optInt("matchStatus"));
        matchInfo.setGoalDesc(jsonObj.optString("goalDesc"));
        matchInfo.setRequireDesc(jsonObj.optString("requireDesc"));
        matchInfo.setCurrentDate(jsonObj.optLong("currentDate"));
        return matchInfo;
    }

    /**
     * The text covers the fields from id through releaseStatus; matchStatus, goalDesc, requireDesc
     * and currentDate do not appear in it.
     */
    @Override
    public String toString() {
        return "MatchInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", goalType=" + goalType +
                ", goalValue=" + goalValue +
                ", goalUnit='" + goalUnit + '\'' +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", coverImg='" + coverImg + '\'' +
                ", detailIntro='" + detailIntro + '\'' +
                ", groupQuota=" + groupQuota +
                ", joinGroups=" + joinGroups +
                ", awardIntro='" + awardIntro + '\'' +
                ", groupMembersCeil=" + groupMembersCeil +
                ", groupMembersFloor=" + groupMembersFloor +
                ", progress=" + progress +
                ", unit='" + unit + '\'' +
                ", archieveStaus=" + archieveStaus +
                ", releaseStatus=" + releaseStatus +
                '}';
    }
    /**
     * Returns false if id, beginDate, endDate or currentDate is null or not positive, or if
     * coverImg is null; an empty coverImg passes. Each null test comes before its "<= 0" test, so
     * short-circuiting keeps unboxing away from null. For example, id 5, dates 100 and 200,
     * currentDate 150 and coverImg "" give true.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        if (getId() == null || getId() <= 0
                || getBeginDate() == null || getEndDate() == null
                || getBeginDate() <= 0 || getEndDate() <= 0
                || getCoverImg() == null
                || getCurrentDate() == null || getCurrentDate() <= 0) {
            return false;
        }
        // Runs only after validation passes, so a rejected record is left unchanged. With
        // convertRightnow false, these text fields may stay null on a valid record; coverImg and
        // unit are not touched here.
        if (convertRightnow) {
            setAwardIntro(getAwardIntro() != null ? getAwardIntro() : "");
            setBrief(getBrief() != null ? getBrief() : "");
            setDetailIntro(getDetailIntro() != null ? getDetailIntro() : "");
            setGoalDesc(getGoalDesc() != null ? getGoalDesc() : "");
            setGoalUnit(getGoalUnit() != null ? getGoalUnit() : "");
            setRequireDesc(getRequireDesc() != null ? getRequireDesc() : "");
            setTitle(getTitle() != null ? getTitle() : "");
        }
        return true;
    }
}
