package gz.calrovia.weidong.ui.activity.device.ota;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;

/**
 * Whether a device may start a firmware upgrade now. Only one upgrade runs at a time: the update
 * screen marks its device while it works. State 1: this device is upgrading; 2: another device
 * is, so this one must wait (with a message to show); 3: free to upgrade.
 */
public class OtaStatusHelper {

    public static final int STATE_UPGRADING = 1;
    public static final int STATE_BUSY = 2;
    public static final int STATE_FREE = 3;

    /**
     * Null when no upgrade runs. Only one id is kept, so a later mark replaces an earlier one.
     */
    private static String upgradingDeviceId;

    public static class OtaStatus {
        private final int state;
        private final String message;

        OtaStatus(int state, String message) {
            this.state = state;
            this.message = message;
        }

        public int getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Both methods lock on the class, so a check and a change of the mark do not interleave.
     */
    public static synchronized OtaStatus getStatus(String deviceId) {
        if (upgradingDeviceId == null) return new OtaStatus(STATE_FREE, null);
        // A null deviceId while a device upgrades gives state 2.
        if (upgradingDeviceId.equals(deviceId)) {
            return new OtaStatus(STATE_UPGRADING, ApplicationHolder.getApplication().getString(R.string.ota_device_continue_update));
        }
        return new OtaStatus(STATE_BUSY, ApplicationHolder.getApplication().getString(R.string.ota_not_finish));
    }

    /** The update screen marks its device (null when the upgrade is over). */
    static synchronized void setUpgradingDevice(String deviceId) {
        upgradingDeviceId = deviceId;
    }
}
