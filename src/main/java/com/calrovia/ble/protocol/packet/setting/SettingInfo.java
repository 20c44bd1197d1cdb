package com.calrovia.ble.protocol.packet.setting;

import com.calrovia.ble.protocol.command2.CommandType;

/**
 * A command together with its state; isInitial is true while the state is 0.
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

    public void setState(int state) {
        this.state = state;
    }

    public boolean isInitial() {
        return state == 0;
    }

}
