/*
 * Builds a request that asks the server for user data changed since a stored timestamp.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.usermanager.prefs.AccountPrefs;

/**
 * 获取缓存用户数据的通讯请求
 */
public class SyncUserInfoFromServerRequest extends BaseBusinessLogicRequest{
    public SyncUserInfoFromServerRequest(){
        // The timestamp is the max ts that AccountPrefs keeps for the current account's user id,
        // read once when the request is built.
        addLongValue("timestamp", AccountPrefs.getMaxTs(LSAccountManager.getInstance().getUserIdWithLong()));
    }
}
