/*
 * Upgrades firmware as a queue of numbered steps driven by device replies and write completions.
 * Step 3 enters OTA mode, step 4 starts reception, step 5 streams the file from a device-reported
 * offset, step 6 checks the result and step 7 sends the upgrade code. The steps are built after
 * services are discovered, then sent one at a time, and each step is popped only when its expected
 * reply or write completion arrives. One shared 15 second timer is re-armed on each send. The
 * outcome is reported either by finish or by disconnect, which reads how far the queue got.
 */
package com.calrovia.sdk.ble.pair.a6;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command.model.DeviceInfo2;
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
import com.calrovia.sdk.ble.device.session.BaseOtaWorker;
import com.calrovia.sdk.ble.model.constant.LSBUpgradeStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.gatt2.GattUuids;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class A6UpgradeWorker extends BaseOtaWorker {
    /**
     * firmware数据包大小
     */
    private int packetSize = 6;
    /**
     * 当前传输到的位置 使用的是Offset
     */
    private int offset = 0;

    /**
     * firmware文件大小
     */
    private long fileSize = 0l;

    /**
     * Holds steps 3 to 7 in order, with the head being the step that awaits its reply. It stays
     * null until services are discovered, and disconnect treats null as an upgrade that never
     * started.
     */
    private Queue<OtaStep> steps;

    /**
     * Counts non-default SettingState replies during the transfer and is reset only in
     * onServicesDiscovered, so the fifth such reply fails the upgrade.
     */
    private int retryCount;

    private ProtocolCodecDelegate protocol = new ProtocolCodecDelegate(DeviceModel.A5Upgrade);

    /**
     * Set by finish so that close does not add an INTERRUPT failure and a disconnect with no steps
     * does not report a second failure.
     */
    private boolean finished;

    /**
     * Shared 15 second timeout that fails the upgrade with 2002. The numbered steps have no
     * timeout action of their own; sendCurrentStep arms this one for every step that awaits a
     * reply, and popStep and finish cancel it.
     */
    private OtaStep timeoutTask = new OtaStep(15 * 1000, new Runnable() {
        @Override
        public void run() {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.DISCONNECT);
        }
    });

    public A6UpgradeWorker(ConnectableDevice device) {
        super(device, "A6UpgradeWorker");
    }

    private void initSteps() {
        steps = new LinkedList<>();
        // Step ids are what sendCurrentStep and the reply handlers compare against; none of these
        // steps has its own timeout action.
        steps.add(new OtaStep(3));
        steps.add(new OtaStep(4));
        steps.add(new OtaStep(5));
        steps.add(new OtaStep(6));
        steps.add(new OtaStep(7));
    }

    @Override
    protected void disconnect() {
        super.disconnect();
        if (!BluetoothUtils.isBluetoothEnabled()) {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.BLUETOOTH_DISABLE);
        } else if (steps == null) {
            if (!finished) {
                finish(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
            }
        } else if (currentStep() == null || currentStep().getStepId() == 7) {
            finish(LSBUpgradeStatus.Success, LSBStatusCode.SUCCESS);
        } else {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
        }
    }

    @Override
    protected void onServicesDiscovered(List<UUID> services) {
        // firmwareFile must already be set by onWorkerStart. A path that does not end in bin or
        // hex, ignoring case, fails before any step is built.
        super.onServicesDiscovered(services);

        if (!firmwareFile.getPath().toLowerCase().endsWith("bin") && !firmwareFile.getPath().toLowerCase().endsWith("hex")) {
            finish(LSBUpgradeStatus.Failure, LSBStatusCode.FILE_SUFFIX_ERR);
            return;
        }

        initSteps();

        // A fresh upgrade starts with zero retries and no pending timeout left from an earlier
        // run.
        retryCount = 0;
        handler.removeCallbacks(timeoutTask.getTimeoutAction());

        List<UuidFlag> flags = new ArrayList<>();
        // Only the command channel is enabled here, with its flag set to true.
        flags.add(new UuidFlag(GattUuids.Ota.Channels.COMMAND, true));
        enableDefaultChannels(flags);
    }

    @Override
    protected void notifyDisconnected() {
        super.notifyDisconnected();
        // Sends whatever step is at the head of the queue, which right after initSteps is step 3.
        sendCurrentStep();
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        // A completed OTAUpgradeCode write pops step 5, but only when step 5 is current.
        if (packet.getCommand() == CommandType.OTAUpgradeCode) {
            if (currentStep().getStepId() == 5) {
                popStep();
            }
        } else if (packet.getCommand() == CommandType.InitOTA) {
            // Step 4 has no reply of its own: the completed write that carries InitOTA and RecvBin
            // pops it, and step 5 is then sent to start streaming.
            if (currentStep().getStepId() == 4)
                popStep();
            if (currentStep().getStepId() == 5) {
                sendCurrentStep();
            }
        } else if (packet.getCommand() == CommandType.OTAUpgradeCode) {
            if (currentStep().getStepId() == 7) {
                reportStatus(LSBUpgradeStatus.Success, LSBStatusCode.SUCCESS);
            }
        }
    }

    @Override
    protected void onNotifyPacket(DataChangePacket packet) {
        super.onNotifyPacket(packet);
        PacketData packetData = protocol.parse(packet.getData());
        PacketStatus packetStatus = packetData.getPacketStatus();
        // Same parse handling as the ANCS path: only Perfect data is acted on, Error is logged,
        // and an unknown status throws.
        if (packetStatus.equals(PacketStatus.Perfect)) {
            handlePacket(packetData);
        } else if (packetStatus.equals(PacketStatus.Imperfect)) {

        } else if (packetStatus.equals(PacketStatus.Error)) {
            BleLogger.debug(macAddress, "parse error: " + ByteUtils.toHexStringList(packetData.getChunks()));
        } else {
            throw new IllegalArgumentException("unknown packet status: " + packetStatus.name());
        }
    }

    private void handlePacket(PacketData packetData) {
        Object data = packetData.getData();
        // Only SettingState and SettingOption replies drive the steps; any other parsed data is
        // ignored.
        if (data instanceof SettingState) {
            handleSettingState((SettingState) data);
        } else if (data instanceof SettingOption) {
            handleSettingOption((SettingOption) data);
        }
    }

    /**
     * 处理返回的SettingState
     *
     * @param settingState
     */
    private void handleSettingState(SettingState settingState) {
        if (settingState.isEnabled()) {
            // An enabled state while step 5 is current resends step 5 at the unchanged offset.
            if (currentStep().getStepId() == 5) {
                sendCurrentStep();
            }
        } else {
            // Progress is reported for the offset already reached before offset takes the new
            // status value for the next SendBin. For example, offset 512 of a 2048 byte file
            // reports 0.25.
            reportProgress(progressOf(offset));
            offset = settingState.getStatus();
            // A default-mode reply sends the next chunk at once. Otherwise it counts as a retry
            // and resends, until the fifth retry fails with WRITE_FAILED.
            if (settingState.isDefaultMode()) {
                sendCurrentStep();
            } else {
                retryCount++;
                if (retryCount > 4) {
                    finish(LSBUpgradeStatus.Failure, LSBStatusCode.WRITE_FAILED);
                } else {
                    sendCurrentStep();
                }
            }
        }
    }

    /**
     * 处理返回的SettingOption
     *
     * @param settingOption
     */
    private void handleSettingOption(SettingOption settingOption) {
        CommandType command = settingOption.getCommand();
        if (command.equals(CommandType.EnterOTA)) {
            // Each reply advances only while its own step is current, and a reply without the flag
            // fails the upgrade. EnterOTA moves from step 3 to 4, RecvBin from 5 to 6, and
            // CheckOTAResult from 6 to 7.
            if (currentStep().getStepId() == 3) {
                // 判断是否进入OTA模式
                if (!settingOption.isFlagSet()) {
                    finish(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                    return;
                }
                popStep();
                if (currentStep().getStepId() == 4) {
                    sendCurrentStep();
                }
            }
        } else if (command.equals(CommandType.RecvBin)) {
            if (currentStep().getStepId() == 5) {
                if (!settingOption.isFlagSet()) {
                    finish(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                    return;
                }
                popStep();
                if (currentStep().getStepId() == 6) {
                    sendCurrentStep();
                }
            }
        } else if (command.equals(CommandType.CheckOTAResult)) {
            if (currentStep().getStepId() == 6) {
                if (!settingOption.isFlagSet()) {
                    finish(LSBUpgradeStatus.Failure, LSBStatusCode.FAIL);
                    return;
                }
                popStep();
                if (currentStep().getStepId() == 7) {
                    sendCurrentStep();
                }
            }
        }
    }

    private OtaStep currentStep() {
        // Returns the head without removing it, or null once the queue is empty.
        return steps.peek();
    }

    private void sendCurrentStep() {
        // Does nothing when the queue is empty. Each case writes that step's packets and then
        // re-arms the shared timeout.
        OtaStep step = currentStep();
        if (step != null) {
            PushPacket pushPacket;
            List<byte[]> chunks;
            switch (step.getStepId()) {
                case 3:
                    // Step 3 writes EnterOTA on the command channel and the file size on the data
                    // channel, both tagged EnterOTA, then reports Upgrading.
                    pushPacket = createCommand();
                    PushPacket packet = createSecondaryCommand();
                    pushPacket.setDatas(protocol.encode(CommandType.EnterOTA, firmwareFile));
                    pushPacket.setCommand(CommandType.EnterOTA);
                    writePacket(pushPacket);

                    packet.setDatas(protocol.encode(CommandType.SendFileSize, firmwareFile));
                    packet.setCommand(CommandType.EnterOTA);
                    writePacket(packet);
                    reportStatus(LSBUpgradeStatus.Upgrading, 0);
                    // Read here, so progressOf can work during step 5.
                    fileSize = readFileSize();
                    break;
                case 4:
                    pushPacket = createCommand();
                    // InitOTA with packetSize and RecvBin are packed into one write, so a single
                    // completion in onWriteFinished advances step 4.
                    chunks = protocol.encode(CommandType.InitOTA, packetSize);
                    chunks.addAll(protocol.encode(CommandType.RecvBin, null));
                    pushPacket.setDatas(chunks);
                    pushPacket.setCommand(CommandType.InitOTA);
                    writePacket(pushPacket);
                    break;
                case 5:
                    // Auto-reconnect stays off while the firmware streams and is turned back on at
                    // step 6.
                    device.setAutoReconnect(false);
                    pushPacket = createSecondaryCommand();
                    // SendBin carries packetSize, the file's absolute path and the current offset
                    // for the codec to build the chunk.
                    DeviceInfo2 deviceInfo = new DeviceInfo2();
                    deviceInfo.setCount(packetSize);
                    deviceInfo.setName(firmwareFile.getAbsolutePath());
                    deviceInfo.setType(offset);
                    pushPacket.setDatas(protocol.encode(CommandType.SendBin, deviceInfo));
                    pushPacket.setCommand(CommandType.SendBin);
                    writePacket(pushPacket);
                    break;
                case 6:
                    device.setAutoReconnect(true);
                    // Reaching step 6 means the whole file was sent, so 100% is reported before
                    // the result check.
                    reportProgress(1.0f);
                    pushPacket = createCommand();
                    pushPacket.setDatas(protocol.encode(CommandType.CheckOTAResult, null));
                    pushPacket.setCommand(CommandType.CheckOTAResult);
                    writePacket(pushPacket);
                    break;
                case 7:
                    pushPacket = createCommand();
                    pushPacket.setDatas(protocol.encode(CommandType.OTAUpgradeCode, null));
                    pushPacket.setCommand(CommandType.OTAUpgradeCode);
                    writePacket(pushPacket);
                    break;
            }
            if (step.getTimeoutAction() != null) {
                handler.postDelayed(step.getTimeoutAction(), step.getDelayMillis());
            }
            // Removing before posting leaves at most one shared timeout pending, so each step gets
            // its own full 15 seconds from its send.
            handler.removeCallbacks(timeoutTask.getTimeoutAction());
            // Step 7 gets no reply: it ends when the device drops the link to apply the firmware.
            if (step.getStepId() != 7) {
                handler.postDelayed(timeoutTask.getTimeoutAction(), timeoutTask.getDelayMillis());
            }
        }
    }

    private OtaStep popStep() {
        // Removes the head and cancels the shared timeout; callers then send the new head, which
        // re-arms it.
        OtaStep step = steps.poll();
        handler.removeCallbacks(timeoutTask.getTimeoutAction());
        if (step.getTimeoutAction() != null) {
            handler.removeCallbacks(step.getTimeoutAction());
        }
        return step;
    }

    private PushPacket createCommand() {
        // Command-channel packets keep the default write mode, so completions arrive through
        // onWriteFinished.
        return new PushPacket(device.getMacAddress(), GattUuids.Ota.Channels.COMMAND);
    }

    private PushPacket createSecondaryCommand() {
        PushPacket packet = new PushPacket(device.getMacAddress(), GattUuids.Ota.Channels.DATA);
        // Data-channel packets are written without response, unlike command-channel packets.
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return packet;
    }

    private void finish(LSBUpgradeStatus status, int constantID) {
        // Marks the run finished, cancels the timeout, reports the status and removes this device
        // from DeviceManager.
        finished = true;
        handler.removeCallbacks(timeoutTask.getTimeoutAction());
        protocol.encode(CommandType.ClearOTAFile, firmwareFile);
        reportStatus(status, constantID);
        DeviceManager.getInstance().removeDevice(device.getMacAddress());
    }

    @Override
    public void close() {
        super.close();
        // Closing before finish reports an INTERRUPT failure; a finished run reports nothing more.
        if (!finished) {
            protocol.encode(CommandType.ClearOTAFile, firmwareFile);
            reportStatus(LSBUpgradeStatus.Failure, LSBStatusCode.INTERRUPT);
        }
    }

    private float progressOf(int offset) {
        // A fileSize of 0, whether unread or not parsed, gives 0 instead of dividing by zero. For
        // example, 1024 of 4096 gives 0.25.
        return fileSize != 0 ? (float) offset / fileSize : 0;
    }

    /**
     * 计算文件大小
     *
     * @return
     */
    private long readFileSize() {
        // The codec parses the file path's bytes as GetOtaFileSize; any result that is not an
        // Integer yields 0.
        PacketData packetData = protocol.parse(firmwareFile.getPath().getBytes(), CommandType.GetOtaFileSize);
        Object data = packetData.getData();
        return data instanceof Integer ? (int) data : 0;
    }
}
