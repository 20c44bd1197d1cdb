package com.calrovia.businesslogic.account.module;

/**
 * Google login: the app id and the code the Google sign-in handed over.
 */
public class GoogleLoginInfo extends AppCodeLoginInfo
{
    public GoogleLoginInfo(String appId, String code)
    {
        // The account type is fixed; only the app id and code vary.
        super(ACCOUNT_TYPE_GOOGLE, appId, code);
    }
}
