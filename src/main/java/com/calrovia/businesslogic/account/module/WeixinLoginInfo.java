package com.calrovia.businesslogic.account.module;

/**
 * WeChat login: the app id and the code the WeChat sign-in handed over.
 */
public class WeixinLoginInfo extends AppCodeLoginInfo
{
    public WeixinLoginInfo()
    {
        // Starts with no app id or code; setAppId and setCode fill them in.
        super(ACCOUNT_TYPE_WECHAT, null, null);
    }
}
