package gz.calrovia.weidong.logic.device.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.component.device.constant.LSSportFlag;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.callback.SyncDeviceInfoCallback;
import com.calrovia.component.devicemanager.callback.VoltageListener;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.FoundationContext;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceConnectActions;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of the user's devices: syncs them with the server, reads and keeps their battery
 * state, and tells the screens that registered when the device list changes.
 */
public class SportDeviceManagee {

    private Context context;
    /**
     * Copy-on-write lists let an observer unregister while being notified; each loop walks a
     * snapshot.
     */
    private final List<DeviceSyncObserver> syncObservers = new CopyOnWriteArrayList<>();
    private final List<DeviceEventListener> deviceListeners = new CopyOnWriteArrayList<>();
    private TrackModeObserver trackModeObserver;
    /** Last battery reading of each device: {status, level}. */
    private final Map<String, int[]> voltageCache = new ConcurrentHashMap<>();
    private boolean receivedAuthRunData;

    public void init(Context context) {
        // The application context is kept because it outlives the screens; the given context is
        // used only when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DeviceManager.getInstance().addDataListener(new DeviceDataReceiver());
        // the screens that show a device hear its connection changes as a broadcast
        DeviceManager.getInstance().registerCallback((mac, state) -> this.context.sendBroadcast(
                new Intent(DeviceConnectActions.STATE_CHANGE_ACTION).putExtra("DEVICE_MAC", mac).putExtra("DEVICE_CONNECT_STATE", state)));
    }

    public Device getDevice(String deviceId) {
        return DeviceManager.getInstance().getDevice(deviceId);
    }

    /** The signed-in user's active device counts steps. */
    public boolean isPedometer() {
        Device device = DeviceManager.getInstance().getActiveDevice(FoundationContext.getUserId());
        return device != null && device.isPedometer();
    }

    /** Fetches the user's devices from the server; the observers hear when it has ended. */
    public void syncDeviceinfo() {
        DeviceManager.getInstance().syncFromServer(new SyncDeviceInfoCallback() {
            @Override
            public void onSuccess() {
                // Each observer hears, in this order, list updated, succeeded, then complete. A
                // failure sends only complete.
                for (DeviceSyncObserver observer : syncObservers) {
                    observer.onDeviceListUpdated();
                    observer.onSyncSucceed();
                    observer.onSyncComplete();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                for (DeviceSyncObserver observer : syncObservers) {
                    observer.onSyncComplete();
                }
            }
        });
    }

    /**
     * A push said a device was unbound on the server: a locally stored device is passed to
     * DeviceManager.connectDevice here (nothing is removed), and with fromPush the device list is
     * synced again so it matches the server. Answers whether the device is stored locally.
     */
    public boolean receivePushUnbind(JSONObject data, boolean fromPush) {
        // With null data or no "deviceId", connectDevice is never called and false is returned,
        // yet observers still hear that the list was updated.
        String deviceId = data == null ? null : data.optString("deviceId", null);
        boolean known = deviceId != null && DeviceManager.getInstance().connectDevice(deviceId);
        for (DeviceSyncObserver observer : syncObservers) {
            observer.onDeviceListUpdated();
        }
        // Without fromPush, no server sync follows.
        if (fromPush) {
            syncDeviceinfo();
        }
        return known;
    }

    /** Reads the device's battery; the reading is kept for {@link #getCacheVoltageStatus}. */
    public void checkDeviceVoltageStatus(final String deviceId, final VoltageListener listener) {
        DeviceManager.getInstance().sendRequest(deviceId, new VoltageListener() {
            @Override
            public void onReadBattery(int voltageStatus, int voltageLevel) {
                // The reading replaces any earlier one and is cached before the listener hears it;
                // listener may be null.
                voltageCache.put(deviceId, new int[]{voltageStatus, voltageLevel});
                if (listener != null) {
                    listener.onReadBattery(voltageStatus, voltageLevel);
                }
            }
        });
    }

    /** The last battery reading of the device, {status, level}; null before the first. */
    public int[] getCacheVoltageStatus(String deviceId) {
        // ConcurrentHashMap rejects null keys, so a null id answers null instead of calling get.
        return deviceId == null ? null : voltageCache.get(deviceId);
    }

    public void registerSyncObserver(DeviceSyncObserver observer) {
        // A second registration is ignored, so each observer is notified once per event.
        if (!syncObservers.contains(observer)) {
            syncObservers.add(observer);
        }
    }

    public void unregisterSyncObserver(DeviceSyncObserver observer) {
        syncObservers.remove(observer);
    }

    public void registerDeviceStatusChange(DeviceEventListener listener) {
        if (!deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    public void unregisterDeviceStatusChange(DeviceEventListener listener) {
        deviceListeners.remove(listener);
    }

    public void setTrackModeObserver(TrackModeObserver observer) {
        trackModeObserver = observer;
    }

    public void removeTrackModeObserver(TrackModeObserver observer) {
        // The observer is cleared only if it is still the one set, so an older screen cannot
        // remove a newer screen's observer.
        if (trackModeObserver == observer) {
            trackModeObserver = null;
        }
    }

    /** A run that a band recognised by itself has been received since the start. */
    public boolean isReceivedAuthRunData() {
        return receivedAuthRunData;
    }

    void receiveRunningData(RunningData data) {
        // Once an automatic run has been seen, this stays true; nothing here resets it.
        receivedAuthRunData |= data.getType() == LSSportFlag.Auto.code;
    }

    /** The battery or connection of a device changed: the screens that registered hear it on the main thread. */
    void notifyDeviceStatusChange(final DeviceStatus status) {
        // Listeners run later, on the main thread, and the list is read when the post runs, not at
        // this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DeviceEventListener listener : deviceListeners) {
                listener.onDeviceStatusChange(status);
            }
        });
    }

    /** A band started (status 0) or ended (1) a run tracked by the phone. */
    void receiveTrackMode(TrackMode trackMode) {
        boolean start = trackMode.getTrackState() == TrackMode.TrackState.START;
        TraceManager traceManager = (TraceManager) LogicServices.getInstance().getTraceManager();
        if (start) {
            traceManager.bleStartTraceLocation();
        } else {
            traceManager.bleStopTraceLocation();
        }
        if (trackModeObserver != null) {
            // The second argument is always null here.
            trackModeObserver.onTrackModeChanged(start ? 0 : 1, null);
        }
    }

    /** Writes the user's step target to the active band: forced, or when the band holds another goal. */
    public void setStepTarget(boolean force) {
        Device device = DeviceManager.getInstance().getActiveDevice(FoundationContext.getUserId());
        // The stored target is truncated to int.
        int target = (int) PreferenceUtils.getTargetStep(CalroviaApplication.getLoginUid());
        EncourageCfg cfg = device == null ? null : DeviceManager.getInstance().getEncourageCfg(device.getId());
        // The config is written when forced, when the band has none, when its type is not 1, or
        // when its value differs. For example, a band holding 8000 with a target of 10000 is
        // written.
        if (device != null && (force || cfg == null || cfg.getType() != 1 || cfg.getValue() != target)) {
            // The existing open flag is kept; with no config on the band, the goal is written as
            // open.
            DeviceManager.getInstance().setEncourageCfg(device.getId(), new EncourageCfg(1, cfg == null || cfg.isOpen(), target), null);
        }
    }

    /** The user saved a new target: it is written to the band. */
    public void setDeviceTarget(boolean changed) {
        // changed is passed on as force, so an unchanged target is written only if the band
        // differs.
        setStepTarget(changed);
    }
}
