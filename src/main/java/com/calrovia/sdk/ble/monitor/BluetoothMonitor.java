/*
 * Turns the system's Bluetooth adapter state broadcasts into FlagEvent posts on BleEventBus: false
 * when the adapter is off or turning off, true once it is on. The private constructor means
 * instances come only from register, which binds one to the application context. Each broadcast is
 * handed to AppExecutors, so the handling and logging run in a submitted task.
 */
package com.calrovia.sdk.ble.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.c.a.monitor.FlagEvent;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.ble.util.BleLogger;

/**
 * 蓝牙状态监听
 *
 */
public class BluetoothMonitor extends BroadcastReceiver {
    private BluetoothMonitor() {
    }

    /**
     * Every call registers another new receiver, so calling this twice makes each state change
     * post its FlagEvent twice.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.getApplicationContext().registerReceiver(new BluetoothMonitor(), filter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) return;

        final String action = intent.getAction();
        if (action == null || action.length() == 0) return;

        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        BluetoothMonitor.this.handleStateChange(intent);
                        break;
                }
            }
        });
    }

    protected void handleStateChange(Intent intent) {
        // A missing extra yields BluetoothAdapter.ERROR, which matches no case; it is only logged,
        // with nothing after the equals sign, and no event is posted.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        StringBuilder sb = new StringBuilder("bluetooth state change broadcast >> " + state + " = ");
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                sb.append("off");
                BleEventBus.getInstance().post(new FlagEvent(false));
                break;
            case BluetoothAdapter.STATE_ON:
                sb.append("on");
                BleEventBus.getInstance().post(new FlagEvent(true));
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                sb.append("turning off");
                BleEventBus.getInstance().post(new FlagEvent(false));
                break;
            // Turning on posts nothing; true is posted only once STATE_ON arrives.
            case BluetoothAdapter.STATE_TURNING_ON:
                sb.append("turning on");
                break;
        }
        BleLogger.info("BluetoothMonitor", sb.toString());
    }
}
