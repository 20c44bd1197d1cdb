/*
 * Carries one outgoing command split into byte chunks and writes them one at a time through the
 * characteristic set on the packet. A caller sets the characteristic and chunk list, then
 * alternates nextCharacteristic and isAllDataSent until every chunk has been handed out.
 * setPushEvent also copies the event's command, so both stay in step unless setCommand is called
 * later.
 */
package com.calrovia.sdk.ble.connect.packet;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;

import java.util.List;
import java.util.UUID;

public class PushPacket extends BasePacket {
    private int index;//当前发送数据包的序号
    private CommandType command;
    private int writeMode;
    private List<byte[]> datas;
    private PushCmdEvent pushEvent;


    public PushPacket(@NonNull String address, @NonNull UUID uuid) {
        super(address, uuid);
    }

    /**
     * Loads the chunk at index into the characteristic and advances index. With three chunks,
     * calls return chunks 0, 1 and 2, after which index is 3 and isAllDataSent turns true. A
     * writeMode of 0 leaves the characteristic's write type as it was.
     */
    public BluetoothGattCharacteristic nextCharacteristic() {
        if (writeMode != 0) {
            characteristic.setWriteType(writeMode);
        }
        characteristic.setValue(datas.get(index));
        index = index + 1;
        return characteristic;
    }

    /**
     * 所有数据包是否都已取出
     */
    public boolean isAllDataSent() {
        return index >= datas.size();
    }

    public List<byte[]> getDatas() {
        return datas;
    }

    public void setDatas(List<byte[]> datas) {
        this.datas = datas;
    }

    public PushCmdEvent getPushEvent() {
        return pushEvent;
    }

    public void setPushEvent(PushCmdEvent pushEvent) {
        this.pushEvent = pushEvent;
        this.command = pushEvent.command;
    }

    public void setWriteMode(int writeMode) {
        this.writeMode = writeMode;
    }

    public CommandType getCommand() {
        return command;
    }

    public void setCommand(CommandType command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "PushPacket{" +
                "pushEvent=" + pushEvent +
                ", datas=" + datas +
                ", index=" + index +
                ", command=" + command +
                ", writeMode=" + writeMode +
                "} " + super.toString();
    }
}
