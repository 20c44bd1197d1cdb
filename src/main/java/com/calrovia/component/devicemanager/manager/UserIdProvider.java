package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.util.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The users whose devices, users and settings are synced with the server: the logged-in user.
 */
public class UserIdProvider {

    /**
     * Returns a new list on each call. It holds at most one id and is empty when nobody is logged
     * in.
     */
    public static List<Long> getPendingIds() {
        List<Long> ids = new ArrayList<Long>();
        DeviceUserInfo info = AppState.getDeviceUserInfo();
        // A user id of zero or below counts as not logged in.
        if (info != null && info.getUserId() > 0) {
            ids.add(info.getUserId());
        }
        return ids;
    }
}
