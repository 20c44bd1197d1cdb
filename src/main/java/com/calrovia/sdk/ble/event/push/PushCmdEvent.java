/*
 * Immutable event describing a command to push: key, mac, CommandType and an untyped param that
 * can hold any object or null.
 */
package com.calrovia.sdk.ble.event.push;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.sdk.ble.event2.Event;

public class PushCmdEvent implements Event {

    public final String key;
    public final String mac;
    public final CommandType command;
    public final Object param;

    public PushCmdEvent(String key, String macAddress, CommandType command, Object param) {
        this.key = key;
        this.mac = macAddress;
        this.command = command;
        this.param = param;
    }

    @Override
    public String toString() {
        // Labels the mac field as macAddress; null fields print as null through string
        // concatenation.
        return "PushCmdEvent{" +
            "key='" + key + '\'' +
            ", macAddress='" + mac + '\'' +
            ", command=" + command +
            ", param=" + param +
            '}';
    }
}
