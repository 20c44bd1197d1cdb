/*
 * Pairs a CommandType with an integer flag.
 */
package com.calrovia.ble.protocol.packet.setting.option;

import com.calrovia.ble.protocol.command2.CommandType;

public class SettingOption {

    private CommandType command;

    private int flag;

    public CommandType getCommand() {
        return command;
    }

    public void setCommand(CommandType pCommandType) {
        command = pCommandType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * True only for flag 1; 0, 2 or any other value reads as unset.
     */
    public boolean isFlagSet() {
        return flag == 1;
    }
}
