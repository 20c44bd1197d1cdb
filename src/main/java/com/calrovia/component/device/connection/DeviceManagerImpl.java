/*
 * A process-wide device manager. init does the one-time SDK setup and sets the initialized flag
 * that the base constructor checks, and getInstance lazily builds the single instance. Binding
 * registers the device locally before adding it to the SDK together with the converted user
 * profile. Firmware upgrades wrap the SDK listener so that status values are translated and
 * progress is scaled before they reach the caller.
 */
package com.calrovia.component.device.connection;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.component.device.callback.UpgradeCallback;
import com.calrovia.component.device.constant.LSUpgradeStatus;
import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.component.device.dispatch.DeviceInfoRecorder;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.device.model.LSUserInfo;
import com.calrovia.component.device.util.DeviceLog;
import com.calrovia.component.eventbus.SubscriberIndex;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.api.BleClient;
import com.calrovia.sdk.ble.callback.LSBUpgradeListener;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;

import java.io.File;

/**
 * Process-wide singleton. Call getInstance only after init, because the base constructor throws
 * otherwise.
 */
public class DeviceManagerImpl extends BaseDeviceService {
    
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceManagerImpl instance;
    
    private DeviceManagerImpl() {
    }
    
    public static DeviceManagerImpl getInstance() {
        if (instance == null) {
            synchronized (DeviceManagerImpl.class) {
                // The second check, made inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (instance == null) {
                    instance = new DeviceManagerImpl();
                }
            }
        }
        return instance;
    }
    
    public static void init(final Context context, final String tag) {
        if (!BaseDeviceService.initialized) {
            synchronized (BleClient.class) {
                if (!BaseDeviceService.initialized) {
                    // The flag is set before the setup below runs. A repeated init therefore
                    // returns at once, even if this setup later throws.
                    BaseDeviceService.initialized = true;
                    // Before the first log line: the log thread reads the context to find its folder.
                    AppContext.init(context);
                    DeviceLog.setTag(tag);
                    DeviceLog.log("Init", "\n--------------------Device Component Init--------------------\n========Version:1.0.4-SNAPSHOT[Build 1][Branch 1.0.4][Git 85f44e3][release]\n");
                    BleEventBus.getInstance().addSubscriber(new SubscriberIndex());
                    BleApi.init(context);
                }
            }
        }
    }

    @Override
    public void bindDevice(LSDevice device, LSUserInfo userInfo) {
        // The result is not used; only the call's side effects matter here.
        DeviceInfoRecorder.getInstance();
        // Registering first gives the device its id and MAC entries, with the connected flag set
        // to false, before the SDK is told about it.
        DeviceRegistry.register(device);
        BleApi.getInstance().addDevice(new LSBDeviceInfo(device.getMacAddress(), DeviceConverter.toProtocolUser(userInfo)));
    }
    
    @Override
    public void stopUpgrade(LSDevice lsDeviceInfo) {
        BleApi.getInstance().stopUpgrade(new LSBDeviceInfo(lsDeviceInfo.getMacAddress()));
    }
    
    @Override
    public void upgrade(final LSDevice device, final File firmwareFile, @NonNull final UpgradeCallback callback) {
        LSBDeviceInfo lsbDeviceInfo = new LSBDeviceInfo(device.getMacAddress());
        BleApi.getInstance().upgrade(lsbDeviceInfo, firmwareFile, new LSBUpgradeListener() {
            @Override
            public void onStatusChange(LSBUpgradeStatus status, int statusCode) {
                // Stays null for statuses other than Success, Failure and EnterUpgradeMode. Those
                // statuses are dropped and never reach the callback.
                LSUpgradeStatus upgradeStatus = null;
                switch (status) {
                    case Success:{
                        upgradeStatus = LSUpgradeStatus.Success;
                        break;
                    }
                    case Failure:{
                        upgradeStatus = LSUpgradeStatus.Failure;
                        break;
                    }
                    case EnterUpgradeMode:{
                        upgradeStatus = LSUpgradeStatus.EnterUpgradeMode;
                        break;
                    }
                }
                if (upgradeStatus != null) callback.onStatusChanged(upgradeStatus, statusCode);
            }
        
            @Override
            public void onProgress(float progress) {
                // The SDK value is multiplied by 100 before it is passed on; for example, 0.42
                // becomes 42.0.
                callback.onProgress(progress * 100);
            }
        });
    }
}
