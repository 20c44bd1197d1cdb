/*
 * Holds one match record: id, title, cover image, match type, status, and begin and end times.
 * parseFromJson builds it from a server JSON object, reading each field with an opt accessor, so
 * absent keys become 0 or "" instead of causing an error. checkDataValidity then accepts a record
 * only when its id is positive.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

/**
 * A match of an enterprise group; status 2 runs, 3 is finished.
 */
public class ContestInfo {

    private long id;
    private String title;
    private String coverImg;
    private int matchType;
    /**
     * This is the server's status code. The class comment gives 2 for running and 3 for finished;
     * any other value is stored exactly as received.
     */
    private int status;
    private long beginDate;
    private long endDate;

    public ContestInfo() {
    }

    public ContestInfo(long id, String title, String coverImg, int matchType, int status, long beginDate, long endDate) {
        this.id = id;
        this.title = title;
        this.coverImg = coverImg;
        this.matchType = matchType;
        this.status = status;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns null only for a null object. An empty JSON object still yields a ContestInfo, but
     * its id is 0.
     */
    public static ContestInfo parseFromJson(JSONObject json) {
        if (null == json)
            return null;
        ContestInfo info = new ContestInfo();
        info.setId(json.optLong("id"));
        info.setTitle(json.optString("title"));
        info.setCoverImg(json.optString("coverImg"));
        info.setMatchType(json.optInt("matchType"));
        info.setStatus(json.optInt("status"));
        info.setBeginDate(json.optLong("beginDate"));
        info.setEndDate(json.optLong("endDate"));
        return info;
    }

    /**
     * Only the id is checked. For example, {"id":5} passes even without a title or dates, while
     * {"title":"x"} fails because its id reads as 0.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        return id > 0;
    }
}
