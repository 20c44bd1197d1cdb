/*
 * Unlike the other listeners, this one extends Delegate. It delivers a List of BindDevice entries,
 * or a failure as the description and then the int code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;
import gz.calrovia.weidong.logic.user.database.module.BindDevice;

import java.util.List;

public interface UserListListener extends Delegate {
    void onUsersLoaded(List<BindDevice> accountInfo2s);

    void onFailure(String desc, int code);
}
