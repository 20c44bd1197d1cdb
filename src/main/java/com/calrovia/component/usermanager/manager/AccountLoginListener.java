/*
 * Login result listener that receives an AccountInfo on success; its onFailure takes the int code
 * first, then the description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.sdk.account.bean.account.AccountInfo;

public interface AccountLoginListener extends AppLogicListener{
    void onAccount(AccountInfo account);

    void onFailure(int code, String desc);
}
