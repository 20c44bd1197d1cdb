package com.calrovia.component.usermanager.net.bean;

/**
 * The account part of a register reply (read with fastjson): the new user's id, the access token
 * and when it expires.
 */
public class LoginResponse {
    /**
     * The fields are public and also have setters. A field the reply lacks keeps Java's default, 0
     * or null.
     */
    public long userId;
    public String accessTokenV2;
    public long expireAt;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccessTokenV2() {
        return accessTokenV2;
    }

    public void setAccessTokenV2(String accessTokenV2) {
        this.accessTokenV2 = accessTokenV2;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }
}
