/*
 * Builds the WeChat login request, adding the open account type, app id and code to the base body
 * fields.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LoginBaseInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;

public class WeixinLoginRequest extends BaseLoginRequest
{

    public WeixinLoginRequest(WeixinLoginInfo loginInfo)
    {
        super(loginInfo);
    }
    
    /**
     * Login type 1, copied onto the stored AccountInfo after success.
     */
    @Override
    public int getLoginType(){
        return LoginBaseInfo.ACCOUNT_TYPE_WECHAT;
    }

    /**
     * Returns "WeixinLoginRequest"; renaming the class changes the request name.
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
        // A null or non-WeChat info adds only the base fields.
        if (null != mLoginInfo && this.mLoginInfo instanceof WeixinLoginInfo)
        {
            WeixinLoginInfo wechatLoginInfo = (WeixinLoginInfo) mLoginInfo;
            addValue(KEY_OPENACCOUNTTYPE, wechatLoginInfo.getOpenAccountType());
            addValue(KEY_APPID, wechatLoginInfo.getAppId());
            addValue(KEY_CODE, wechatLoginInfo.getCode());
        }
    }

}
