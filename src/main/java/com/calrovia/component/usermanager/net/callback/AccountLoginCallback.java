/*
 * Result callback for a login call: an AccountInfo on success, or an int code followed by a
 * description. It is not an AppLogicListener.
 */
package com.calrovia.component.usermanager.net.callback;

import com.calrovia.sdk.account.bean.account.AccountInfo;

public interface AccountLoginCallback {
    void onAccount(AccountInfo account);
    void onFailure( int code,String desc);
}
