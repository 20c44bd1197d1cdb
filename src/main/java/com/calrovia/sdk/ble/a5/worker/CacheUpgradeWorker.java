/*
 * Drives a firmware upgrade of the device through a queue of seven numbered steps: login, enabling
 * the cache notify channel, entering OTA with the firmware file, sending the binary, checking the
 * result, an OTANoMean command and the upgrade code. runCurrentStep sends the head step's command
 * and completeStep removes it; the next step starts only when a write callback, a notification or
 * the disconnect callback shows the current one done. Replies from the A5 notify characteristic
 * are parsed with one codec and all others with the cache codec. The offsets in the EnterOTA reply
 * drive the binary send and the progress reports. finish and close share the finished flag, so
 * only the first of them reports a final status.
 */
package com.calrovia.sdk.ble.a5.worker;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command.model.DeviceInfo2;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.setting.SettingInfo;
import com.calrovia.ble.protocol.packet.setting.SettingState;
import com.calrovia.ble.protocol.packet.setting.SettingsData;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.device.session.BaseOtaAncsWorker;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class CacheUpgradeWorker extends BaseOtaAncsWorker {

    /**
     * Codec for notifications from the A5 notify characteristic; the login reply is also encoded
     * with it.
     */
    private ProtocolCodecDelegate a5Protocol = new ProtocolCodecDelegate(DeviceModel.A5);
    /**
     * Codec for every other notification and for all OTA commands on the cache characteristics.
     */
    private ProtocolCodecDelegate cacheProtocol = new ProtocolCodecDelegate(DeviceModel.A5CacheUpgrade);
    /**
     * Pending steps in order; the head is the current step, and initSteps rebuilds the queue each
     * time services are discovered.
     */
    private Queue<UpgradeStep> steps = new LinkedList<>();
    /**
     * Reconnect watchdog kept outside the queue: disconnect arms its 15000 ms action, which fails
     * the upgrade with DISCONNECT, and its retry count caps reconnects; onServicesDiscovered
     * cancels it.
     */
    private UpgradeStep timeoutStep;
    /**
     * Counts step-4 state replies that are neither enabled nor in default mode; reset only when
     * services are discovered.
     */
    private int retryCount;
    /**
     * Set from the mode-0 EnterOTA reply: baseOffset from level, totalSize from timeout, fileIndex
     * from volume and sentOffset from interval; sentOffset then follows each step-4 state reply.
     */
    private int baseOffset;
    private int totalSize;
    private int sentOffset;
    private int fileIndex;
    /**
     * Set by the first finish or close so a final status is reported once; volatile so a value set
     * on one thread is seen by the others.
     */
    private volatile boolean finished;

    public CacheUpgradeWorker(ConnectableDevice connectableDevice) {
        super(connectableDevice, "A5CacheUpgradeWorker");

        // Gives a reconnect fifteen seconds to reach service discovery before the upgrade fails as
        // disconnected.
        timeoutStep = new UpgradeStep(15000, new Runnable() {
            @Override
            public void run() {
                finish(LSBUpgradeStatus.Failure, LSBStatusCode.DISCONNECT);
            }
        });
    }

    /**
     * Queues steps 1 to 7 in the order runCurrentStep and the reply handlers expect; clearing
     * first drops any steps left from an earlier connection.
     */
    private void initSteps() {
        steps.clear();
        steps.add(new UpgradeStep(1));
        steps.add(new UpgradeStep(2));
        steps.add(new UpgradeStep(3));
        steps.add(new UpgradeStep(4));
        steps.add(new UpgradeStep(5));
        steps.add(new UpgradeStep(6));
        steps.add(new UpgradeStep(7));
    }

    @Override
    protected void disconnect() {
        super.disconnect();
        // With Bluetooth off, BLUETOOTH_DISABLE becomes the final status, since finish reports
        // only once.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.BLUETOOTH_DISABLE);
        }
        // Retry counts 0 to 3 each request a reconnect and arm the 15 s watchdog, so the fifth
        // disconnect fails with DISCONNECT.
        if (timeoutStep.getRetryCount() > 3) {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.DISCONNECT);
        } else {
            requestConnect();
            handler.postDelayed(timeoutStep.getTimeoutAction(), timeoutStep.getDelay());
            timeoutStep.setRetryCount(timeoutStep.getRetryCount() + 1);
        }
    }

    @Override
    protected void onServicesDiscovered(List<UUID> serviceUuids) {
        super.onServicesDiscovered(serviceUuids);

        // The check is on the lowercased path ending in lsf, with no dot required, and runs before
        // any step is queued so a wrong file fails before any command is sent.
        if (!firmwareFile.getPath().toLowerCase().endsWith("lsf")) {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.FILE_SUFFIX_ERR);
            return;
        }

        // Each discovery restarts from step 1 with a fresh retry count and cancels the reconnect
        // watchdog because the link is back.
        initSteps();
        retryCount = 0;
        handler.removeCallbacks(timeoutStep.getTimeoutAction());

        // Step 1 sends nothing of its own; it waits for the LoginInfo notification that arrives on
        // this channel.
        List<UuidFlag> uuidFlags = new ArrayList<>();
        uuidFlags.add(new UuidFlag(GattUuids.A5.NOTIFY, false));
        uuidFlags.add(new UuidFlag(GattUuids.A5.NOTIFY, true));
        enableDefaultChannels(uuidFlags);
    }

    @Override
    protected void notifyDisconnected() {
        super.notifyDisconnected();
        // Step 2 ends on this callback rather than on a reply, and the queue moves on to step 3,
        // which sends EnterOTA.
        if (currentStep() != null && currentStep().getStep() == 2) {
            completeStep();
            if (currentStep().getStep() == 3) {
                runCurrentStep();
            }
        }
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        // ANCS writes are ignored here so they cannot move the steps.
        if (isAncsCommand(packet)) {
            return;
        }

        // The written login reply ends step 1 and starts step 2.
        if (packet.getCommand().equals(CommandType.Login)) {
            if (currentStep().getStep() == 1) {
                completeStep();
            }
            if (currentStep().getStep() == 2) {
                runCurrentStep();
            }
        }
    }

    @Override
    protected void onNotifyPacket(DataChangePacket packet) {
        super.onNotifyPacket(packet);
        if (onAncsPacket(packet)) {
            return;
        }

        PacketData packetData;
        // Only the A5 notify characteristic uses the A5 codec; any other UUID, such as the cache
        // notify channel, goes to the cache codec.
        if (packet.getUuid().equals(GattUuids.A5.NOTIFY)) {
            packetData = a5Protocol.parse(packet.getData());
        } else {
            packetData = cacheProtocol.parse(packet.getData());
        }
        PacketStatus status = packetData.getPacketStatus();

        if (status.equals(PacketStatus.Perfect)) {
            handleAncsResponse(packetData);
        } else if (status.equals(PacketStatus.Imperfect)) {
            //内容不完整，继续等待读取数据。
        } else if (status.equals(PacketStatus.Error)) {
            BleLogger.debug(macAddress, "parse error: " + ByteUtils.toHexStringList(packetData.getChunks()));
        } else {
            // Any status besides the three above throws out of this callback.
            throw new IllegalArgumentException("unknown packet status: " + status.name());
        }
    }

    /**
     * Dispatches a complete reply by its content type and ignores other types. A LoginInfo at step
     * 1 is answered with a Login reply encoded from the received packet; the write callback for
     * that reply then advances the queue.
     */
    private void handleAncsResponse(PacketData packetData) {
        Object content = packetData.getData();

        if (content instanceof LoginInfo) {
            if (currentStep().getStep() == 1) {
                PushPacket command = newLoginCommand();
                List<byte[]> chunks = a5Protocol.encode(CommandType.Login, packetData, null);
                command.setDatas(chunks);
                command.setCommand(CommandType.Login);
                writePacket(command);
            }
        } else if (content instanceof SettingsData) {
            handleStatusReply((SettingsData) content);
        } else if (content instanceof SettingState) {
            handleSettingState((SettingState) content);
        } else if (content instanceof SettingInfo) {
            handleSettingInfo((SettingInfo) content);
        }
    }

    /**
     * Handles the EnterOTA reply. Mode 0 accepts it and stores the device's offsets; modes 1 and 2
     * fail with codes 2009 and 2010, and any other mode with UNKNOWN. The offsets are stored even
     * when step 3 is not current, and step 4 runs only once it is the head.
     */
    private void handleStatusReply(SettingsData info) {
        switch (info.getMode()) {
            case 0:
                baseOffset = info.getLevel();
                totalSize = info.getTimeout();
                fileIndex = info.getVolume();
                sentOffset = info.getInterval();
                if (currentStep().getStep() == 3) {
                    completeStep();
                }
                if (currentStep().getStep() == 4) {
                    runCurrentStep();
                }
                break;
            case 1:
                finish(LSBUpgradeStatus.Failure, 2009);
                break;
            case 2:
                finish(LSBUpgradeStatus.Failure, 2010);
                break;
            default:
                finish(LSBUpgradeStatus.Failure, LSBStatusCode.UNKNOWN);
                break;
        }
    }

    /**
     * Handles the reply to a step-4 send. An enabled state ends the transfer and starts the result
     * check. Otherwise the current step is sent again from the position the device reports:
     * progress comes from the old sentOffset before it is replaced, and outside default mode each
     * resend raises retryCount, so counts 1 to 4 resend and the fifth fails with WRITE_FAILED.
     * Example: baseOffset 0, totalSize 1000, sentOffset 250 reports 0.25, then a status of 400
     * resends from 400.
     */
    private void handleSettingState(SettingState state) {
        if (state.isEnabled()) {
            if (currentStep().getStep() == 4) {
                completeStep();
            }
            if (currentStep().getStep() == 5) {
                runCurrentStep();
            }
        } else {
            //上报传包进度。
            reportProgress(toProgress(sentOffset));

            //重新同步传包位置。
            sentOffset = state.getStatus();
            if (state.isDefaultMode()) {
                runCurrentStep();
            } else {
                if (++retryCount > 4) {
                    finish(LSBUpgradeStatus.Failure, LSBStatusCode.WRITE_FAILED);
                } else {
                    runCurrentStep();
                }
            }
        }
    }

    /**
     * Handles the OTA command replies by command type. CheckOTAResult at step 5 and OTAUpgradeCode
     * at step 7 pass only when isInitial is true, otherwise failing with FAIL and code 2009;
     * OTANoMean ends step 6 without checking any flag. A passing upgrade code reply ends the last
     * step and finishes with SUCCESS.
     */
    private void handleSettingInfo(SettingInfo info) {
        CommandType command = info.getCommand();
        if (command.equals(CommandType.CheckOTAResult)) {
            if (currentStep().getStep() == 5) {
                if (!info.isInitial()) {
                    finish(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                } else {
                    completeStep();
                    if (currentStep().getStep() == 6) {
                        runCurrentStep();
                    }
                }
            }
        } else if (command.equals(CommandType.OTANoMean)) {
            if (currentStep().getStep() == 6) {
                completeStep();
            }
            if (currentStep().getStep() == 7) {
                runCurrentStep();
            }
        } else if (command.equals(CommandType.OTAUpgradeCode)) {
            if (currentStep().getStep() == 7) {
                if (!info.isInitial()) {
                    finish(LSBUpgradeStatus.Failure, 2009);
                } else {
                    completeStep();
                    finish(LSBUpgradeStatus.Success, LSBStatusCode.SUCCESS);
                }
            }
        }
    }

    /**
     * Head of the queue, or null when the queue is empty.
     */
    private UpgradeStep currentStep() {
        return steps.peek();
    }

    /**
     * Sends the head step's command without removing the step, which stays current until
     * completeStep. Step 1 has no case because its login reply is sent from handleAncsResponse.
     */
    private void runCurrentStep() {
        UpgradeStep step = currentStep();
        if (step == null) {
            return;
        }

        switch (step.getStep()) {
            case 2:
                List<UuidFlag> channels = new ArrayList<>();
                channels.add(new UuidFlag(GattUuids.Ota.Cache.NOTIFY, true));
                enableDefaultChannels(channels);
                break;
            case 3:
                PushPacket command = newOtaCommand();
                command.setDatas(cacheProtocol.encode(CommandType.EnterOTA, firmwareFile));
                command.setCommand(CommandType.EnterOTA);
                writePacket(command);
                // Upgrading with code 0 is reported as soon as EnterOTA is written, before the
                // device answers.
                reportStatus(LSBUpgradeStatus.Upgrading, 0);
                break;
            case 4:
                // Auto reconnect stays off from the binary send until step 5 turns it back on.
                device.setAutoReconnect(false);
                PushPacket prepareCommand = newPrepareCommand();
                PushPacket sendBinCommand = newOtaCommand();

                // The send request carries fileIndex, the firmware path and sentOffset, so a
                // resend after a state reply continues from the position the device reported.
                DeviceInfo2 info = new DeviceInfo2();
                info.setCount(fileIndex);
                info.setName(firmwareFile.getAbsolutePath());
                info.setType(sentOffset);
                List<byte[]> chunksList = cacheProtocol.encode(CommandType.SendBin, info);
                // All chunks but the last go out on the data characteristic without write
                // response; the last one goes on the command characteristic so the device gets a
                // confirmed end marker. This assumes encode returns at least one chunk.
                prepareCommand.setDatas(chunksList.subList(0, chunksList.size() - 1));
                prepareCommand.setCommand(CommandType.SendBin);
                sendBinCommand.setDatas(chunksList.subList(chunksList.size() - 1, chunksList.size()));
                sendBinCommand.setCommand(CommandType.SendBin);
                writePacket(prepareCommand);
                writePacket(sendBinCommand);
                break;
            case 5:
                device.setAutoReconnect(true);
                // Progress is reported as 1.0 once the device's enabled state reply has ended the
                // transfer.
                reportProgress(1.0F);
                PushPacket packet = newOtaCommand();
                packet.setDatas(cacheProtocol.encode(CommandType.CheckOTAResult, null));
                packet.setCommand(CommandType.CheckOTAResult);
                writePacket(packet);
                break;
            case 6:
                PushPacket noMeanCommand = newOtaCommand();
                noMeanCommand.setDatas(cacheProtocol.encode(CommandType.OTANoMean, null));
                noMeanCommand.setCommand(CommandType.OTANoMean);
                writePacket(noMeanCommand);
                break;
            case 7:
                PushPacket upgradeCodeCommand = newOtaCommand();
                upgradeCodeCommand.setDatas(cacheProtocol.encode(CommandType.OTAUpgradeCode, null));
                upgradeCodeCommand.setCommand(CommandType.OTAUpgradeCode);
                writePacket(upgradeCodeCommand);
                break;
        }

        // Only a step that has a timeout action arms it; completeStep cancels it when the step
        // ends.
        if (step.getTimeoutAction() != null) {
            handler.postDelayed(step.getTimeoutAction(), step.getDelay());
        }
    }

    /**
     * Removes the head step and cancels its timeout so it cannot fire after the step ended; the
     * queue must not be empty, because the polled step is used without a null check.
     */
    private UpgradeStep completeStep() {
        UpgradeStep step = steps.poll();
        if (step.getTimeoutAction() != null) {
            handler.removeCallbacks(step.getTimeoutAction());
        }
        return step;
    }

    /**
     * The login reply goes to the A5 write characteristic.
     */
    private PushPacket newLoginCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.A5.WRITE);
    }

    /**
     * OTA commands and the last SendBin chunk go to the cache command characteristic.
     */
    private PushPacket newOtaCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.Ota.Cache.COMMAND);
    }

    /**
     * Binary data chunks go to the cache data characteristic as writes without response.
     */
    private PushPacket newPrepareCommand() {
        PushPacket packet = new PushPacket(device.getMacAddress(), GattUuids.Ota.Cache.DATA);
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return packet;
    }

    /**
     * Ends the upgrade once: the first call sets finished, and later calls to finish or close
     * report nothing. The status and code are reported after the device is removed from the
     * manager.
     */
    private void finish(LSBUpgradeStatus status, int errCode) {
        if (!finished) {
            finished = true;
            cacheProtocol.encode(CommandType.ClearOTAFile, firmwareFile);
            // Removing the device from the manager ends the session for both success and failure. It comes
            // before the report: on success the upgrade adds the device back for normal use, later than the report.
            DeviceManager.getInstance().removeDevice(device.getMacAddress());
            reportStatus(status, errCode);
        }
    }

    /**
     * Unlike finish, this reports INTERRUPT without removing the device from the manager, and it
     * reports nothing if finish already ran.
     */
    @Override
    public void close() {
        super.close();
        if (!finished) {
            finished = true;
            cacheProtocol.encode(CommandType.ClearOTAFile, firmwareFile);
            reportStatus(LSBUpgradeStatus.Failure, LSBStatusCode.INTERRUPT);
        }
    }

    /**
     * Fraction of the transfer since the EnterOTA reply: with baseOffset 1000, totalSize 4000 and
     * offset 3000 it returns 0.5. Because the division is in float, a totalSize of 0 gives
     * Infinity or NaN instead of throwing.
     */
    private float toProgress(int offset) {
        return (1f * (offset - baseOffset)) / totalSize;
    }

}
