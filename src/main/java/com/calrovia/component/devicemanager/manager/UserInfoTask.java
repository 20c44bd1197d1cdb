/*
 * Holds the DeviceUserInfo reference it is given, so DeviceManager.saveUserInfo can store it
 * through AppState on the IO scheduler.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.util.AppState;

final class UserInfoTask implements Runnable {

    private final DeviceUserInfo info;

    private UserInfoTask(DeviceUserInfo info) {
        this.info = info;
    }

    public static Runnable create(DeviceUserInfo info) {
        return new UserInfoTask(info);
    }

    @Override
    public void run() {
        AppState.saveUserInfo(info);
    }
}
