/*
 * Drives a firmware upgrade over BLE in one of two modes, picked by whether the connected device's
 * MAC equals deviceMac. On that device the queue holds only stage 1, where a LoginInfo
 * notification is answered through the OTA login characteristic; otherwise the queue runs stages 3
 * to 7: enter OTA and send the file size, init OTA, send binary blocks, check the result, and
 * apply the upgrade code. Notifications are parsed, and each matching reply pops the head with
 * completeStep before sendCurrentStep writes the next stage. Every send re-arms a shared watchdog,
 * finishUpgrade reports the outcome and removes the device, and disconnect judges success by
 * whether the queue reached stage 7.
 */
package com.calrovia.sdk.ble.a5.worker;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command.ota.OtaFileInfo;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.setting.SettingState;
import com.calrovia.ble.protocol.packet.setting.option.SettingOption;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.device.session.BaseOtaAncsWorker;
import com.calrovia.sdk.ble.event.service.ServiceId;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.eventbus.SdkEventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Firmware upgrade worker for A5 devices.
 */
public class UpgradeWorker extends BaseOtaAncsWorker {
    /**
     * wechatCodec parses notifications from the OTA data characteristic and encodes the login
     * reply; a5Codec handles every other notification and command.
     */
    private ProtocolCodecDelegate wechatCodec;
    private ProtocolCodecDelegate a5Codec;
    /**
     * Counts SettingState replies that are neither enabled nor default mode; it is reset only in
     * onServicesDiscovered, so the limit of four resends spans every block of a session.
     */
    private int retryCount;
    /**
     * Sent both in the InitOTA command of stage 4 and as the OtaFileInfo count of each stage 5
     * write.
     */
    private int blockSize;
    /**
     * Taken from each non-enabled SettingState status and sent as the OtaFileInfo type in stage 5;
     * also the numerator of toProgress.
     */
    private int offset;
    /**
     * Set by queryFileSize when stage 3 is sent; while it is 0, toProgress reports 0.
     */
    private long fileSize;
    /**
     * Set by finishUpgrade so that close does not report a second, INTERRUPT failure.
     */
    private boolean finished;
    /**
     * Shared watchdog: 15000 ms after a stage is sent without a reply, its action fails the
     * upgrade with the DISCONNECT code.
     */
    private UpgradeStep timeoutStep;
    /**
     * Head is the current stage; null until services are first discovered, which disconnect treats
     * as failure.
     */
    private Queue<UpgradeStep> steps;

