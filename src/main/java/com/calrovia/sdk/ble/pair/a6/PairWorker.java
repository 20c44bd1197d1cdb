/*
 * Drives the pairing of an A6 scale over BLE as a stack of numbered steps, each popped as the
 * device or the app answers. Service discovery resets state and starts step 1, which reads the
 * device-info characteristics. Step 2 enables the vendor channels and waits for a login request.
 * Steps 3 and 4 are used only when the scan record says the device is not pairable: they ask the
 * app for a device id and send a register message. Step 5 sends login, step 6 sends the bind
 * message once the app confirms, and step 7 waits for the final ACK write. The bind result is
 * stored and reported only when the link drops; a drop before any result triggers up to two
 * delayed reconnects, each restarting from step 1.
 */
package com.calrovia.sdk.ble.pair.a6;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command2.responses.AckMsg;
import com.calrovia.ble.protocol.command2.responses.BindMsg;
import com.calrovia.ble.protocol.command2.responses.LoginMsg2;
import com.calrovia.ble.protocol.command2.responses.RegisterMsg;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.a6.A6AckRespond;
import com.calrovia.ble.protocol.packet.a6.A6BindRespond;
import com.calrovia.ble.protocol.packet.a6.A6LoginRequest;
import com.calrovia.ble.protocol.packet.a6.A6RegisterRespond;
import com.calrovia.sdk.ble.callback.LSBPairHandler;
import com.calrovia.sdk.ble.channel.BleUuids;
import com.calrovia.sdk.ble.channel.data.ChannelData;
import com.calrovia.sdk.ble.channel.data.DeviceInfoParser;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.device.session.BasePairWorker;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.connection.ConnectionMac;
import com.calrovia.sdk.ble.event.pair.PairEvent;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.model.constant.LSBPairingConfirmResults;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.UUID;

public class PairWorker extends BasePairWorker {
    /**
     * The top of the stack is the current step, and step 1 starts on top. Every callback checks
     * the top step's number before acting and pops it when that step completes.
     */
    private Stack<PairAction> actionStack;
    /**
     * bindable comes from the scan record and decides whether steps 3 and 4 are queued.
     */
    private boolean bindable, loginSent; // loginSent：是否已发送了登录消息
    /**
     * Holds the last login request from the device. Its verify code is sent back in step 5 and
     * XORed into the device address, so step 5 must not run while this is null.
     */
    private A6LoginRequest bindResponse;
    private ProtocolCodecDelegate packetCodec = new ProtocolCodecDelegate(DeviceModel.A6_SCALE);
    private Queue<UUID> pendingFeatures; // 待读取的特征
    /**
     * Handed to the app in pair events; it routes the device id and the confirmation back to this
     * worker.
     */
    private PairHandler pairHandler;
    /**
     * Counts the attempts made by reconnectTask; reconnect stops retrying once the count reaches
     * 2.
     */
    private int reconnectCount;
    private int resultCode;
    /**
     * Holds the bind result until the link drops. Unknown means no result yet, which makes
     * disconnect reconnect instead of reporting.
     */
    private LSBPairStatus pairStatus;
    private boolean bindFailed;

    public PairWorker(ConnectableDevice device) {
        super(device, "A6PairWorker");
        actionStack = new Stack<>();
        pendingFeatures = new ArrayDeque<>();
        pairHandler = new PairHandler(this);
        bindResponse = null;
        pairStatus = LSBPairStatus.Unknown;
    }

