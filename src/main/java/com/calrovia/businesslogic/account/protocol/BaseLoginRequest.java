/*
 * Base for login requests. The constructor stores the info, runs a hook, then posts the client id,
 * app type and role type. Each subclass reports its login type.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LoginBaseInfo;

public abstract class BaseLoginRequest extends BaseAccountRequest
{
    protected LoginBaseInfo mLoginInfo = null;

    /**
     * Both hooks run from this constructor, before any subclass field initializers, so overrides
     * may rely only on mLoginInfo and inherited state. The hook must run first so LSLoginRequest
     * can encrypt the password before it is posted.
     */
    public BaseLoginRequest(LoginBaseInfo loginInfo)
    {
        this.mLoginInfo = loginInfo;
        onAfterSetInfoValue();
        addPostBodyParams();
    }
    
    protected void onAfterSetInfoValue(){
        
    }

    protected void addPostBodyParams()
    {
        // A null info posts none of the base fields.
        if (null != mLoginInfo)
        {
            addValue("clientId", mLoginInfo.getClientId());
            addValue("appType", mLoginInfo.getAppType());
            addValue(kRequestParam_RoleType, mLoginInfo.getRoleType());
        }
    }
    /**
     * 功能： 返回类型参考 <br>
     * ACCOUNT_TYPE_FACEBOOK
     * {@link com.calrovia.businesslogic.account.module.LoginBaseInfo#ACCOUNT_TYPE_FACEBOOK}
     * <br>
     * ACCOUNT_TYPE_GOOGLE
     * {@link com.calrovia.businesslogic.account.module.LoginBaseInfo#ACCOUNT_TYPE_GOOGLE}
     * <br>
     * ACCOUNT_TYPE_LS
     * {@link com.calrovia.businesslogic.account.module.LoginBaseInfo#ACCOUNT_TYPE_LS}
     * <br>
     * ACCOUNT_TYPE_QQ
     * {@link com.calrovia.businesslogic.account.module.LoginBaseInfo#ACCOUNT_TYPE_QQ}
     * <br>
     * ACCOUNT_TYPE_WECHAT
     * {@link com.calrovia.businesslogic.account.module.LoginBaseInfo#ACCOUNT_TYPE_WECHAT}
     * @return 登陆类型
     */
    public abstract int getLoginType();
}
