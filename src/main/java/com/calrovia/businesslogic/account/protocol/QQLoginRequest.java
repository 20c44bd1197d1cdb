/*
 * Builds the QQ login request, adding the open account type, open id, open access token and expiry
 * time to the base body fields.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LoginBaseInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;

/**
 * QQ登陆 网络请求
 * 
 * 
 */
public class QQLoginRequest extends BaseLoginRequest
{

    public QQLoginRequest(QQLoginInfo loginInfo)
    {
        super(loginInfo);
    }
    
    /**
     * Login type 2, copied onto the stored AccountInfo after success.
     */
    @Override
    public int getLoginType(){
        return LoginBaseInfo.ACCOUNT_TYPE_QQ;
    }

    @Override
    protected String requestName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void addPostBodyParams()
    {
        super.addPostBodyParams();
        // A null or non-QQ info adds only the base fields. The expiry is posted as the raw long
        // from QQLoginInfo.
        if (null != mLoginInfo && mLoginInfo instanceof QQLoginInfo)
        {
            QQLoginInfo qqLoginInfo = ((QQLoginInfo) mLoginInfo);
            addValue(KEY_OPENACCOUNTTYPE, qqLoginInfo.getOpenAccountType());
            addValue(KEY_OPENID, qqLoginInfo.getOpenId());
            addValue(KEY_OPENACCESSTOKEN, qqLoginInfo.getOpenAccessToken());
            addValue(KEY_EXPIRETIME, qqLoginInfo.getExpireTime());
        }
    }

}
