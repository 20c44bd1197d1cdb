/*
 * Tracks one queued push command for the wristband worker: it holds the PushCmdEvent, the timeout
 * Runnable armed for it, and whether its result has been posted. onResponse inspects each finished
 * write and may call complete, which posts a PushResult under the command's key and sets the flag
 * that the worker checks before dequeuing.
 */
package com.calrovia.sdk.ble.worker.wechat;

import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.push.PushResult;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

class WechatPendingCommand {
    private PushCmdEvent command;
    private Runnable timeoutTask;
    private boolean completed;


    WechatPendingCommand(PushCmdEvent command, Runnable timeoutTask) {
        this.command = command;
        this.timeoutTask = timeoutTask;
    }

    /**
     * Every call posts a PushResult; nothing here stops a second call from posting a second one.
     */
    void complete(int result) {
        completed = true;
        BleEventBus.getInstance().post(new PushResult(command.key, result));
    }


    void onResponse(PushPacket response, boolean writeSuccess) {
        switch (response.getCommand()) {
            case Encourage:
            case AlarmClock:
            case SetRemind:
                // A key mismatch is only logged, and the write result is still applied to this
                // command.
                if (!response.getPushEvent().key.equals(command.key)) {
                    BleLogger.error("current command is " + command.command + " but respond " + response.getCommand());
                }
                // For these commands only a failed write completes the command; after a successful
                // write it stays pending until a WechatRespond write finishes or its timeout
                // fires.
                if (!writeSuccess) {
                    complete(LSBStatusCode.FAIL);
                }
                break;
            // The WechatRespond write always completes the command, and its result follows the
            // write's success.
            case WechatRespond:
                if (!response.getPushEvent().key.equals(command.key)) {
                    BleLogger.error("current command is " + command.command + " but respond " + response.getCommand());
                }
                // 2000 reports success, 2001 failure
                complete(writeSuccess ?
                         LSBStatusCode.SUCCESS :
                         LSBStatusCode.FAIL);
                break;
            // Writes of any other command type leave the command pending.
            default:
                break;
        }
    }

    Runnable getTimeoutTask() {
        return timeoutTask;
    }

    PushCmdEvent getCommand() {
        return command;
    }

    boolean isCompleted() {
        return completed;
    }
}
