/*
 * Defines the device connection state-change broadcast action, suffixed with the app's package
 * name.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import com.calrovia.foundation.ApplicationHolder;

public class DeviceConnectActions {
    public final static String STATE_CHANGE_ACTION = "DEVICE_CONNECT_STATE_CHANGE" + ApplicationHolder.getPackageName();
}
