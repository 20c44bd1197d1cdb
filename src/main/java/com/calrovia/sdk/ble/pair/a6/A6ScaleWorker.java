/*
 * Drives a BLE scale connection through a fixed pairing sequence, then passes its measurements,
 * setting replies and battery reads to the event bus. After service discovery, resetState queues
 * four characteristics to read and four pairing steps. onReadFinished reads those characteristics
 * one at a time through readNextFeature, and the last read calls sendCurrentStep to open the
 * channels. Notifications are then parsed by the codec, and dispatchParsed moves the head of the
 * steps deque on by payload type; onWriteFinished sends the login or init command once the ack
 * before it has been written. Setting commands from onPushCommand go one at a time through
 * pendingRequests and end on a device reply, a failed write or a five-second timer.
 */
package com.calrovia.sdk.ble.pair.a6;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command2.responses.AckMsg;
import com.calrovia.ble.protocol.command2.responses.InitMsg;
import com.calrovia.ble.protocol.command2.responses.LoginMsg2;
import com.calrovia.ble.protocol.command2.responses.SyncMsg;
import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.a6.A6AckRespond;
import com.calrovia.ble.protocol.packet.a6.A6InitRequest;
import com.calrovia.ble.protocol.packet.a6.A6LoginRequest;
import com.calrovia.ble.protocol.packet.a6.A6SettingRespond;
import com.calrovia.ble.protocol.packet.a6.A6WeightUnitNotify;
import com.calrovia.ble.protocol.utils.TimeUtils;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.channel.data.ChannelData;
import com.calrovia.sdk.ble.channel.data.DeviceInfoParser;
import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.device.session.DeviceCallback;
import com.calrovia.sdk.ble.device.session.DeviceListener;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.event.info.InfoData;
import com.calrovia.sdk.ble.event.info.InfoParams;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.push.PushResult;
import com.calrovia.sdk.ble.event.response.ContentResponse;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.event.response.PayloadResponse;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.util2.DateUtils2;
import com.calrovia.sdk.ble.model.LSBInfoData;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Serves as its own listener and callback; most of the state below is rebuilt in
 * onServicesDiscovered for each connection.
 */