    /**
     * Runs 1000 ms after a drop. With Bluetooth off it fails the pairing and clears pending
     * callbacks and the device entry. Otherwise it counts the attempt and connects again, and
     * onServicesDiscovered then restarts the steps.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (!BluetoothUtils.isBluetoothEnabled()) {
                BleLogger.info(macAddress, "failed to reconnect device,bluetooth status error..");
                reportPairResult(LSBPairStatus.Failure, LSBStatusCode.PAIR_FAILED_BLUETOOTH_CLOSE);
                cleanupPairing();
            } else {
                reconnectCount++;
                BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
                requestConnect();
            }
        }
    };

    private Runnable actionTask = new Runnable() {
        @Override
        public void run() {
            handleCurrentAction();
        }
    };

    @Override
    protected void onServicesDiscovered(List<UUID> uuidList) {
        super.onServicesDiscovered(uuidList);
        // Without the raw scan record the pairable flag and the ids cannot be read, so pairing
        // fails at once.
        if (device.getRawData() == null) {
            BleLogger.debug(macAddress, "scan record not found");
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
        } else {
            // Clearing the result and login state makes a reconnect start a fresh run from step 1
            // instead of reusing an earlier bind response.
            pairStatus = LSBPairStatus.Unknown;
            bindResponse = null;
            loginSent = false;
            bindable = ScanRecordUtil.isPairable(device.getRawData());
            // Product name and region come from fixed offsets in the manufacturer data of the scan
            // record.
            device.setProductName(ScanRecordUtil.parseHardwareId(device.getRawData()));
            device.setRegion(ScanRecordUtil.parseDeviceId(device.getRawData()));
            setupActionStack();
            handleCurrentAction();
        }
    }

    @Override
    protected void disconnect() {
        super.disconnect();
        bindResponse = null;
        BleEventBus.getInstance().post(new ConnectionMac(macAddress));
        // No bind result yet means the link dropped part-way, so it retries. After step 6 has
        // stored a result, the drop is the normal end and the stored status is reported.
        if (LSBPairStatus.Unknown == pairStatus) {
            reconnect();
        } else {
            reportPairResult(pairStatus, resultCode);
        }
    }

    @Override
    protected void notifyDisconnected() {
        super.notifyDisconnected();
        // Leaving step 2 by this path reports LOGIN status. The next step runs here only if it is
        // step 3, which asks for the device id; step 5 must wait for a login request to fill
        // bindResponse.
        if (currentAction().getActionStep() == 2) {
            onConnectStatus(ConnectStatus.LOGIN);
            popAction();
            if (3 == currentAction().getActionStep()) {
                handleCurrentAction();
            }
        }
    }

    @Override
    protected void onReadFinished(@NonNull ReadPacket packet, boolean dataValid) {
        super.onReadFinished(packet, dataValid);
        Log.e("onPacketRead", "packet:" + packet);
        UUID uuid = packet.getUuid();
        // Each valid read chains the next one through readNextFeature, so the three reads run one
        // at a time. A failed read is only logged: the remaining reads are not issued and step 1
        // is not left by this path.
        if (dataValid) {
            ChannelData channel = DeviceInfoParser.parse(uuid, packet.getData());
            switch (channel.getType()) {
                case Model:
                    device.setModel((String) channel.getData());
                    device.setSerialNumber((String) channel.getData());
                    // The device type follows the model prefix. "LS102" lowercases to "ls102" and
                    // gives WEIGHT_SCALE, a model starting "ls2" gives FAT_SCALE, and any other
                    // prefix leaves the type as it was.
                    String name = device.getModel().toLowerCase();
                    if (name.startsWith("ls1")) {
                        device.setDeviceType(LSBDeviceType.WEIGHT_SCALE);
                    } else if (name.startsWith("ls2")) {
                        device.setDeviceType(LSBDeviceType.FAT_SCALE);
                    }
                    break;
                case SoftVer:
                    device.setSoftVersion((String) channel.getData());
                    break;
                case HardVer:
                    device.setHardwareVersion((String) channel.getData());
                    break;
            }
            readNextFeature();
        } else {
            BleLogger.debug(macAddress, uuid + "|read feature failed");
        }
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        PairAction action = currentAction();
        if (action == null) return;

        if (4 == action.getActionStep()) {
            if (packet.getCommand() == CommandType.ACK) {

            }
        } else if (5 == action.getActionStep()) {
            // An ACK write in step 5 starts the login only once a login request is stored. After a
            // register response, the ACK goes out with bindResponse still null, so the login waits
            // for the device's login request and the completion of its ACK.
            if (packet.getCommand() == CommandType.ACK) {
                if (bindResponse != null) {
                    handleCurrentAction();
                }
            }
        } else if (6 == action.getActionStep()) {
            // An ACK write finishing in step 6 re-runs step 6, which writes the bind packet stored
            // on that action.
            if (packet.getCommand() == CommandType.ACK) {
                handleCurrentAction();
            }
        } else if (7 == action.getActionStep()) {
            // Any write finishing in step 7 (the ack of the bind result) ends the session.
            // disconnect then reports the stored result.
            logDisconnect();
        }
    }

    @Override
    protected void onNotifyPacket(DataChangePacket packet) {
        super.onNotifyPacket(packet);
        // The codec may need several notifications for one message; only a complete (Perfect)
        // parse reaches the step logic.
        PacketData data = packetCodec.parse(packet.getData());
        PacketStatus status = data.getPacketStatus();
        if (status.equals(PacketStatus.Perfect)) {
            handleParsedPacket(data);
        } else if (status.equals(PacketStatus.Imperfect)) {
            // 数据包尚未接收完整，等待后续数据
        } else if (status.equals(PacketStatus.Error)) {
            // A message on the indicate characteristic that fails to parse is still answered with
            // a success ACK, then logged as hex chunks.
            if (packet.getUuid().equals(BleUuids.Vendor.A6.UUID_INDICATE)) {
                writePacket(buildAckPacket(true));
            }
            BleLogger.debug(macAddress, "parse error: " + ByteUtils.toHexStringList(data.getChunks()));
        } else {
            // Any status other than the three handled ones is treated as a programming error.
            throw new IllegalArgumentException("unknown packet status: " + status.name());
        }
    }

    /**
     * Dispatches a complete message by the current step. Each step accepts only the message types
     * it expects, stores what later steps need, pops itself and answers with an ACK. Messages
     * arriving in steps 1, 3 or 7 are only logged.
     */
    private void handleParsedPacket(PacketData packet) {
        // Logs the payload's text when there is one, otherwise the packet's text.
        String packetToString = (packet != null) ? packet.toString() : "packet is null";
        if (packet.getData() != null) packetToString = packet.getData().toString();
        BleLogger.info(macAddress, packetToString);
        Object data = packet.getData();
        PairAction action = currentAction();
        if (2 == action.getActionStep()) {
            // The login request both ends step 2 and supplies the verify code for step 5. Popping
            // before the ACK makes the ACK's write completion land in the next step: step 5 for a
            // pairable device, step 3 otherwise.
            if (data instanceof A6LoginRequest) {
                bindResponse = (A6LoginRequest) data;
                popAction();
                currentAction();
                writePacket(buildAckPacket(true));
            }
        } else if (4 == action.getActionStep()) {
            if (data instanceof A6AckRespond) {

            } else if (data instanceof A6RegisterRespond) {
                // After a register response the ACK's completion lands in step 5 with bindResponse
                // still null, so login waits for the login request.
                popAction();
                currentAction();
                writePacket(buildAckPacket(true));
            } else if (data instanceof A6LoginRequest) {
                bindResponse = (A6LoginRequest) data;
                popAction();
                currentAction();
                writePacket(buildAckPacket(true));
            }
        } else if (5 == action.getActionStep()) {
            // The device's ACK of the login ends step 5. Step 6 then waits for the app's
            // confirmation through PairHandler before anything is written.
            if (data instanceof A6AckRespond) {
                popAction();
                BleLogger.info(macAddress, "request app confirm bind");
                requestAppConfirm();
            } else if (data instanceof A6LoginRequest) {
                // A login request that arrives after the register response fills bindResponse
                // here, and the completion of this ACK in step 5 sends the login.
                bindResponse = (A6LoginRequest) data;
                writePacket(buildAckPacket(true));
            }
        } else if (6 == action.getActionStep()) {
            if (data instanceof A6AckRespond) {

            } else if (data instanceof A6BindRespond) {
                // Popping first leaves step 7 on top, so the completion of this ACK write ends the
                // session.
                popAction();
                currentAction();
                writePacket(buildAckPacket(true));
                // The result is only stored here. It is reported after the device disconnects, in
                // disconnect.
                if (!((A6BindRespond) data).isSuccess()) {
                    pairStatus = LSBPairStatus.Failure;
                    resultCode = LSBStatusCode.FAIL;
                } else {
                    pairStatus = LSBPairStatus.Success;
                    resultCode = LSBStatusCode.SUCCESS;
                }
            }
        } else {
            BleLogger.debug(macAddress, "undefine step >> " + action.getActionStep() + "unknown data type: " + packetToString);
        }
    }

