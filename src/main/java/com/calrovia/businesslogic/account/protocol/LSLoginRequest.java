/*
 * Builds the account-and-password login request. It replaces the password with its
 * PasswordEncryptor result, then posts the login name and password.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.LoginBaseInfo;
import com.calrovia.util.PasswordEncryptor;

public class LSLoginRequest extends BaseLoginRequest
{

    public LSLoginRequest(LSLoginInfo loginInfo)
    {
        super(loginInfo);
    }

    /**
     * Login type 0, copied onto the stored AccountInfo after success.
     */
    @Override
    public int getLoginType(){
        return LoginBaseInfo.ACCOUNT_TYPE_LS;
    }
    
    @Override
    protected String requestName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Runs before addPostBodyParams, so the posted password is the encrypted value.
     */
    @Override
    protected void onAfterSetInfoValue()
    {
        super.onAfterSetInfoValue();
        
        if(null != this.mLoginInfo && this.mLoginInfo instanceof LSLoginInfo){
            LSLoginInfo lsLoginInfo = (LSLoginInfo) this.mLoginInfo;
            // Overwrites the password inside the caller's LSLoginInfo, so reusing that object for
            // a second request encrypts the already encrypted value.
            lsLoginInfo.setPassword(PasswordEncryptor.encrypt(lsLoginInfo.getPassword()));
        }
    }
    
    @Override
    protected void addPostBodyParams()
    {
        super.addPostBodyParams();
        if (null != mLoginInfo || this.mLoginInfo instanceof LSLoginInfo)
        {
            LSLoginInfo loginInfo = (LSLoginInfo) mLoginInfo;
            addValue(KEY_LOGINNAME, loginInfo.getLoginName());
            addValue(KEY_PASSWORD, loginInfo.getPassword());
        }
    }
}
