package com.calrovia.component.groupmanager.database.module;

/**
 * A member of a group, as the member and rank pages and the thumb lists give them.
 */
public class GroupMember {

    /**
     * No setters: the thumb list reply fills these fields by name through Gson.
     */
    private long userId;
    private String nickName;
    private String headImg;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
