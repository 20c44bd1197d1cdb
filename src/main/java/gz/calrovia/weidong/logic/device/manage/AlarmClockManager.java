package gz.calrovia.weidong.logic.device.manage;

import android.app.Activity;

import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Adds, changes and removes a device's alarm clock from a screen: a loading indicator while the
 * device answers, then a message; with finishOnSuccess the screen closes once it is done.
 */
public class AlarmClockManager {

    private static OperationCallback callback(final Activity activity, final boolean finishOnSuccess) {
        LoadingManager.getInstance().showLoading(activity);
        return new OperationCallback() {
            @Override
            public void onSuccess() {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils.showToast(activity, R.string.me_setting_device_success);
                if (finishOnSuccess) {
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils.showToast(activity, R.string.me_setting_set_failed);
            }
        };
    }

    public static void addAlarmClock(Activity activity, AlarmClockCfg clock, String deviceId, boolean finishOnSuccess) {
        DeviceManager.getInstance().addAlarmClock(deviceId, clock, callback(activity, finishOnSuccess));
    }

    public static void updateAlarmClock(Activity activity, AlarmClockCfg clock, String deviceId, boolean finishOnSuccess) {
        DeviceManager.getInstance().updateAlarmClock(deviceId, clock, callback(activity, finishOnSuccess));
    }

    public static void deleteAlarmClock(Activity activity, AlarmClockCfg clock, String deviceId, boolean finishOnSuccess) {
        DeviceManager.getInstance().deleteAlarmClock(deviceId, clock, callback(activity, finishOnSuccess));
    }
}
