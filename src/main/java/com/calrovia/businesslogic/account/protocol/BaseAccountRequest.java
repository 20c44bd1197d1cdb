/*
 * Base for account requests. It appends screen width, screen height and the current role type to
 * the common parameters and defines the body keys its subclasses share.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.businesslogic.client.ClientIdManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.display.DisplayUtils;

public abstract class BaseAccountRequest extends BaseBusinessLogicRequest
{
    public static final String kRequestParam_ScreenWidth_Capital = "screenWidth";
    public static final String kRequestParam_ScreenHeight_Capital = "screenHeight";
    public static final String kRequestParam_RoleType = "roleType";
    
    /**
     * Body field names posted by the login subclasses.
     */
    protected static final String KEY_APPID = "appId";
    protected static final String KEY_CODE = "code";
    protected static final String KEY_OPENACCOUNTTYPE = "openAccountType";
    protected static final String KEY_OPENID = "openId";
    protected static final String KEY_OPENACCESSTOKEN = "openAccessToken";
    protected static final String KEY_EXPIRETIME = "expireTime";
    protected static final String KEY_LOGINNAME = "loginName";
    protected static final String KEY_PASSWORD = "password";

    @Override
    protected void addCommonParameter()
    {
        // Superclass parameters are added first, then these three, each as a decimal string such
        // as "1080".
        super.addCommonParameter();
        addCommonParam(String.valueOf(DisplayUtils.getScreenWidth(ApplicationHolder.getApplication().getApplicationContext())), kRequestParam_ScreenWidth_Capital);
        addCommonParam(String.valueOf(DisplayUtils.getScreenHeight(ApplicationHolder.getApplication().getApplicationContext())), kRequestParam_ScreenHeight_Capital);
        // Read from ClientIdManager when this runs, so it can differ from the roleType body field
        // that LoginBaseInfo captured when it was built.
        addCommonParam(String.valueOf(ClientIdManager.getInstance().getCurrentRoleType()), kRequestParam_RoleType);
    }
}
