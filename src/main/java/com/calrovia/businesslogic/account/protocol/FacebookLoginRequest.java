/*
 * Builds the Facebook login request, adding the open account type, app id and code to the base
 * body fields.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public class FacebookLoginRequest extends BaseLoginRequest
{

    public FacebookLoginRequest(FacebookLoginInfo loginInfo)
    {
        super(loginInfo);
    }
    
    /**
     * Copied onto the AccountInfo after a successful login.
     */
    @Override
    public int getLoginType(){
        return LoginBaseInfo.ACCOUNT_TYPE_FACEBOOK;
    }
    
    /**
     * Returns the simple class name, here "FacebookLoginRequest", so renaming the class changes
     * it.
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
        // A null or non-Facebook info adds only what the base added.
        if(null != mLoginInfo && mLoginInfo instanceof FacebookLoginInfo){
            FacebookLoginInfo facebookLoginInfo = (FacebookLoginInfo) mLoginInfo;
            addValue(KEY_OPENACCOUNTTYPE, facebookLoginInfo.getOpenAccountType());
            addValue(KEY_APPID, facebookLoginInfo.getAppId());
            addValue(KEY_CODE, facebookLoginInfo.getCode());
        }
    }
}
