/*
 * Immutable connection-change event keeping address, index and raw status, plus that status mapped
 * to a ConnectStatus.
 */
package com.calrovia.sdk.ble.event.connection;

import android.bluetooth.BluetoothProfile;

import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.event2.Event;

public class ConnectionState implements Event {

    public final int code;
    public final int index;
    public final String key;
    public final ConnectStatus state;

    public ConnectionState(String address, int index, int status) {
        this.key = address;
        this.code = status;
        this.index = index;
        // Only STATE_CONNECTED and STATE_DISCONNECTED get named values; any other status, e.g.
        // STATE_CONNECTING, becomes UNKNOWN while code keeps the raw number.
        this.state = status == BluetoothProfile.STATE_CONNECTED ? ConnectStatus.CONNECTED : (status == BluetoothProfile.STATE_DISCONNECTED ? ConnectStatus.DISCONNECT : ConnectStatus.UNKNOWN);
    }

}
