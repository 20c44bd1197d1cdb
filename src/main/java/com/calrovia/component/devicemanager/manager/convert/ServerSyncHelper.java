/*
 * Applies data pulled from the server to the local database and offers small shared helpers for
 * DeviceManager. applySyncData flags incoming devices, settings and users as uploaded, saves each
 * group through DeviceDbHelper, and returns the newest timestamp seen so the next sync can start
 * from it. A static pendingIds list is shared between callers through its getter and setter, and
 * the remaining methods forward battery status and a readiness check to DeviceManager.
 */
package com.calrovia.component.devicemanager.manager.convert;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;

import java.util.List;

/**
 * {@link DeviceManager}同步数据时需要的帮助
 *
 */
public class ServerSyncHelper {
    /** 等待上传的设置id */
    private static List<Long> pendingIds;

    /**
     * 应用同步数据
     *
     * @return 最后更新的时间戳
     */
    public static long applySyncData(SyncFromServerData data) {
        // Starts from the server's max timestamp and only ever raises it; devices are not
        // consulted for timestamps. E.g. maxTs 100 with settings updated at 90 and 150 returns
        // 150.
        long lastTimestamp = data.getMaxTs();
        // device
        List<Device> devices = data.getDevices();
        if (devices != null && devices.size() > 0) {
            // Null entries are removed in place from the server's list, and i steps back so the
            // element shifted into slot i is not skipped.
            for (int i = 0; i < devices.size(); i++) {
                Device device = devices.get(i);
                if (device == null) {
                    devices.remove(i);
                    i--;
                } else {
                    device.setUploadFlag(true);
                }
            }
            // Saving is skipped when every device entry was null.
            if (devices.size() > 0) {
                DeviceDbHelper.saveDevices(devices);
            }
        }
        // device setting
        List<DeviceSetting> settings = data.getDeviceSettings();
        if (settings != null && settings.size() > 0) {
            // Each setting is flagged as uploaded and may raise the returned timestamp; the whole
            // list is then saved in one call.
            for (DeviceSetting setting : settings) {
                setting.setUploadFlag(true);
                long updated = setting.getUpdated();
                if (lastTimestamp < updated) {
                    lastTimestamp = updated;
                }
            }
            DeviceDbHelper.saveDeviceSettings(settings);
        }
        // device user
        List<DeviceUser> users = data.getDeviceUsers();
        if (users != null && users.size() > 0) {
            for (DeviceUser user : users) {
                user.setUploadFlag(true);
                long updated = user.getUpdated();
                if (lastTimestamp < updated) {
                    lastTimestamp = updated;
                }
            }
            DeviceDbHelper.saveDeviceUsers(users);
        }
        return lastTimestamp;
    }

    /**
     * 上传电量状态
     *
     * @param mac
     *            设备mac
     * @param power
     *            电量
     */
    public static void uploadBatteryStatus(String mac, int power) {
        DeviceManager.getInstance().updateDeviceStatus(DeviceStatus.getBatteryStatus(mac, power));
    }

    public static List<Long> getPendingIds() {
        // Returns the shared static list itself, which is null until setPendingIds is called.
        return pendingIds;
    }

    public static void setPendingIds(List<Long> pendingIds) {
        ServerSyncHelper.pendingIds = pendingIds;
    }

    /* *************帮助*************** */

    /**
     * <p>
     * 当前账号的用户数据是否准备好
     * <p>
     * 当前策略为判断蓝牙设备列表已经获取
     */
    public static boolean isCurrentUserReady() {
        long userId = LSAccountManager.getInstance().getUserIdWithLong();
        return DeviceManager.getInstance().hasBleDevices(userId);
    }
}
