/*
 * Records how the current user signed in and under which login name, with the login type codes as
 * constants and checks for several of the types.
 */
package com.calrovia.component.usermanager.net.bean;

import android.text.TextUtils;

/**
 * 当前登录的登录名和登录方式：0 账号密码，1 微信，2 第三方账号(openId)，3 Google，4 Facebook。
 */
public class LoginMsg {
    public static final int LOGIN_TYPE_LS = 0;
    public static final int LOGIN_TYPE_WECHAT = 1;
    public static final int LOGIN_TYPE_OPENID = 2;
    public static final int LOGIN_TYPE_GOOGLE = 3;
    public static final int LOGIN_TYPE_FACEBOOK = 4;

    private String loginName;
    /**
     * -1 means no type is set, and none of the checks below returns true for it.
     */
    private int loginType = -1;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * An account-and-password login with a stored login name.
     */
    public boolean isLSAccount() {
        // A null or empty login name makes this false even when the type is 0.
        return loginType == LOGIN_TYPE_LS && !TextUtils.isEmpty(loginName);
    }

    public boolean isWeChatAccount() {
        return loginType == LOGIN_TYPE_WECHAT;
    }

    public boolean isGoogleAccount() {
        return loginType == LOGIN_TYPE_GOOGLE;
    }

    public boolean isFacebookAccount() {
        return loginType == LOGIN_TYPE_FACEBOOK;
    }
}
