/*
 * Reacts to Bluetooth adapter state broadcasts. When the adapter turns on and a user id is
 * present, it starts the device manager; the off state is only logged.
 */
package com.calrovia.component.devicemanager.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.component.devicemanager.util.FileLogger;

public class BluetoothStateListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra yields -1, which falls to the default branch and
        // does nothing.
        int configuration = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        DeviceManager mgr = DeviceManager.getInstance();
        switch (configuration) {
            case BluetoothAdapter.STATE_ON: {
                FileLogger.debug("NotificationAccessService msg >> state broadcast...,state on");
                long userId = mgr.fetchUserId();
                // A zero id skips the start, so the manager only runs once a user id has been
                // fetched.
                if (userId != 0) {
                    FileLogger.debug("NotificationAccessService msg >> state broadcast...,start device manager");
                    mgr.startDeviceManager();
                }
            }
                break;
            case BluetoothAdapter.STATE_OFF: {
                FileLogger.debug("NotificationAccessService msg >> state broadcast...,state off");
            }
                break;
            default:
                break;
        }
    }
}