    /**
     * Starts the work of the top step. Replies to that work arrive through the read, notify and
     * PairHandler callbacks, which pop the step and call back here. Step 7 has no case here.
     */
    private void handleCurrentAction() {
        PairAction action = currentAction();
        BleLogger.debug("handleCurrentAction,action:" + action);
        if (action == null) {
            return;
        }
        String text = null;
        switch (action.getActionStep()) {
            case 1:
                text = "read data";
                readNextFeature();
                break;
            case 2:
                text = "open channel";
                openChannel();
                break;
            case 3:
                text = "request device id";
                requestDeviceId();
                break;
            case 4:
                text = "send register";
                RegisterMsg registerMsg = new RegisterMsg();
                registerMsg.setDeviceId(device.getId());
                registerMsg.setStatus(1);
                writePacket(buildPacket(CommandType.Register, registerMsg));
                break;
            case 5:
                loginSent = true;
                text = "send login";
                LoginMsg2 loginMsg = new LoginMsg2();
                loginMsg.setVerifyCode(bindResponse.getVerifyCode());
                // The device address becomes the scan MAC XORed with the verify code, written as
                // twelve lowercase hex digits without colons.
                device.setMacAddress(ScanRecordUtil.xorMacAddress(macAddress, bindResponse.getVerifyCode()));
                loginMsg.setResult(1);
                loginMsg.setType(1);
                writePacket(buildPacket(CommandType.Login, loginMsg));
                break;
            case 6:
                text = "send bind";
                // Writes the bind packet that onConfirmResult stored on this action just before
                // calling here.
                writePacket(action.getPushPacket());
                break;
        }
        if (null != text) {
            BleLogger.info(macAddress, text);
        }
        if (action.getActionTimeout() != null) {
            // The delay is getTimeout() in milliseconds; popAction cancels this callback when the
            // step ends.
            handler.postDelayed(action.getActionTimeout(), action.getTimeout());
        }
    }

