package com.calrovia.businesslogic.account.module;

/**
 * Facebook login: the app id and the code the Facebook sign-in handed over.
 */
public class FacebookLoginInfo extends AppCodeLoginInfo
{
    public FacebookLoginInfo(String appId, String code)
    {
        // The account type is fixed; only the app id and code vary.
        super(ACCOUNT_TYPE_FACEBOOK, appId, code);
    }
}
