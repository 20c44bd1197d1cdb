/*
 * Setting response that adds a setting command number and a pushed CommandType to the inherited
 * result.
 */
package com.calrovia.ble.protocol.packet.a6;

import com.calrovia.ble.protocol.command2.CommandType;

public class A6SettingRespond extends A6RespondData {

    private int settingCmd;
    private CommandType pushCommand;

    public void setPushCommand(CommandType pushCommand) {
        this.pushCommand = pushCommand;
    }

    public void setSettingCmd(int settingCmd) {
        this.settingCmd = settingCmd;
    }

    /**
     * Prints its own fields first, then appends the base class's result text.
     */
    @Override
    public String toString() {
        return "A6SettingRespond{" +
                "settingCmd=" + settingCmd +
                ", pushCommand=" + pushCommand +
                '}' + super.toString();
    }
}
