package com.calrovia.ble.protocol.packet.setting;

import com.calrovia.ble.protocol.command2.CommandType;

/**
 * A command together with its state; state has no setter, so it stays 0 and isInitial always
 * returns true.
 */
public class SettingInfo {

    private CommandType command;

    private int state;

    public CommandType getCommand() {
        return command;
    }

    public void setCommand(CommandType pCommandType) {
        command = pCommandType;
    }

    public boolean isInitial() {
        return state == 0;
    }

}