    private void setupActionStack() {
        // The queue order is the read order of step 1: model, software revision, then hardware
        // revision.
        pendingFeatures.clear();
        pendingFeatures.add(BleUuids.DeviceInfo.MODEL_NUMBER);
        pendingFeatures.add(BleUuids.DeviceInfo.SOFTWARE_REVISION);
        pendingFeatures.add(BleUuids.DeviceInfo.HARDWARE_REVISION);

        actionStack.clear();
        // Steps are built in order, then pushed in reverse so step 1 ends on top. A pairable
        // device gives 1, 2, 5, 6, 7 from the top; otherwise the order is 1, 2, 3, 4, 5, 6, 7.
        List<PairAction> actions = new ArrayList<>();
        actions.add(new PairAction(1));
        actions.add(new PairAction(2));
        if (!bindable) {
            actions.add(new PairAction(3));
            actions.add(new PairAction(4));
        }
        actions.add(new PairAction(5));
        actions.add(new PairAction(6));
        actions.add(new PairAction(7));
        for (int i = actions.size() - 1; i >= 0; i--) {
            actionStack.push(actions.get(i));
        }
    }

    private void readNextFeature() {
        if (!pendingFeatures.isEmpty()) {
            readPacket(new ReadPacket(macAddress, pendingFeatures.poll()));
        } else {
            // With all reads done, step 1 is popped and step 2 (open channel) starts. The step
            // check keeps a late call from popping a different step.
            PairAction action = currentAction();
            if (action.getActionStep() == 1) {
                popAction();
                handleCurrentAction();
            }
        }
    }

    private void openChannel() {
        List<UuidFlag> flags = new ArrayList<>();
        for (UUID uuid : getCharacteristicUuids()) {
            // Keeps characteristics whose UUID starts with 0000a6, which are the 16-bit ids 0xA600
            // to 0xA6FF in the Bluetooth base-UUID form. All of them are passed with flag true to
            // enableDefaultChannels.
            if (uuid.toString().toLowerCase().startsWith("0000a6")) {
                flags.add(new UuidFlag(uuid, true));
            }
        }
        enableDefaultChannels(flags);
    }