public class A6ScaleWorker extends GattDeviceHandler
        implements DeviceListener,DeviceCallback{
    /**
     * Decodes notification bytes in onNotifyPacket and encodes every ack and command built by
     * buildAck and buildCommand.
     */
    private ProtocolCodecDelegate codec = new ProtocolCodecDelegate(DeviceModel.A6_SCALE);
    /**
     * Remaining pairing steps, with the head as the current step. PAIR_SYNC is never polled in
     * this class, so it stays current once reached.
     */
    private Deque<PairAction> steps = new ArrayDeque<>();
    /**
     * Characteristics still to read before pairing starts; one is taken per successful read.
     */
    private Queue<UUID> featureQueue = new ArrayDeque<>();;
    /**
     * Setting commands awaiting a device reply; onPushCommand refuses new commands while this is
     * non-empty, so it holds at most one entry.
     */
    private Queue<PushCmdEvent> pendingRequests = new ArrayDeque<>();
    /**
     * Parsed from the vendor feature characteristic in onReadFinished.
     */
    private DeviceFeature session;
    /**
     * Last init request from the device; the INIT step copies its type, and onWriteFinished sends
     * that step only once this is set.
     */
    private A6InitRequest initInfo;
    /**
     * Re-sends the current step when run; disconnect removes any pending posting of it.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            sendCurrentStep();
        }
    };
    public A6ScaleWorker (ConnectableDevice device){
        super(device, A6ScaleWorker.class.getSimpleName());
    }

    @Override
    protected void dispatchNotify(final InfoParams event) {
        // Battery queries are answered by reading the vendor battery characteristic. The attached
        // event tells onReadFinished to report the read as InfoData instead of treating it as a
        // feature read.
        if (event.infoType.equals(DeviceInfoType.Battery)) {
            ReadPacket packet = new ReadPacket(device.getMacAddress(),
                    GattUuids.Vendor.A6.BATTERY);
            packet.setDataType(event.infoType);
            packet.setReadEvent(event);
            readPacket(packet);
        } else {
            super.dispatchNotify(event);
        }
    }

    @Override
    protected void onPushCommand(final PushCmdEvent event) {
        // Only one setting may be in flight, because dispatchParsed matches a setting reply to the
        // head of pendingRequests, not to a particular request.
        if (!pendingRequests.isEmpty()) {
            // 如果有命令等待回复，直接返回失败
            BleEventBus.getInstance().post(new PushResult(event.key, LSBStatusCode.DEVICE_BUSY));
        } else {
            PushPacket pushPacket = buildSettingCommand(event);
            if (pushPacket != null) {
                writePacket(pushPacket);
                pendingRequests.add(event);
                // Without a reply in 5 s the request fails, so later settings are not refused.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // remove returns false if a reply or a failed write has already resolved
                        // the request, so each request gets exactly one result.
                        if (pendingRequests.remove(event)) {
                            BleEventBus.getInstance().post(new PushResult(event.key, LSBStatusCode.FAIL));
                        }
                    }
                }, 5000);
            } else {
                // buildSettingCommand returns null for a null command or for any type other than
                // the four it encodes.
                BleEventBus.getInstance().post(new PushResult(event.key, LSBStatusCode.UNSUPPORT));
            }
        }
    }


    @Override
    protected void onServicesDiscovered(List<UUID> services) {
        super.onServicesDiscovered(services);
        // Both queues are rebuilt before the first feature read is issued; login and init data
        // from an earlier connection are cleared afterwards.
        resetState();
        readNextFeature();
        loginInfo= null;
        hasLogin = false;
        initInfo= null;
    }

    @Override
    protected void disconnect() {
        super.disconnect();
        // Drops a pending timeoutTask so no step is re-sent after the link is closed.
        handler.removeCallbacks(timeoutTask);
        requestConnect();
    }

    @Override
    protected void notifyDisconnected() {
        super.notifyDisconnected();
        // A drop while still opening channels reports login and advances the queue to
        // PAIR_LOGIN; peekStep returns null once steps is empty, and nothing is done then.
        if (peekStep() != null && peekStep().getActionStep() == PAIR_OPEN_CHANNEL) {
            notifyLogin();
            pollStep();
            peekStep();
        }
    }

    @Override
    protected void onNotifyPacket(DataChangePacket packet) {
        super.onNotifyPacket(packet);
        // Notifications from every characteristic are parsed; only complete packets reach the
        // pairing logic.
        PacketData data = codec.parse(packet.getData());
        PacketStatus state = data.getPacketStatus();
        if (state.equals(PacketStatus.Perfect)) {
            dispatchParsed(data);
        } else if (state.equals(PacketStatus.Imperfect)) {
            // incomplete packet: nothing to do yet
        } else if (state.equals(PacketStatus.Error)) {
            // A parse error is nacked only when the bytes came from the vendor notify
            // characteristic; errors on other characteristics are only logged.
            if (packet.getUuid().equals(GattUuids.Vendor.A6.NOTIFY))
                sendAck(false);
            BleLogger.debug(macAddress, "parse error: "
                    + ByteUtils.toHexStringList(data.getChunks()));
        } else {
            // Any status other than the three handled above ends handling with an exception.
            throw new IllegalArgumentException("unknown packet status: " + state.name());
        }
    }

    /**
     * Set when the login command is sent and cleared on service discovery.
     */
    private boolean hasLogin = false;
    /**
     * Login request from the device; it supplies the verify code and battery level that the LOGIN
     * step dereferences, so it must be set before that step is sent.
     */
    private A6LoginRequest loginInfo = null;

    private void dispatchParsed(PacketData data) {
        Object payload = data.getData();
        BleLogger.info(macAddress, data.getData().toString());
        // Relies on a current step existing; resetState queues four and PAIR_SYNC is never polled,
        // so after discovery steps stays non-empty.
        PairAction step = peekStep();
        if (PAIR_OPEN_CHANNEL == step.getActionStep()) {
            // The device's login request shows that the channels are open. The step is polled
            // before the ack is written, so onWriteFinished sees PAIR_LOGIN and sends the login
            // command.
            if (payload instanceof A6LoginRequest) {
                loginInfo = (A6LoginRequest) payload;
                //ack to device;
                pollStep();
                peekStep();
                writePacket(buildAck(true));
            }
        } else if (PAIR_LOGIN == step.getActionStep()) {

            // The device acks the login command; the queue moves to PAIR_INIT and waits for the
            // device's init request, so nothing is sent here.
            if (payload instanceof A6AckRespond) {
                pollStep();
            } else if (payload instanceof A6LoginRequest) {
                //ack and redo;
                writePacket(buildAck(true));
                // The stored request is replaced; when the ack above finishes writing,
                // onWriteFinished re-sends login with this verify code.
                loginInfo = (A6LoginRequest) payload;
            }

        } else if (PAIR_INIT == step.getActionStep()) {
            if (payload instanceof A6AckRespond) {
                // The ack of the init command completes pairing: login is reported, the queue
                // moves to PAIR_SYNC and the sync command is sent at once.
                notifyLogin();
                pollStep();
                peekStep();
                sendCurrentStep();
            } else if (payload instanceof A6InitRequest) {
                //ack and redo
                writePacket(buildAck(true));
                // onWriteFinished sends init only while initInfo is non-null, so this request must
                // be stored before that ack's completion is handled.
                initInfo = (A6InitRequest) payload;
            }
        } else if (PAIR_SYNC_ACK == step.getActionStep() || PAIR_SYNC == step.getActionStep()) {
            // During sync every payload except an ack is acked first and then routed by type.
            if (payload instanceof A6AckRespond) {
                // an ack from the device needs no reply
            } else {
                // send ack firstly;
                writePacket(buildAck(true));
                if (payload instanceof List) {
                    // handleWeightData writes a second ack of its own after posting the items.
                    handleWeightData(payload);
                } else if (payload instanceof A6WeightUnitNotify) {
                    A6WeightUnitNotify ack = (A6WeightUnitNotify) payload;
                    BleLogger.info(macAddress, "receive unit change");
                    BleEventBus.getInstance()
                            .post(new ContentResponse(macAddress, ack.getUnit()));
                } else if (payload instanceof A6SettingRespond) {
                    BleLogger.info(macAddress, "receive setting respond");
                    A6SettingRespond ack = (A6SettingRespond) payload;
                    // The reply is matched to the single pending request; a reply that arrives
                    // after the five-second timer has fired finds none and is dropped.
                    PushCmdEvent event = pendingRequests.poll();
                    if (event != null) {
                        int status = ack.isSuccess() ? LSBStatusCode.SUCCESS : LSBStatusCode.FAIL;
                        BleEventBus.getInstance().post(new PushResult(event.key, status));
                    }
                } else {
                    BleLogger.debug(macAddress, "unknown data type: " + data.getData().getClass().toString());
                }
            }
        } else {
            BleLogger.debug(macAddress, "undefine step >> " + step.getActionStep() + "unknown data type: " + data.getData().getClass().toString());
        }
    }
    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        PushCmdEvent pending = pendingRequests.peek();
        // A failed write fails the pending setting only if its command type matches the request at
        // the head of the queue.
        if (!success && pending != null && packet.getCommand() == pending.command) {
            pendingRequests.poll();
            BleEventBus.getInstance().post(new PushResult(pending.key, LSBStatusCode.FAIL));
        }
        PairAction action = peekStep();
        if (action != null) {
            // In PAIR_LOGIN, finishing an ack write sends login; this covers the first ack and the
            // acks of repeated login requests.
            if (PAIR_LOGIN == action.getActionStep()) {
                if (packet.getCommand() == CommandType.ACK) {
                    sendCurrentStep();
                }
            } else if (PAIR_INIT == action.getActionStep()) {
                // In PAIR_INIT, an ack completion sends init only once an init request is stored,
                // so acks written before that do nothing.
                if (packet.getCommand() == CommandType.ACK && initInfo != null) {
                    sendCurrentStep();
                }
            }
        }
    }

    @Override
    protected void onReadFinished(@NonNull ReadPacket packet, boolean success) {
        super.onReadFinished(packet, success);
        InfoParams event = packet.getReadEvent();
        // A read with an attached event is a battery query from dispatchNotify; the other reads
        // are feature reads from featureQueue.
        if (event != null) {
            LSBInfoData body = null;
            int status = LSBStatusCode.SUCCESS;
            if (success) {
                // Assumes the parser gives a BatteryInfo for this characteristic; on a failed read
                // body stays null and FAIL is posted.
                BatteryInfo battery = (BatteryInfo) DeviceInfoParser
                        .parse(packet.getUuid(), packet.getData())
                        .getData();
                battery.setDeviceAddress(event.mac);
                body = new LSBInfoData<>(battery);
                body.setMac(event.mac);
                status = LSBStatusCode.SUCCESS;
            } else {
                status = LSBStatusCode.FAIL;
            }
            BleEventBus
                    .getInstance()
                    .post(new InfoData(event.key, status, body));
        } else {
            // Feature reads chain: each success reads the next queued UUID and the last one starts
            // pairing. A failed read only logs, so the remaining reads and the first step are not
            // issued from here.
            UUID uuid = packet.getUuid();
            if (success) {
                if (uuid.equals(GattUuids.Vendor.A6.FEATURE)) {
                    session = ScanRecordUtil.parseDeviceInfo(packet.getData());
                } else {
                    ChannelData channelData = DeviceInfoParser.parse(uuid, packet.getData());
                    // Channel types other than these three are ignored.
                    switch (channelData.getType()) {
                        case Model:
                            // The model-number characteristic value is both the model and the serial
                            // number.
                            device.setModel((String) channelData.getData());
                            device.setSerialNumber((String) channelData.getData());
                            if (!TextUtils.isEmpty(device.getModel())) {
                                // The type comes from the lower-cased model prefix, e.g. LS202
                                // becomes ls202 and gives FAT_SCALE. Other prefixes leave the type
                                // unchanged, and notifyLogin sets WEIGHT_SCALE whenever it runs,
                                // replacing this.
                                String measure = device.getModel().toLowerCase();
                                if (measure.startsWith("ls1")) {
                                    device.setDeviceType(LSBDeviceType.WEIGHT_SCALE);
                                } else if (measure.startsWith("ls2")) {
                                    device.setDeviceType(LSBDeviceType.FAT_SCALE);
                                }
                            } else {
                                BleLogger.debug(device.getMacAddress(), "model null, name:" + device.getName() + ",model:" + device.getModel());
                                device.setDeviceType(LSBDeviceType.WEIGHT_SCALE);
                            }
                            break;
                        case SoftVer:
                            device.setSoftVersion((String) channelData.getData());
                            break;
                        case HardVer:
                            device.setHardwareVersion((String) channelData.getData());
                            break;
                    }
                }
                readNextFeature();
            } else {
                BleLogger.debug(macAddress, uuid + "|read feature failed");
            }
        }
    }

    private void readNextFeature() {
        // Reads one characteristic per call; onReadFinished calls it again after each success, and
        // an empty queue starts the current pairing step.
        if (!featureQueue.isEmpty()) {
            ReadPacket packet = new ReadPacket(macAddress, featureQueue.poll());
            readPacket(packet);
        } else {
            sendCurrentStep();
        }
    }

    private void openChannels() {
        List<UuidFlag> configs = new ArrayList<>();
        for (UUID uuid : getCharacteristicUuids()) {
            // Collects every discovered characteristic whose UUID string begins with 0000a6,
            // compared without regard to case, and flags each true for enableDefaultChannels.
            if (uuid.toString().toLowerCase().startsWith("0000a6")) {
                configs.add(new UuidFlag(uuid, true));
            }
        }
        enableDefaultChannels(configs);
    }

    private void handleWeightData(Object payload) {
        BleLogger.info(macAddress, "receive weight data");
        List items = (List) payload;
        // Only a non-empty list whose first item is a MeasureData is handled; its items are cast
        // as WeightData2 and given the device address. An empty list posts nothing and sends no
        // second ack.
        if (!items.isEmpty() && items.get(0) instanceof MeasureData) {
            List<WeightData2> itemList = (List<WeightData2>) items;
            for (WeightData2 measure : itemList) {
                measure.setDeviceAddress(device.getMacAddress());
            }
            BleEventBus.getInstance().post(new ItemsResponse(items));
            sendAck(true);
        }
    }

    private void sendAck(boolean success) {
        // Used to nack packets that fail to parse and to send the extra ack after weight data.
        BleLogger.info(macAddress, "send ack immediately");
        writePacket(buildAck(success));
    }

    private void postBatteryInfo(A6LoginRequest info) {
        // The battery level comes from the login request, so it is posted each time the login
        // command is sent.
        BatteryInfo battery = new BatteryInfo();
        battery.setDeviceAddress(macAddress);
        battery.setBattery(info.getBattery());
        BleEventBus.getInstance().post(new PayloadResponse(battery));
    }

    private void notifyLogin() {
        // Reports LOGIN status, sets the type to WEIGHT_SCALE and announces the device; it runs
        // when init is acked or when the link drops while channels are opening.
        onConnectStatus(ConnectStatus.LOGIN);
        device.setDeviceType(LSBDeviceType.WEIGHT_SCALE);
        BleEventBus.getInstance().post(new DeviceFound(device));
    }

    private void resetState() {
        // Clears any pending setting without posting a result for it. The vendor feature is queued
        // first, then the three device-information strings, then the four pairing steps in order.
        pendingRequests.clear();
        steps.clear();
        featureQueue.clear();
        featureQueue.add(GattUuids.Vendor.A6.FEATURE);
        featureQueue.add(GattUuids.DeviceInformation.modelNumber);
        featureQueue.add(GattUuids.DeviceInformation.softwareRevision);
        featureQueue.add(GattUuids.DeviceInformation.hardwareRevision);

        steps.add(new PairAction(PAIR_OPEN_CHANNEL));
        steps.add(new PairAction(PAIR_LOGIN));
        steps.add(new PairAction(PAIR_INIT));
        steps.add(new PairAction(PAIR_SYNC));
    }

    private void sendCurrentStep() {
        PairAction action = peekStep();
        if (action != null) {
            switch (action.getActionStep()) {
                case PAIR_OPEN_CHANNEL:
                    BleLogger.info(macAddress, "open channel");
                    openChannels();
                    break;
                case PAIR_LOGIN:
                    BleLogger.info(macAddress, "send login");
                    hasLogin = true;
                    LoginMsg2 smsg = new LoginMsg2();
                    // Echoes the device's verify code with result 1 and type 0; the device's MAC
                    // address becomes ScanRecordUtil.xorMacAddress of the connection address and
                    // that code.
                    smsg.setVerifyCode(loginInfo.getVerifyCode());
                    device.setMacAddress(ScanRecordUtil.xorMacAddress(macAddress, loginInfo.getVerifyCode()));
                    smsg.setResult(1);
                    smsg.setType(0);
                    postBatteryInfo(loginInfo);
                    writePacket(buildCommand(CommandType.Login, smsg));
                    break;

                case PAIR_INIT:
                    BleLogger.info(macAddress, "send init");
                    InitMsg init = new InitMsg();
                    // The type is copied from the device's init request; mtu is fixed at 20, and
                    // sl and sto at 0.
                    init.setType(initInfo.getType());
                    init.setMtu(20);
                    init.setSl(0);
                    init.setSto(0);
                    init.setTimezone(TimeUtils.getTimeZoneOffsetSeconds());
                    long now = System.currentTimeMillis();
                    // UTC seconds are truncated from milliseconds, e.g. 5,999 ms gives 5; the date
                    // pattern yields 14 digits.
                    init.setUtc((int) (now / 1000));
                    init.setDate(DateUtils2.format(now, "yyyyMMddHHmmss"));
                    writePacket(buildCommand(CommandType.Init, init));
                    break;

                case PAIR_SYNC:
                    BleLogger.info(macAddress, "send sync");
                    SyncMsg sync = new SyncMsg();
                    UserInfo2 user = device.getUserInfo();
                    // The user number is sent only when user info is set, and status is always 1.
                    if (user != null) {
                        sync.setUserNum(user.getUserNo());
                    }
                    sync.setStatus(1);
                    writePacket(buildCommand(CommandType.SyncNotify, sync));
                    break;
                default:
                    break;
            }
        }
    }

    private PairAction peekStep() {
        // Returns null when no steps remain; every caller except dispatchParsed checks for that.
        return !steps.isEmpty() ? steps.peek() : null;
    }

    private PairAction pollStep() {
        return !steps.isEmpty() ? steps.poll() : null;
    }

    private PushPacket buildSettingCommand(PushCmdEvent event) {
        PushPacket packet = null;
        CommandType command = event.command;
        if (event.command != null) {
            // Only these four setting types are encoded, using the event's param; the command and
            // event are stored on the packet so onWriteFinished can match a failed write.
            switch (command) {
                case PushUserInfo:
                case UpdateTime:
                case WeightUnit:
                case WeightTarget:
                    packet = buildCommand(event.command, event.param);
                    break;
                default:
                    break;
            }
            if (packet != null) {
                packet.setCommand(event.command);
                packet.setPushEvent(event);
            }
        }
        return packet;
    }

    /**
     * Acks go to the ack characteristic and commands to the command characteristic, both written
     * without response.
     */
    private PushPacket buildAck(boolean success) {
        PushPacket packet = new PushPacket(device.getMacAddress(),
                GattUuids.Vendor.A6.ACK_WRITE);
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        AckMsg ack = new AckMsg();
        // Result 1 acknowledges the packet and 0 rejects it.
        ack.setResult(success ? 1 : 0);
        packet.setDatas(codec.encode(CommandType.ACK, ack));
        packet.setCommand(CommandType.ACK);
        return packet;
    }

    /**
     * Records the command type on the packet so onWriteFinished can tell acks from commands.
     */
    private PushPacket buildCommand(CommandType type, Object param) {
        PushPacket packet = new PushPacket(device.getMacAddress(),
                GattUuids.Vendor.A6.COMMAND_WRITE);
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        packet.setDatas(codec.encode(type, param));
        packet.setCommand(type);
        return packet;
    }
    /**
     * Step codes held by PairAction, used only in comparisons and in the switch above.
     * dispatchParsed accepts PAIR_SYNC_ACK, but resetState does not queue it.
     */
    private static final int PAIR_OPEN_CHANNEL = 2;
    private static final int PAIR_LOGIN = 5;
    private static final int PAIR_INIT = 8;
    private static final int PAIR_SYNC = 10;
    private static final int PAIR_SYNC_ACK = 11;
}
