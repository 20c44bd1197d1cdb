package com.calrovia.component.groupmanager.database.module;

import java.util.List;

/**
 * One page of matches; totalCount counts all pages.
 */
public class MatchListBean {

    /**
     * Counts the matches on all pages, not pageList's size.
     */
    private int totalCount;
    private List<MatchInfo> pageList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<MatchInfo> getPageList() {
        return pageList;
    }
}
