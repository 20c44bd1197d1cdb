/*
 * Builds the Google login request, adding the open account type, app id and code to the base body
 * fields.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public class GoogleLoginRequest extends BaseLoginRequest
{

    public GoogleLoginRequest(GoogleLoginInfo loginInfo)
    {
        super(loginInfo);
    }
    
    /**
     * Login type 3, copied onto the stored AccountInfo after success.
     */
    @Override
    public int getLoginType(){
        return LoginBaseInfo.ACCOUNT_TYPE_GOOGLE;
    }
    
    /**
     * Returns "GoogleLoginRequest"; renaming the class changes the request name.
     */
    @Override
    protected String requestName()
    {
        return this.getClass().getSimpleName();
    }
    
    @Override
    protected void addPostBodyParams()
    {
        super.addPostBodyParams();
        // A null or non-Google info adds only the base fields.
        if(null != mLoginInfo && mLoginInfo instanceof GoogleLoginInfo){
            GoogleLoginInfo googleLoginInfo = (GoogleLoginInfo) mLoginInfo;
            addValue(KEY_OPENACCOUNTTYPE, googleLoginInfo.getOpenAccountType());
            addValue(KEY_APPID, googleLoginInfo.getAppId());
            addValue(KEY_CODE, googleLoginInfo.getCode());
        }
    }
}