    public UpgradeWorker(ConnectableDevice device) {
        super(device, "A5UpgradeWorker");
        this.blockSize = 6; //default value
        this.offset = 0;
        this.fileSize = 0;
        this.wechatCodec = new ProtocolCodecDelegate(DeviceModel.Wechat);
        this.a5Codec = new ProtocolCodecDelegate(DeviceModel.A5Upgrade);

        this.timeoutStep = new UpgradeStep(15000, new Runnable() {
            @Override
            public void run() {
                finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.DISCONNECT);
            }
        });
    }

    /**
     * Target-device path: only the login stage, driven by LoginInfo notifications.
     */
    private void initSimpleSteps() {
        steps = new LinkedList<>();
        steps.add(new UpgradeStep(1));
    }

    /**
     * Stages are consumed strictly in order; each reply handler checks that the head has the stage
     * it expects before polling it.
     */
    private void initOtaSteps() {
        steps = new LinkedList<>();
        steps.add(new UpgradeStep(3));
        steps.add(new UpgradeStep(4));
        steps.add(new UpgradeStep(5));
        steps.add(new UpgradeStep(6));
        steps.add(new UpgradeStep(7));
    }

    /**
     * Reconnects when on the target device; otherwise settles the result: Bluetooth off gives
     * BLUETOOTH_DISABLE, a missing queue or a head other than 7 gives FAIL, and a head of 7 or an
     * emptied queue reaches the success branch.
     */
    @Override
    protected void disconnect() {
        super.disconnect();
        postStartEvent();
        if (isTargetDevice()) {
            requestConnect();
        } else {
            if (!BluetoothUtils.isBluetoothEnabled()) {
                finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.BLUETOOTH_DISABLE);
            } else if (steps == null || (currentStep() != null && currentStep().getProgress() != 7)) {
                finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
            } else {
                finishUpgrade(LSBUpgradeStatus.Success, LSBStatusCode.SUCCESS);
            }
        }
    }

    /**
     * Rejects firmware paths whose lowercase form does not end in "bin" or "hex" (no dot is
     * required), then resets the retry count, cancels any pending watchdog and rebuilds the queue
     * for the current mode.
     */
    @Override
    protected void onServicesDiscovered(List<UUID> serviceUuids) {
        super.onServicesDiscovered(serviceUuids);
        if (!firmwareFile.getPath().toLowerCase().endsWith("bin") && !firmwareFile.getPath().toLowerCase().endsWith("hex")) {
            this.finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.FILE_SUFFIX_ERR);
            return;
        }

        this.retryCount = 0;
        handler.removeCallbacks(timeoutStep.getTimeoutAction());

        if (isTargetDevice()) {
            initSimpleSteps();
        } else {
            initOtaSteps();
        }

        // The target device subscribes the OTA data characteristic twice, once with each flag
        // value; the OTA path uses only the data-channel write characteristic.
        List<UuidFlag> flags = new ArrayList<>();
        if (isTargetDevice()) {
            flags.add(new UuidFlag(GattUuids.OtaUuids.otaData, false));
            flags.add(new UuidFlag(GattUuids.OtaUuids.otaData, true));
        } else {
            flags.add(new UuidFlag(GattUuids.DataUuids.DataChannel.write, true));
        }
        this.enableDefaultChannels(flags);
    }

    /**
     * For the OTA path this sends the head of the queue, which on a fresh queue is stage 3.
     */
    @Override
    protected void notifyDisconnected() {
        super.notifyDisconnected();
        if (!isTargetDevice()) {
            sendCurrentStep();
        }
    }

    /**
     * ANCS writes are handled by the base class and return early.
     */
    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        if (isAncsCommand(packet)) {
            return;
        }
        if (packet.getCommand() == CommandType.OTAUpgradeCode) {
            if (currentStep().getProgress() == 5) {
                this.completeStep();
            }
        } else if (packet.getCommand() == CommandType.InitOTA) {
            if (currentStep().getProgress() == 4) {
                this.completeStep();
            }
            if (currentStep().getProgress() == 5) {
                this.sendCurrentStep();
            }
        } else if (packet.getCommand() == CommandType.OTAUpgradeCode) {
            if (currentStep().getProgress() == 7) {
                reportStatus(LSBUpgradeStatus.Success, LSBStatusCode.SUCCESS);
            }
        }
    }

    /**
     * The codec is chosen by the source characteristic: OTA data notifications go through
     * wechatCodec, all others through a5Codec; Imperfect packets are left without action.
     */
    @Override
    protected void onNotifyPacket(DataChangePacket event) {
        super.onNotifyPacket(event);
        if (onAncsPacket(event)) {
            return;
        }

        PacketData packet;
        if (event.getUuid().equals(GattUuids.OtaUuids.otaData)) {
            packet = wechatCodec.parse(event.getData());
        } else {
            packet = a5Codec.parse(event.getData());
        }
        PacketStatus status = packet.getPacketStatus();
        if (status.equals(PacketStatus.Perfect)) {
            this.handleAncsResponse(packet);
        } else if (status.equals(PacketStatus.Imperfect)) {
            //pass
        } else if (status.equals(PacketStatus.Error)) {
            BleLogger.debug(tag, "parse error: " + ByteUtils.toHexStringList(packet.getChunks()));
        } else {
            throw new IllegalArgumentException("unknown packet status: " + status.name());
        }
    }

    /**
     * A LoginInfo reply is written only while the head is stage 1; it is encoded as UpgradeLogin
     * but tagged Login, and EnterUpgradeMode is reported after the write is queued.
     */
    private void handleAncsResponse(PacketData packet) {
        Object data = packet.getData();

        if (data instanceof LoginInfo) {
            if (currentStep().getProgress() == 1) {
                PushPacket command = this.newLoginCommand();
                command.setDatas(wechatCodec.encode(CommandType.UpgradeLogin, packet, null));
                command.setCommand(CommandType.Login);
                writePacket(command);

                reportStatus(LSBUpgradeStatus.EnterUpgradeMode, LSBStatusCode.SUCCESS);
            }
        } else if (data instanceof SettingState) {
            this.handleSettingState((SettingState) data);
        } else if (data instanceof SettingOption) {
            this.handleSettingOption((SettingOption) data);
        }
    }

    /**
     * An enabled state while sending blocks resends stage 5 with the current offset; otherwise
     * progress is reported from the previous offset before the new status replaces it, e.g. offset
     * 512 of fileSize 2048 reports 0.25 and then the status becomes the next offset.
     */
    private void handleSettingState(SettingState setting) {
        if (setting.isEnabled()) {
            if (currentStep().getProgress() == 5) {
                this.sendCurrentStep();
            }
        } else {
            this.reportProgress(toProgress(offset));
            this.offset = setting.getStatus();
            if (setting.isDefaultMode()) {
                this.sendCurrentStep();
            } else {
                this.retryCount++;
                // The fifth non-default reply fails the upgrade; the first four resend the current
                // stage.
                if (this.retryCount > 4) {
                    this.finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.WRITE_FAILED);
                } else {
                    this.sendCurrentStep();
                }
            }
        }
    }

    /**
     * Each reply type acts only when the head is its stage (EnterOTA at 3, RecvBin at 5,
     * CheckOTAResult at 6): a clear flag fails with FAIL, a set flag completes the stage and sends
     * the next one (4, 6 or 7).
     */
    private void handleSettingOption(SettingOption option) {
        CommandType type = option.getCommand();
        if (type.equals(CommandType.EnterOTA)) {
            if (currentStep().getProgress() == 3) {
                if (!option.isFlagSet()) {
                    this.finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                } else {
                    this.completeStep();
                    if (currentStep().getProgress() == 4) {
                        sendCurrentStep(); //write (CommandType.InitOTA);
                    }
                }
            }
        } else if (type.equals(CommandType.RecvBin)) {
            if (currentStep().getProgress() == 5) {
                if (!option.isFlagSet()) {
                    this.finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                } else {
                    this.completeStep();
                    if (currentStep().getProgress() == 6) {
                        sendCurrentStep(); //write (CommandType.CheckOTAResult);
                    }
                }
            }
        } else if (type.equals(CommandType.CheckOTAResult)) {
            if (currentStep().getProgress() == 6) {
                if (!option.isFlagSet()) {
                    this.finishUpgrade(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                } else {
                    this.completeStep();
                    if (currentStep().getProgress() == 7) {
                        sendCurrentStep(); //write (CommandType.OTAUpgradeCode);
                    }
                }
            }
        }
    }

    /* steps */

    private UpgradeStep currentStep() {
        // Returns null once the queue is empty.
        return this.steps.peek();
    }

    /**
     * Each stage writes its command and then, when the stage has a timeout action, arms it; the
     * shared watchdog is re-armed for every stage that awaits a reply.
     */
    private void sendCurrentStep() {
        UpgradeStep current = this.currentStep();
        if (current != null) {
            switch (current.getProgress()) {
                // Writes EnterOTA on the write characteristic and the file size on the read
                // characteristic without response, both tagged EnterOTA so that onWriteFinished
                // takes no action for either.
                case 3: {
                    PushPacket stageNo3 = this.newOtaCommand();
                    PushPacket stageNo3a = this.newDataCommand();

                    stageNo3.setDatas(a5Codec.encode(CommandType.EnterOTA, firmwareFile));
                    stageNo3.setCommand(CommandType.EnterOTA);
                    this.writePacket(stageNo3);

                    stageNo3a.setDatas(a5Codec.encode(CommandType.SendFileSize, firmwareFile));
                    stageNo3a.setCommand(CommandType.EnterOTA);
                    this.writePacket(stageNo3a);

                    this.reportStatus(LSBUpgradeStatus.Upgrading, 0);
                    this.fileSize = this.queryFileSize();
                    break;
                }
                // InitOTA and RecvBin chunks go out as one packet tagged InitOTA, whose write
                // completion starts stage 5 in onWriteFinished.
                case 4: {
                    PushPacket stageNo4 = this.newOtaCommand();
                    List<byte[]> chunks = a5Codec.encode(CommandType.InitOTA, blockSize);
                    chunks.addAll(a5Codec.encode(CommandType.RecvBin, null));
                    stageNo4.setDatas(chunks);

                    stageNo4.setCommand(CommandType.InitOTA);
                    this.writePacket(stageNo4);
                    break;
                }
                case 5: {
                    // Auto-reconnect stays off for the whole binary transfer and is turned back on
                    // when stage 6 is sent.
                    this.device.setAutoReconnect(false);
                    PushPacket stageNo5 = this.newDataCommand();

                    OtaFileInfo info = new OtaFileInfo();
                    info.setCount(blockSize);
                    info.setName(firmwareFile.getAbsolutePath());
                    info.setType(offset);

                    stageNo5.setDatas(a5Codec.encode(CommandType.SendBin, info));
                    stageNo5.setCommand(CommandType.SendBin);
                    this.writePacket(stageNo5);
                    break;
                }
                case 6: {
                    this.device.setAutoReconnect(true);
                    // 1 is the full value on the same 0-to-1 scale that toProgress produces.
                    this.reportProgress(1);
                    PushPacket stageNo6 = this.newOtaCommand();
                    stageNo6.setDatas(a5Codec.encode(CommandType.CheckOTAResult, null));

                    stageNo6.setCommand(CommandType.CheckOTAResult);
                    this.writePacket(stageNo6);
                    break;
                }
                case 7: {
                    PushPacket stageNo7 = this.newOtaCommand();
                    stageNo7.setDatas(a5Codec.encode(CommandType.OTAUpgradeCode, null));

                    stageNo7.setCommand(CommandType.OTAUpgradeCode);
                    this.writePacket(stageNo7);
                    break;
                }
            }

            // Only steps built with the two-argument constructor carry their own timeout; the
            // queued stages are built with one argument and carry none.
            if (current.getTimeoutAction() != null) {
                this.handler.postDelayed(current.getTimeoutAction(), current.getDelay());
            }
            // Removing before posting leaves at most one pending watchdog, so each send restarts
            // the 15000 ms window.
            this.handler.removeCallbacks(timeoutStep.getTimeoutAction());
            // Stage 7 gets no reply: it ends when the device drops the link to apply the firmware.
            if (current.getProgress() != 7) {
                this.handler.postDelayed(timeoutStep.getTimeoutAction(), timeoutStep.getDelay());
            }
        }
    }

    /**
     * Pops the head and cancels the watchdog and any per-stage timeout; callers decide whether to
     * send the next stage.
     */
    private UpgradeStep completeStep() {
        UpgradeStep current = this.steps.poll();
        this.handler.removeCallbacks(timeoutStep.getTimeoutAction());
        if (current.getTimeoutAction() != null) {
            this.handler.removeCallbacks(current.getTimeoutAction());
        }
        return current;
    }

    /**
     * Login replies go to the OTA login characteristic.
     */
    private PushPacket newLoginCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.OtaUuids.otaLogin);
    }

    /**
     * Stage commands go to the data-channel write characteristic with the default write type.
     */
    private PushPacket newOtaCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.DataUuids.DataChannel.write);
    }

    /**
     * File size and binary blocks go to the data-channel read characteristic as writes without
     * response.
     */
    private PushPacket newDataCommand() {
        PushPacket packet = new PushPacket(device.getMacAddress(), GattUuids.DataUuids.DataChannel.read);
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return packet;
    }

    /**
     * Marks the session finished, cancels the watchdog, encodes ClearOTAFile for the firmware
     * file, reports the status, and finally removes the device from DeviceManager by MAC.
     */
    private void finishUpgrade(LSBUpgradeStatus status, int eventCode) {
        this.finished = true;
        this.handler.removeCallbacks(timeoutStep.getTimeoutAction());
        a5Codec.encode(CommandType.ClearOTAFile, this.firmwareFile);
        this.reportStatus(status, eventCode);
        DeviceManager.getInstance().removeDevice(device.getMacAddress());
    }

    /**
     * Only an OTA-path session that finishUpgrade has not ended reports INTERRUPT here.
     */
    @Override
    public void close() {
        super.close();
        if (!isTargetDevice() && !finished) {
            a5Codec.encode(CommandType.ClearOTAFile, this.firmwareFile);
            this.reportStatus(LSBUpgradeStatus.Failure, LSBStatusCode.INTERRUPT);
        }
    }

    /**
     * Fraction of the file sent, e.g. 1024 of 4096 gives 0.25; returns 0 while fileSize is 0, so
     * there is no division by zero.
     */
    private float toProgress(int offset) {
        return fileSize != 0 ? (float) offset / (float) fileSize : 0;
    }

    /**
     * deviceMac is the inherited target address; a match selects the login-only path everywhere in
     * this class.
     */
    private boolean isTargetDevice() {
        return device.getMacAddress().equals(this.deviceMac);
    }

    /**
     * Parses the path's bytes with GetOtaFileSize; any result that is not an Integer becomes 0,
     * which keeps toProgress at 0.
     */
    private long queryFileSize() {
        byte[] bytes = firmwareFile.getPath().getBytes();

        PacketData data = a5Codec.parse(bytes, CommandType.GetOtaFileSize);
        Object res = data.getData();
        return res instanceof Integer ? ((Integer) res) : 0;
    }

    /**
     * Posts a ServiceId keyed by deviceMac on the SDK event bus each time the link drops.
     */
    private void postStartEvent() {
        ServiceId startEvent = new ServiceId(deviceMac);
        SdkEventBus.getInstance().post(startEvent);
    }
}
