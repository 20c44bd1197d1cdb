/*
 * Runs the A5 random-code pairing after the base pairing worker, when the product tools report
 * support for the device's model and software version. A queue of numbered steps 2 to 9 advances
 * on three inputs: notifications parsed by the A5 codec, write callbacks, and the app's answers
 * through PairHandler. The device sends a code, an InputCode event asks the app to enter it, and
 * the matching code is sent back; an InputResult event then asks the app to confirm, and the
 * finished confirm write leads to the success report and removal of the device. A lost link is
 * retried up to twice, one second after each drop.
 */
package com.calrovia.sdk.ble.a5.worker;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.weightunit.IntValue;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.EmptyData;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.TextValue;
import com.calrovia.sdk.ble.callback.LSBPairHandler;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.pair.GeneralPairWorker;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.pair.PairEvent;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.model.constant.LSBPairingConfirmResults;
import com.calrovia.sdk.ble.model.constant.LSBPairingInputRandomStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.product.LSBProductTools;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class PairWorker extends GeneralPairWorker {
    private static int pairTimeout = 70000;

    /**
     * Code received from the device at step 4; checkPairCode compares the app's input with it.
     */
    private String pairCode = "";
    /**
     * Copy of pairCode taken on each check at step 5, used later to tell a repeated entry from an
     * unrequested one.
     */
    private String lastInputCode = "";
    /**
     * The app's confirm choice; non-null only after handleConfirmResult ran at step 7, which lets
     * the confirm write end step 7.
     */
    private LSBPairingConfirmResults pairResult = null;
    private ProtocolCodecDelegate pairProtocol = new ProtocolCodecDelegate(DeviceModel.A5);
    /**
     * Pending steps; the head is the current step.
     */
    private Queue<StepAction> steps = new LinkedList<>();
    /**
     * Reconnect attempts made by reconnectTask; scheduleReconnect stops retrying after two.
     */
    private int reconnectCount;
    /**
     * Passed with each PairEvent so the app's answers reach checkPairCode and handleConfirmResult.
     */
    private PairHandler pairHandler;
    /**
     * Last notification parsed, complete or not; it is the context for encoding PairLogin,
     * SendPairRandom and CheckPairResult.
     */
    private PacketData currentPacket;

    public PairWorker(ConnectableDevice device) {
        super(device, "A5PairWorker");
        pairHandler = new PairHandler(this);
    }

    /**
     * Queues steps 2 to 9, dropping any left from an earlier run; the numbers follow the cases in
     * scheduleNextAction and handleResponse.
     */
    private void queueReadActions() {
        steps.clear();
        steps.add(new StepAction(2));
        steps.add(new StepAction(3));
        steps.add(new StepAction(4));
        steps.add(new StepAction(5));
        steps.add(new StepAction(6));
        steps.add(new StepAction(7));
        steps.add(new StepAction(8));
        steps.add(new StepAction(9));
    }

    /**
     * When random pairing is supported, the queued steps replace the base completion, starting
     * with step 2; otherwise the base behaviour runs unchanged.
     */
    @Override
    protected void finishPairing() {
        if (LSBProductTools.isSupportRandomPair(device.getModel(), device.getSoftwareVersion())) {
            queueReadActions();
            scheduleNextAction();
        } else {
            super.finishPairing();
        }
    }

    @Override
    protected void notifyDisconnected() {
        super.notifyDisconnected();
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        // Once the app has confirmed, a finished write while step 7 is current is taken as the
        // confirm write: step 7 is removed and step 8 reports success.
        if (pairResult != null && peekAction().getStep() == 7) {
            pollAction();
            scheduleNextAction();
        }
    }

    @Override
    protected void onNotifyPacket(DataChangePacket packet) {
        super.onNotifyPacket(packet);
        // Every notification replaces currentPacket, including incomplete and failed parses.
        currentPacket = pairProtocol.parse(packet.getData());
        PacketStatus status = currentPacket.getPacketStatus();
        if (status.equals(PacketStatus.Perfect)) {
            handleResponse(currentPacket);
        } else if (status.equals(PacketStatus.Imperfect)) {
            //内容不完整，继续等待读取数据。
        } else if (status.equals(PacketStatus.Error)) {
            BleLogger.debug(macAddress, "parse error: " + ByteUtils.toHexStringList(currentPacket.getChunks()));
        } else {
            // Any status besides the three above throws out of this callback.
            throw new IllegalArgumentException("unknown packet status: " + status.name());
        }
    }

    /**
     * Advances the queue on complete replies. LoginInfo ends step 2 and sends step 3's PairLogin;
     * a TextValue ends step 3 and, with step 4 next, stores the code, removes step 4 and asks the
     * app for the code; EmptyData ends step 5 and runs step 6. Other content types, or any reply
     * while the queue is empty, change nothing.
     */
    private void handleResponse(PacketData packetData) {
        Object content = packetData.getData();
        BleLogger.info(macAddress, packetData.getData().toString());
        if (peekAction() == null) {
            return;
        }
        if (content instanceof LoginInfo) {
            if (peekAction().getStep() == 2) {
                pollAction();
            }
            if (peekAction().getStep() == 3) {
                scheduleNextAction();
            }
        } else if (content instanceof TextValue) {
            if (peekAction().getStep() == 3) {
                pollAction();
            }
            if (peekAction().getStep() == 4) {
                pairCode = ((TextValue) content).text;
                pollAction();
                requestPairCode();

            }
        } else if (content instanceof EmptyData) {
            if (peekAction().getStep() == 5) {
                pollAction();
            }
            if (peekAction().getStep() == 6) {
                scheduleNextAction();
            }
        }
    }

    /**
     * Performs the head step. Steps 2, 3, 5 and 7 send and stay queued until a reply or callback
     * ends them, while 6, 8 and 9 remove themselves first. A step number with no case, such as 4,
     * reports failure and removes the device.
     */
    private void scheduleNextAction() {
        StepAction action = peekAction();
        if (action == null) {
            return;
        }

        switch (action.getStep()) {
            case 2:
                List<UuidFlag> uuidFlags = new ArrayList<>();
                for (UUID serviceUuid : getCharacteristicUuids()) {
                    String uuid = serviceUuid.toString();
                    // Matching on substrings of the characteristic UUID text; a501 gets both flags
                    // and a503 gets only the true flag.
                    if (uuid.contains("a501")) {
                        uuidFlags.add(new UuidFlag(serviceUuid, false));
                        uuidFlags.add(new UuidFlag(serviceUuid, true));
                    }
                    if (uuid.contains("a503")) {
                        uuidFlags.add(new UuidFlag(serviceUuid, true));
                    }
                }
                enableDefaultChannels(uuidFlags);
                break;
            case 3:
                PushPacket loginCommand = newPairCommand();
                // PairLogin answers the LoginInfo held in currentPacket, with IntValue 3 as the
                // extra parameter.
                List<byte[]> loginChunks = pairProtocol.encode(CommandType.PairLogin, currentPacket, new IntValue(3));
                loginCommand.setDatas(loginChunks);
                loginCommand.setCommand(CommandType.PairLogin);
                writePacket(loginCommand);
                break;

            case 5:
                PushPacket randomCommand = newPairCommand();
                // The code sent back is pairCode, which checkPairCode has just matched against the
                // app's input.
                List<byte[]> randomChunks = pairProtocol.encode(CommandType.SendPairRandom, currentPacket, new TextValue(pairCode));
                randomCommand.setDatas(randomChunks);
                randomCommand.setCommand(CommandType.SendPairRandom);
                writePacket(randomCommand);
                break;

            case 6:
                // Step 6 removes itself before the event so that step 7 is the head when the app's
                // confirm arrives.
                pollAction();
                requestPairResult();
                break;

            case 7:
                // param holds the Boolean set by handleConfirmResult: true sends CheckPairResult
                // with the device's user info, false fails the pairing with PAIR_FAILED_CONFIRM
                // and removes the device.
                if ((Boolean) action.getParam()) {
                    PushPacket confirmCommand = newPairCommand();
                    List<byte[]> confirmChunks = pairProtocol.encode(CommandType.CheckPairResult, currentPacket, device.getUserInfo());
                    confirmCommand.setDatas(confirmChunks);
                    writePacket(confirmCommand);
                } else {
                    reportPairResult(LSBPairStatus.Failure, LSBStatusCode.PAIR_FAILED_CONFIRM);
                    unregisterDevice();
                }
                break;
            case 8:
                // Step 8 reports success and goes straight on to step 9, which removes the device
                // and empties the queue.
                pollAction();
                reportPairResult(LSBPairStatus.Success, LSBStatusCode.SUCCESS);
                scheduleNextAction();
                break;

            case 9:
                pollAction();
                unregisterDevice();
                break;
            default:
                reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
                unregisterDevice();
                break;
        }

        // Arms the step's timeout when it has one; pollAction and unregisterDevice cancel it.
        if (action.getTimeoutAction() != null) {
            handler.postDelayed(action.getTimeoutAction(), action.getTimeout());
        }
    }

    /**
     * Ends the pairing session: cancels a pending reconnect and the current step's timeout, then
     * removes the device from the manager. The queue itself is left as it is.
     */
    private void unregisterDevice() {
        cancelReconnect();
        if (!steps.isEmpty() && peekAction().getTimeoutAction() != null) {
            handler.removeCallbacks(peekAction().getTimeoutAction());
        }
        DeviceManager.getInstance().removeDevice(device.getMacAddress());
    }

    private StepAction peekAction() {
        return steps.peek();
    }

    /**
     * Removes the head step and cancels its timeout; the queue must not be empty, because the
     * removed step is used without a null check.
     */
    private StepAction pollAction() {
        StepAction action = steps.poll();
        if (action.getTimeoutAction() != null) {
            handler.removeCallbacks(action.getTimeoutAction());
        }
        return action;
    }

    private PushPacket newPairCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.A5.WRITE);
    }

    /**
     * Asks the app for the code through the event bus; the answer comes back through
     * pairHandler.postRandomCode.
     */
    private void requestPairCode() {
        PairEvent codeEvent = new PairEvent(device.getMacAddress(), LSBPairStatus.InputCode, pairHandler);
        BleEventBus.getInstance().post(codeEvent);
    }

    /**
     * Asks the app to confirm; the answer comes back through pairHandler.postConfirmResults.
     */
    private void requestPairResult() {
        PairEvent resultEvent = new PairEvent(device.getMacAddress(), LSBPairStatus.InputResult, pairHandler);
        BleEventBus.getInstance().post(resultEvent);
    }

    /**
     * Removes only a reconnect still waiting out its delay; one that has already started is not
     * affected.
     */
    private void cancelReconnect() {
        if (handler != null) {
            handler.removeCallbacks(reconnectTask);
        }
    }

    @Override
    protected void disconnect() {
        // Each link drop schedules a reconnect attempt, or reports failure once two attempts were
        // made.
        super.disconnect();
        scheduleReconnect();
    }

    /**
     * reconnectCount counts attempts already made, so counts 0 and 1 schedule a retry after 1000
     * ms and the third drop reports FAIL without removing the device.
     */
    private void scheduleReconnect() {
        if (reconnectCount < 2) {
            BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
            handler.postDelayed(reconnectTask, 1000);
        } else {
            BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
        }
    }

    /**
     * Runs after the delay; with Bluetooth off it fails the pairing and removes the device instead
     * of reconnecting.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (!BluetoothUtils.isBluetoothEnabled()) {
                BleLogger.info(macAddress, "failed to reconnect device,bluetooth status error..");
                reportPairResult(LSBPairStatus.Failure, LSBStatusCode.PAIR_FAILED_BLUETOOTH_CLOSE);
                unregisterDevice();
            } else {
                ++reconnectCount;
                BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
                requestConnect();
            }
        }
    };

    /**
     * Checks a code from the app and returns an LSBPairingInputRandomStatus value. At step 5 a
     * match runs step 5 and returns SUCCESS, and a mismatch returns the check error; a null code
     * never matches, and lastInputCode takes the device code either way. Outside step 5, a code
     * equal to lastInputCode counts as repeated and anything else as unrequested. Example: the
     * device sends 1234; entering 1234 at step 5 succeeds, and entering 1234 again after step 5
     * has ended returns the repeat status.
     */
    private int checkPairCode(String code) {
        if (peekAction() != null && peekAction().getStep() == 5) {
            lastInputCode = pairCode;
            if (pairCode.equals(code)) {
                // Posting defers step 5 to the handler instead of running it inside the app's
                // call, so SUCCESS is returned before the code is sent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scheduleNextAction();
                    }
                });
                return LSBPairingInputRandomStatus.SUCCESS;
            } else {
                BleLogger.info(macAddress, "device pair,app input random code check err");
                return LSBPairingInputRandomStatus.FAIL_CHECK_RANDOM_CODE_ERR;
            }
        }

        if (lastInputCode != null && code != null && code.equals(lastInputCode)) {
            BleLogger.info(macAddress, "device pair,app input repeat random code");
            return LSBPairingInputRandomStatus.FAIL_REPEAT_INPUT_RANDOM_CODE;
        }

        // handle an invalid input code.
        BleLogger.info(macAddress, "device unrequest,app input random code:" + code);
        return LSBPairingInputRandomStatus.FAIL_DEVICE_UNRQUEST_RANDOM_CODE;
    }

    /**
     * Accepts the app's choice only while step 7 is current and ignores it at any other time. Only
     * PAIRING_SUCCESS marks the step true; any other result leads to PAIR_FAILED_CONFIRM.
     */
    private void handleConfirmResult(int viewId, LSBPairingConfirmResults setting) {
        if (peekAction() == null || peekAction().getStep() != 7) {
            return;
        }

        pairResult = setting;
        StepAction action = peekAction();
        action.setParam(setting.equals(LSBPairingConfirmResults.PAIRING_SUCCESS));
        scheduleNextAction();
    }

    /**
     * Given to the app in pair events; the weak reference keeps it from holding the worker alive.
     * Once the worker is gone, a code post returns FAIL_DEVICE_DISCONNECT and a confirm is
     * dropped.
     */
    private static class PairHandler extends LSBPairHandler {
        private final WeakReference<PairWorker> owner;

        PairHandler(PairWorker worker) {
            owner = new WeakReference<>(worker);
        }

        @Override
        public int postRandomCode(String code) {
            return owner.get() == null ? LSBPairingInputRandomStatus.FAIL_DEVICE_DISCONNECT : owner.get().checkPairCode(code);
        }

        @Override
        public void postConfirmResults(int viewId, LSBPairingConfirmResults resultSettings) {
            if (owner.get() != null) {
                owner.get().handleConfirmResult(viewId, resultSettings);
            }
        }
    }

}
