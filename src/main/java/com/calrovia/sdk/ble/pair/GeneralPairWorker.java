/*
 * Completes a pairing by reading three Device Information values over GATT: system ID, model
 * number and software revision. After service discovery a FIFO holds steps 4097, 4098 and 4099;
 * scheduleNextAction reads the head step's characteristic, or skips the step if its value is
 * already held, and posts a 5-second timeout. onReadFinished keeps a parsed value only when its
 * type matches the head step, then polls that step, which cancels its timeout, and moves on; the
 * last step ends in finishPairing. A disconnect triggers up to two reconnects.
 */
package com.calrovia.sdk.ble.pair;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.channel.data.ChannelData;
import com.calrovia.sdk.ble.channel.data.DeviceInfoParser;
import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device.session.BasePairWorker;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class GeneralPairWorker extends BasePairWorker {

    /**
     * Values read so far; they are kept across reconnects, so a step whose value is already set is
     * skipped instead of read again.
     */
    private String deviceId;
    private String softVersion;
    private String deviceModel;
    /**
     * Only ever incremented, so at most two reconnects happen over the worker's life.
     */
    private int reconnectCount;
    /**
     * The head is the step in progress; pollAction is the only place steps leave the queue.
     */
    private Queue<PairAction> actionQueue = new LinkedList<>();

    protected GeneralPairWorker(ConnectableDevice device, String tag) {
        super(device, tag);
        // overall pairing timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleLogger.info(macAddress, "unhandle connection request,bluetooth status error..");
                reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
            }
        }, 60000L);
    }

    public GeneralPairWorker(ConnectableDevice device) {
        this(device, "GeneralPairWorker");
    }

    /**
     * Clearing drops steps left from an earlier discovery, such as before a reconnect. One
     * Runnable is shared by all three steps, so removeCallbacks on it cancels whichever step's
     * timeout is pending.
     */
    private void queueReadActions() {
        actionQueue.clear();
        final Runnable timeoutAction = new Runnable() {
            @Override
            public void run() {
                BleLogger.info(macAddress, "read device info timeout");
                reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
            }
        };

        actionQueue.add(new PairAction(4097, 5000, timeoutAction));
        actionQueue.add(new PairAction(4098, 5000, timeoutAction));
        actionQueue.add(new PairAction(4099, 5000, timeoutAction));
    }

    @Override
    protected final void onServicesDiscovered(List<UUID> uuidList) {
        super.onServicesDiscovered(uuidList);
        queueReadActions();
        scheduleNextAction();

    }

    @Override
    protected void onReadFinished(@NonNull ReadPacket packet, boolean success) {
        super.onReadFinished(packet, success);
        UUID uuid = packet.getUuid();
        if (!success) {
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
            BleLogger.debug(macAddress, ByteUtils.shortUuidHex(uuid) + "|read failed");
        }
        byte[] data = packet.getData();
        ChannelData channelData = DeviceInfoParser.parse(uuid, data);
        // An unparseable payload fails pairing and returns here, so the queue does not advance.
        if (channelData == null) {
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.FAIL);
            BleLogger.debug(macAddress, ByteUtils.shortUuidHex(uuid) + "|parse error: " + ByteUtils.toHexString(data));
            return;
        }
        if (DeviceInfoType.SystemID.equals(channelData.getType()) && peekAction().getActionStep()
                == 4097) {
            deviceId = (String) channelData.getData();
            device.setMacAddress(deviceId);
            BleLogger.info(macAddress, "read deviceId: " + deviceId);
            pollAction();
            scheduleNextAction();
        } else if (DeviceInfoType.Model.equals(channelData.getType()) && peekAction().getActionStep()
                == 4098) {
            deviceModel = (String) channelData.getData();
            device.setModel(deviceModel);
            BleLogger.info(macAddress, "read device model: " + deviceModel);
            pollAction();
            scheduleNextAction();
        } else if (DeviceInfoType.SoftVer.equals(channelData.getType()) && peekAction().getActionStep()
                == 4099) {
            softVersion = (String) channelData.getData();
            device.setSoftVersion(softVersion);
            BleLogger.info(macAddress, "read softVersion: " + softVersion);
            pollAction();
            // The last step calls finishPairing directly rather than scheduleNextAction, whose
            // empty-queue branch would do the same.
            finishPairing();
        }
    }

    @Override
    protected void disconnect() {
        super.disconnect();
        reconnectDevice();
    }

    private void scheduleNextAction() {
        // Acts on the head step without removing it; a held value goes through cacheValue, which
        // polls and calls back in here, so with all three values held the chain runs 4097, 4098,
        // 4099 and then finishPairing within one call.
        PairAction action = peekAction();
        if (action != null) {
            switch (action.getActionStep()) {
                case 4097:
                    if (TextUtils.isEmpty(deviceId)) {
                        readCharacteristic(DeviceInfoType.SystemID, GattUuids.DeviceInformation.systemId);
                    } else {
                        cacheValue("deviceId", deviceId);
                    }
                    break;
                case 4098:
                    if (TextUtils.isEmpty(deviceModel)) {
                        readCharacteristic(DeviceInfoType.Model, GattUuids.DeviceInformation.modelNumber);
                    } else {
                        cacheValue("device model", deviceModel);
                    }
                    break;
                case 4099:
                    if (TextUtils.isEmpty(softVersion)) {
                        readCharacteristic(DeviceInfoType.SoftVer, GattUuids.DeviceInformation.softwareRevision);
                    } else {
                        cacheValue("softVersion", softVersion);
                    }
                    break;

            }
            // Runs after the read or skip above; a skipped step is no longer the head, so only
            // a step still waiting for its read gets the timeout posted.
            if (action == peekAction() && action.getActionTimeout() != null) {
                handler.postDelayed(action.getActionTimeout(), action.getTimeout());
            }

        } else {
            // An empty queue means every step was read or skipped.
            finishPairing();
        }
    }

    private PairAction peekAction() {
        // Returns null when the queue is empty.
        return actionQueue.peek();
    }

    private PairAction pollAction() {
        // Removing the head also cancels its pending timeout, since the step is complete.
        PairAction action = actionQueue.poll();
        if (action.getActionTimeout() != null) {
            handler.removeCallbacks(action.getActionTimeout());
        }
        return action;
    }

    private void readCharacteristic(DeviceInfoType deviceInfoType, UUID characteristicUuid) {
        // Only characteristics found during discovery are read; any other step is dropped without
        // a read.
        if (getCharacteristicUuids().contains(characteristicUuid)) {
            final ReadPacket readPacket = new ReadPacket(device.getMacAddress(), characteristicUuid);
            readPacket.setDataType(deviceInfoType);
            readPacket(readPacket);
        } else {
            BleLogger.info(macAddress, "No such type:" + deviceInfoType);
            // without a System ID characteristic the MAC address serves as device id
            if (DeviceInfoType.SystemID == deviceInfoType) {
                // For example AA:BB:CC:11:22:33 becomes AABBCC112233.
                deviceId = device.getMacAddress().replace(":", "");
                device.setMacAddress(deviceId);
                BleLogger.info(macAddress, "read deviceId: " + deviceId);
            }
            // Advance as if the read had completed.
            pollAction();
            scheduleNextAction();
        }
    }

    /**
     * Logs a value already held and advances past its step without a read.
     */
    private void cacheValue(String key, String value) {
        BleLogger.info(macAddress, "cache " + key + "=" + value);
        pollAction();
        scheduleNextAction();
    }

    private void reconnectDevice() {
        // With Bluetooth off, pairing ends at once with PAIR_FAILED_BLUETOOTH_CLOSE and the device
        // is removed from DeviceManager.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            BleLogger.info(macAddress, "failed to reconnect device,bluetooth status error..");
            reportPairResult(LSBPairStatus.Failure, LSBStatusCode.PAIR_FAILED_BLUETOOTH_CLOSE);
            unregisterDevice();
        } else if (reconnectCount < 2) {
            reconnectCount++;
            requestConnect();
            BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
        } else {
            BleLogger.info(macAddress, "reconnect device with count=" + reconnectCount);
            reportPairResult(LSBPairStatus.Failure, 2020);
        }
    }

    protected void finishPairing() {
        // Writes the resolved id into the device's inherited id field before success is reported.
        device.setMacAddress(deviceId);
        reportPairResult(LSBPairStatus.Success, LSBStatusCode.SUCCESS);
    }

    private void unregisterDevice() {
        DeviceManager.getInstance().removeDevice(device.getMacAddress());
    }
}
