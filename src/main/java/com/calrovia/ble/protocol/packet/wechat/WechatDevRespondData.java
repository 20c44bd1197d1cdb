/*
 * Mutable holder for a push command number and a remind type, both readable and writable and
 * printed together by toString.
 */
package com.calrovia.ble.protocol.packet.wechat;

public class WechatDevRespondData {

    /**
     * Plain int with no range checks; it starts at 0 until set.
     */
    private int pushCmd;
    private int remindType;

    public int getPushCmd() {
        return pushCmd;
    }

    public void setPushCmd(int pPushCmd) {
        pushCmd = pPushCmd;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int pRemindType) {
        remindType = pRemindType;
    }

    @Override
    public String toString() {
        return "WechatDevRespondData{"
                + "pushCmd=" + pushCmd
                + ", remindType=" + remindType
                + '}';
    }
}