    private void onDeviceIdReceived(String deviceId) {
        Log.e("setDeviceId", "deviceId:" + deviceId);
        // An empty id fails the pairing whatever step is current. A non-empty id is used only
        // while step 3 is on top: it becomes the device address, and step 4 (register) starts.
        if (TextUtils.isEmpty(deviceId)) {
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.INVALID_ID);
        } else {
            PairAction action = currentAction();
            if (action == null || 3 != action.getActionStep()) {
                return;
            }
            device.setMacAddress(deviceId);
            popAction();
            handleCurrentAction();
        }
    }

    private void onConfirmResult(int flag, LSBPairingConfirmResults result) {
        BleLogger.debug(macAddress, "confirm bind >> " + currentAction().toString());
        PairAction action = currentAction();
        // Acts only in step 6, which is left on top after the device acknowledged the login.
        if (action == null || 6 != action.getActionStep()) {
            return;
        }
        BindMsg.Status status;
        // Any result other than success, unregistered or illegal maps to Failure.
        switch (result) {
            case PAIRING_SUCCESS:
                status = BindMsg.Status.Success;
                break;
            case UNREGISTERED:
                status = BindMsg.Status.Unregister;
                break;
            case ILLEGAL:
                status = BindMsg.Status.Invalid;
                break;
            default:
                status = BindMsg.Status.Failure;
                break;
        }
        BindMsg bindMsg = new BindMsg();
        // The user number from the app is sent in the bind message.
        bindMsg.setUserNum(flag);
        bindMsg.setStatus(status);
        currentAction().setPushPacket(buildPacket(CommandType.Bind, bindMsg));
        handleCurrentAction();
        bindFailed = status != BindMsg.Status.Success;
    }

    private void requestDeviceId() {
        // The app answers through pairHandler.postDeviceID, which ends up in onDeviceIdReceived.
        PairEvent event = new PairEvent(device.getMacAddress(), LSBPairStatus.InputDeviceId, pairHandler);
        BleEventBus.getInstance().post(event);
    }

    private void requestAppConfirm() {
        // The app answers through pairHandler.postConfirmResults, which ends up in
        // onConfirmResult.
        PairEvent event = new PairEvent(device.getMacAddress(), LSBPairStatus.InputResult, pairHandler);
        BleEventBus.getInstance().post(event);
    }

    private PairAction currentAction() {
        // Returns null once every step has been popped.
        return actionStack.isEmpty() ? null : actionStack.peek();
    }

    private PairAction popAction() {
        // Throws EmptyStackException if no step remains. Cancelling the popped step's timeout
        // keeps it from firing after the step is done.
        PairAction action = actionStack.pop();
        if (action.getActionTimeout() != null) {
            handler.removeCallbacks(action.getActionTimeout());
        }
        return action;
    }

    /**
     * ACKs go to the ack characteristic without a write response, with result 1 for success and 0
     * for failure. The command is set so onWriteFinished can tell ACK writes from other writes.
     */
    private PushPacket buildAckPacket(boolean isSuccess) {
        PushPacket packet = new PushPacket(device.getMacAddress(), BleUuids.Vendor.A6.UUID_WRITE_ACK);
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        AckMsg msg = new AckMsg();
        msg.setResult(isSuccess ? 1 : 0);
        packet.setDatas(packetCodec.encode(CommandType.ACK, msg));
        packet.setCommand(CommandType.ACK);
        return packet;
    }

    /**
     * Other commands go to the main write characteristic, also without a write response.
     */
    private PushPacket buildPacket(CommandType command, Object data) {
        PushPacket packet = new PushPacket(device.getMacAddress(), BleUuids.Vendor.A6.UUID_WRITE);
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        packet.setDatas(packetCodec.encode(command, data));
        packet.setCommand(command);
        return packet;
    }

    private void reconnect() {
        // reconnectTask increments the count, so counts 0 and 1 schedule a retry 1000 ms later.
        // The third drop, at count 2, reports failure, which allows at most two reconnects.
        if (reconnectCount < 2) {
            BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
            handler.postDelayed(reconnectTask, 1000);
        } else {
            BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
        }
    }

    /**
     * Cancels the pending reconnect and the current step's timeout, then removes the device from
     * DeviceManager.
     */
    private void cleanupPairing() {
        removeReconnectTask();
        if (!actionStack.isEmpty() && currentAction().getActionTimeout() != null) {
            handler.removeCallbacks(currentAction().getActionTimeout());
        }
        DeviceManager.getInstance().removeDevice(device.getMacAddress());
    }

    private void removeReconnectTask() {
        if (handler != null) {
            handler.removeCallbacks(reconnectTask);
        }
    }

    /**
     * Given to the app through pair events. The weak reference keeps the app's handle from holding
     * the worker alive, and answers that arrive after the worker is collected are dropped.
     */
    private static class PairHandler extends LSBPairHandler {
        private final WeakReference<PairWorker> workerWeakReference;

        PairHandler(PairWorker worker) {
            this.workerWeakReference = new WeakReference<>(worker);
        }
        @Override
        public void postDeviceID(String deviceId) {
            super.postDeviceID(deviceId);
            if (workerWeakReference.get() != null) {
                workerWeakReference.get().onDeviceIdReceived(deviceId);
            }
        }

        @Override
        public void postConfirmResults(int userNum, LSBPairingConfirmResults results) {
            super.postConfirmResults(userNum, results);
            if (workerWeakReference.get() != null) {
                workerWeakReference.get().onConfirmResult(userNum, results);
            }
        }
    }
}
