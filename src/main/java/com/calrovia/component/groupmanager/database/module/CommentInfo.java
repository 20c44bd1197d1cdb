/*
 * Holds one group comment. parseFromJson builds it from a server JSON object, and
 * checkDataValidity then decides whether the record is usable. All fields are primitives or
 * strings set through opt accessors, so keys missing from the JSON read as 0 or "" rather than
 * null.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

/**
 * A comment written in a group.
 */
public class CommentInfo {

    /**
     * The JSON key is spelled "commentid" with a lowercase "id", and parseFromJson reads it
     * exactly that way.
     */
    private long commentid;
    private long groupId;
    private long userId;
    private String nickName;
    private String headImg;
    private String content;
    /**
     * The creation time, as sent by the server; checkDataValidity requires it to be positive.
     */
    private long created;

    public CommentInfo() {
    }

    public CommentInfo(long commentid, long groupId, long userId, String nickName, String headImg, String content, long created) {
        this.commentid = commentid;
        this.groupId = groupId;
        this.userId = userId;
        this.nickName = nickName;
        this.headImg = headImg;
        this.content = content;
        this.created = created;
    }

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Returns null only when the object itself is null. A missing numeric key becomes 0 through
     * optLong, and a missing string key becomes "" through optString.
     */
    public static CommentInfo parseFromJson(JSONObject json) {
        if (null == json)
            return null;
        CommentInfo info = new CommentInfo();
        info.setCommentid(json.optLong("commentid"));
        info.setGroupId(json.optLong("groupId"));
        info.setUserId(json.optLong("userId"));
        info.setNickName(json.optString("nickName"));
        info.setHeadImg(json.optString("headImg"));
        info.setContent(json.optString("content"));
        info.setCreated(json.optLong("created"));
        return info;
    }

    /**
     * A comment is valid only when commentid, userId and created are all positive. For example,
     * JSON that lacks "created" yields created 0, so the comment is rejected. The result depends
     * only on the three fields, never on the argument.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        return commentid > 0 && userId > 0 && created > 0;
    }
}
