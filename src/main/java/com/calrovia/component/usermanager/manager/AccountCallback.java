/*
 * Callback for an account request: onAccount delivers the resulting AccountInfo, and onFailure
 * passes a description followed by an int code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.sdk.account.bean.account.AccountInfo;

public interface AccountCallback extends AppLogicListener{
    void onAccount(AccountInfo account);

    void onFailure(String desc, int code);
}
