/*
 * Carries one page of a match ranking (赛事排名). It holds the RankInfo entries for the requested
 * page, the ranking of the caller's own group, the total entry count, and the page number and size
 * used, all tagged with the match id. It has no parsing of its own; values arrive through the
 * constructor or setters. checkDataValidity looks only at matchId.
 */
package com.calrovia.component.groupmanager.database.module;

import java.util.List;

/**
 * 赛事的分页查询
 */

public class MatchRankList {

    /**
     * The list object passed in is kept by reference, not copied, so later changes the caller
     * makes to it show up here.
     */
    private List<RankInfo> pageList;
    private RankInfo myGroupRankInfo; // 我所在的排名
    private int totalCount; // 总共的数量
    private int pageNum; // 当前页码
    private int pageSize; // 每页需要的数量
    private Long matchId;

    public MatchRankList() {
    }

    public MatchRankList(List<RankInfo> pageList, RankInfo myGroupRankInfo, int totalCount, int pageNum, int pageSize, Long matchId) {
        this.pageList = pageList;
        this.myGroupRankInfo = myGroupRankInfo;
        this.totalCount = totalCount;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.matchId = matchId;
    }

    public List<RankInfo> getPageList() {
        return pageList;
    }

    public void setPageList(List<RankInfo> pageList) {
        this.pageList = pageList;
    }

    public RankInfo getMyGroupRankInfo() {
        return myGroupRankInfo;
    }

    public void setMyGroupRankInfo(RankInfo myGroupRankInfo) {
        this.myGroupRankInfo = myGroupRankInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Long getMatchId() {
        return matchId;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    @Override
    public String toString() {
        return "MatchRankList{" +
                "pageList=" + pageList +
                ", myGroupRankInfo=" + myGroupRankInfo +
                ", totalCount=" + totalCount +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", matchId=" + matchId +
                '}';
    }
    /**
     * Valid exactly when matchId is non-null and positive. A null pageList or a zero totalCount
     * still passes, and convertRightnow does not change the outcome.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        if (getMatchId() == null || getMatchId() <= 0) {
            return false;
        }
        return true;
    }
}
