/*
 * Process-wide singleton that turns stored device records into connection requests to the lower
 * level device library. connectAll schedules ConnectAllRunnable, which calls canConnect,
 * loadBleDevices and connectDevice and fills deviceMap, the id-to-record map it shares with this
 * class. connectDevice builds a user profile and step goal from the current account's stored data
 * before binding the device. disconnectAll logs the ids the library reports as unconnected.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.device.model.LSUserGoal;
import com.calrovia.component.device.model.LSUserInfo;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.DeviceDateUtils;
import com.calrovia.component.devicemanager.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DeviceConnectHelper {

    /**
     * Package-visible so ConnectAllRunnable can clear and refill it; keyed by device id and not
     * synchronized here.
     */
    Map<String, Device> deviceMap = new HashMap<>();

    private DeviceConnectHelper() {

    }

    /**
     * Created on first call through the holder class, which class loading initialises once.
     */
    static DeviceConnectHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void connectAll() {
        FileLogger.info("DeviceConnectHelper", "start connect all device");
        // The load and connect work is handed to SchedulerUtils.runOnIo instead of being done in
        // this method's body.
        SchedulerUtils.runOnIo(ConnectAllRunnable.create(this));
    }

    void disconnectAll() {
        FileLogger.info("DeviceConnectHelper", "disconnect all device");
        // A null or empty list takes the else branch and logs "no connecting device".
        List<String> connectingIds = com.calrovia.component.device.DeviceManager.getInstance().getUnconnectedDeviceIds();
        if (connectingIds != null && !connectingIds.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String connectDeviceId : connectingIds) {
                builder.append(connectDeviceId).append("; ");
            }
            FileLogger.info("DeviceConnectHelper", "disconnect: " + builder.toString());
        } else {
            FileLogger.info("DeviceConnectHelper", "no connecting device");
        }

    }

    void disconnectDevice(String deviceId) {
        com.calrovia.component.device.DeviceManager.getInstance().disconnect(deviceId);
    }

    void connectDevice(Device currentDevice) {
        LSDevice addDev = new LSDevice(currentDevice.getId(), currentDevice.getMacConvert());
        LSUserInfo userInfo = null;
        // Looks up the stored profile for this device and the logged-in user; without one,
        // userInfo stays null and bindDevice gets no profile or goal.
        DeviceUser deviceUser = DeviceDbHelper.getDeviceUser(currentDevice.getId(), getCurrentUserId());

        if (deviceUser != null) {
            userInfo = new LSUserInfo();
            // The age is only set when a birthday is stored.
            if (deviceUser.getBirthday() != null) {
                // Age is derived from the birthday's epoch milliseconds.
                userInfo.setAge(DeviceDateUtils.getAge(deviceUser.getBirthday().getTime()));
            }
            userInfo.setName(deviceUser.getNickname());
            userInfo.setHeight((float) deviceUser.getHeight());
            userInfo.setWeight((float) deviceUser.getWeight());
            userInfo.setGender(deviceUser.getSex());

            EncourageCfg cfg = DeviceManager.getInstance().getEncourageCfg(currentDevice.getId());
            // Only an encourage config of type 1 supplies the goal, cast to int so the fraction is
            // dropped; a missing config or any other type falls back to 24000. Example: type 1
            // with value 8500.9 gives 8500.
            int goal = cfg == null || cfg.getType() != 1 ? 24000 : (int)cfg.getValue();
            LSUserGoal userGoal = new LSUserGoal();
            userGoal.setGoal(1);
            userGoal.setValue(goal);
            userInfo.setGoal(userGoal);
        }
        com.calrovia.component.device.DeviceManager.getInstance().bindDevice(addDev, userInfo);
    }


    /**
     * Evaluation stops at the first false condition, so BLE is not queried when no account is
     * logged in.
     */
    final boolean canConnect(){
        return LSAccountManager.getInstance().haslogin()
                && com.calrovia.component.device.DeviceManager.getInstance().isSupportBle()
                && com.calrovia.component.device.DeviceManager.getInstance().isBluetoothEnabled();
    }

    /**
     * Restricts the query to the current user's id, wrapped in a one-element list.
     */
    final List<Device> loadBleDevices() {
        List<Long> applicationIds = new ArrayList<>();
        applicationIds.add(getCurrentUserId());
        return DeviceDbHelper.getBleDevices(applicationIds);
    }

    private static long getCurrentUserId(){
        return LSAccountManager.getInstance().getUserIdWithLong();
    }

    private static class InstanceHolder {

        static final DeviceConnectHelper INSTANCE = new DeviceConnectHelper();
    }
}
