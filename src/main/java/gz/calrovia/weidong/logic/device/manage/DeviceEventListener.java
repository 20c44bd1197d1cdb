package gz.calrovia.weidong.logic.device.manage;

import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

/**
 * Hears the state of a device (battery, connection) and failed switches of the active device.
 * The screens implement the status under either name; it reaches the one implemented.
 */
public interface DeviceEventListener {

    /**
     * Overriding this name stops the call to onDeviceStatusChanged, so a screen that implements
     * both only hears this one.
     */
    default void onDeviceStatusChange(DeviceStatus deviceStatus) {
        onDeviceStatusChanged(deviceStatus);
    }

    default void onDeviceStatusChanged(DeviceStatus deviceStatus) {
    }

    default void onSwitchDeviceFail(String deviceId, int errorCode) {
    }
}
