/*
 * Base for login info objects. It captures the client id, role type and app type at construction
 * so the request classes can post them.
 */
package com.calrovia.businesslogic.account.module;

import com.calrovia.businesslogic.client.ClientIdManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.sdk.account.fjson.IFastJsonSupportBase;

public abstract class LoginBaseInfo implements IFastJsonSupportBase
{
    /**
     * Account type codes 0 to 4. getLoginType returns one of them, and third-party infos carry one
     * as openAccountType.
     */
    public final static int ACCOUNT_TYPE_LS = 0;
    public final static int ACCOUNT_TYPE_WECHAT = 1;
    public final static int ACCOUNT_TYPE_QQ = 2;
    public final static int ACCOUNT_TYPE_GOOGLE = 3;
    public final static int ACCOUNT_TYPE_FACEBOOK = 4;
    
    protected String clientId = null;
    protected int roleType = 0;
    protected int appType = 0;

    /**
     * Values are read once, here, so an info built before the client id or role changes still
     * posts the old values.
     */
    public LoginBaseInfo()
    {
        clientId = ClientIdManager.getInstance().getCurrentClientId();
        roleType = ClientIdManager.getInstance().getCurrentRoleType();
        appType = AppConfig.getAppType();
    }
    
    public String getClientId()
    {
        return clientId;
    }

    public int getRoleType()
    {
        return roleType;
    }

    public int getAppType()
    {
        return appType;
    }    
    
}
