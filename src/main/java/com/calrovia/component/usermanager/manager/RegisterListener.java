/*
 * Delivers the AccountInfo produced on success, or a failure as the description and then the int
 * code, the same shape as AccountCallback.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.sdk.account.bean.account.AccountInfo;

public interface RegisterListener extends AppLogicListener{
    void onAccount(AccountInfo account);

    void onFailure(String desc, int code);
}
