package com.calrovia.component.usermanager.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.usermanager.database.entity.AccountInfo2;

import java.util.List;

/**
 * Extends Delegate rather than AppLogicListener, unlike the other listeners in this package.
 * Failure takes the description first, then the code.
 */
public interface UserListListener extends Delegate {
    void onUsersLoaded(List<AccountInfo2> accountInfo2s);

    void onFailure(String desc, int code);
}
