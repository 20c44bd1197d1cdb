package com.calrovia.businesslogic.account.module;

/**
 * A third-party login that hands over an app id and a code (token) from the provider's sign-in:
 * WeChat, Google and Facebook.
 */
public abstract class AppCodeLoginInfo extends ThirdBaseLoginInfo
{
    private String appId = null;
    private String code = null;

    /**
     * Subclasses fix the account type. appId and code may start null and be filled in through
     * setAppId and setCode.
     */
    protected AppCodeLoginInfo(int openAccountType, String appId, String code)
    {
        super(openAccountType);
        this.appId = appId;
        this.code = code;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
