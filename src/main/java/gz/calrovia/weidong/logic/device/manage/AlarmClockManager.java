/*
 * Sends a band's alarm clock changes to the device manager and turns each outcome into a reaction
 * on the screen. The three public methods differ only in which DeviceManager call they make, and
 * each builds its own callback bound to the calling activity.
 */
package gz.calrovia.weidong.logic.device.manage;

import android.app.Activity;

import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Adds, changes and deletes a band's alarm clocks from a screen: on success the screen closes
 * when finishOnSuccess is set; a failure is shown as a toast.
 */
public class AlarmClockManager {

    public static void addAlarmClock(Activity activity, AlarmClockCfg clock, String deviceId, boolean finishOnSuccess) {
        DeviceManager.getInstance().addAlarmClock(deviceId, clock, callback(activity, finishOnSuccess));
    }

    public static void updateAlarmClock(Activity activity, AlarmClockCfg clock, String deviceId, boolean finishOnSuccess) {
        DeviceManager.getInstance().updateAlarmClock(deviceId, clock, callback(activity, finishOnSuccess));
    }

    public static void deleteAlarmClock(Activity activity, AlarmClockCfg clock, String deviceId, boolean finishOnSuccess) {
        DeviceManager.getInstance().deleteAlarmClock(deviceId, clock, callback(activity, finishOnSuccess));
    }

    /**
     * Both branches check isFinishing first, so a screen the user has already left is neither
     * finished again nor shown a toast. Only the message is shown and the error code is dropped.
     */
    private static OperationCallback callback(final Activity activity, final boolean finishOnSuccess) {
        return new OperationCallback() {
            @Override
            public void onSuccess() {
                if (finishOnSuccess && !activity.isFinishing()) {
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (!activity.isFinishing()) {
                    ToastUtils.showFailedToast(activity, msg);
                }
            }
        };
    }
}
