/*
 * A plain serializable holder of the signed-in account. FoundationContext.getUserId parses userId
 * to a long and reads 0 when it is null, empty or not a number.
 */
package com.calrovia.sdk.account.bean.account;

import java.io.Serializable;

/**
 * The signed-in account: user id, access token and when it expires, user and login type.
 */
public class AccountInfo implements Serializable {

    /**
     * Kept fixed so serialized copies still read after compatible field changes; changing it makes
     * earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so callers that need a number parse it, as FoundationContext.getUserId does.
     */
    private String userId;
    private String accessToken;
    private long expireAt;
    private int userType;
    private int loginType;

    /**
     * Leaves userId and accessToken null and the numeric fields 0 until set.
     */
    public AccountInfo() {
    }

    public AccountInfo(String userId, String accessToken, long expireAt, int userType, int loginType) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.expireAt = expireAt;
        this.userType = userType;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
