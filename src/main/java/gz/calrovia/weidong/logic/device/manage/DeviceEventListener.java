package gz.calrovia.weidong.logic.device.manage;

import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

/** Hears the state of a device (battery, connection) and failed switches of the active device. */
public interface DeviceEventListener {

    void onDeviceStatusChange(DeviceStatus deviceStatus);

    void onSwitchDeviceFail(String deviceId, int errorCode);
}
