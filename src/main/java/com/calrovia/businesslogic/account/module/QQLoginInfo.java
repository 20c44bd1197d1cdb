/*
 * Holds the QQ open id, open access token and expiry that QQLoginRequest posts, with the open
 * account type fixed at 2.
 */
package com.calrovia.businesslogic.account.module;

/**
 * QQ登陆信息
 * 
 * 
 */
public class QQLoginInfo extends ThirdBaseLoginInfo
{
    private String openId = null;
    private String openAccessToken = null;
    private long expireTime;
    /**
     * Leaves the id and token null and the expiry 0 until the setters run. QQLoginRequest posts
     * whatever they hold when it is constructed.
     */
    public QQLoginInfo()
    {
        super(ACCOUNT_TYPE_QQ);
    }

    public QQLoginInfo(String openId, String openAccessToken, long expireTime)
    {
        super(ACCOUNT_TYPE_QQ);
        this.openId = openId;
        this.openAccessToken = openAccessToken;
        this.expireTime = expireTime;
    }

    public String getOpenId()
    {
        return openId;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public String getOpenAccessToken()
    {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken)
    {
        this.openAccessToken = openAccessToken;
    }
    public long getExpireTime()
    {
        return expireTime;
    }

    public void setExpireTime(long expireTime)
    {
        this.expireTime = expireTime;
    }

}
