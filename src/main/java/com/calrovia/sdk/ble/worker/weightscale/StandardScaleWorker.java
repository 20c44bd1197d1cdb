/*
 * Drives a standard weight scale through a fixed queue of tasks after service discovery. It reads
 * device info, battery, time, the scale feature and the user info, writes the current time, writes
 * the user-info records one per write, and then enables weight and body-composition notifications.
 * Read results advance the queue in dispatchInfoRecord, while the time write and each user-info
 * write advance it in onWriteFinished, where pendingRecords is drained one packet per completed
 * write. Notifications from either measurement characteristic are decoded by protocolParser and
 * posted as one-item ItemsResponses.
 */
package com.calrovia.sdk.ble.worker.weightscale;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device.gatt.CharacteristicId;
import com.calrovia.sdk.ble.device.gatt.GattReadManager;
import com.calrovia.sdk.ble.device.gatt.ProtocolCommand;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.info.InfoRecord;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.event.response.PayloadResponse;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.ble.protocol.healthdata.BatteryInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandardScaleWorker extends GattReadManager {
    /**
     * Holds the user-info packets still to be written: it is filled when task 8 starts and loses
     * one entry per completed write.
     */
    private List<PushPacket> pendingRecords;

    public StandardScaleWorker(final ConnectableDevice device) {
        super(device, "StandardScaleWorker");
        // protocolParser is set to the StandardWeightScale codec used by parseScaleData through
        // parsePushData.
        protocolParser = new ProtocolCodecDelegate(DeviceModel.StandardWeightScale);
    }


    @Override
    protected void onServicesDiscovered(final List<UUID> services) {
        super.onServicesDiscovered(services);
        // The queue is rebuilt on every discovery, so a reconnect starts again at task 2.
        readNextCharacteristic();
        handleAction(peekPendingTask());
    }

    @Override
    protected final void dispatchInfoRecord(final InfoRecord infoRecord) {
        // A read result is acted on only when it is non-null and a task is current; otherwise it
        // is only logged.
        boolean isCurrentTaskExist = null != infoRecord && null != currentTask;
        if (isCurrentTaskExist) {
            if (2 == currentTask.getValue()) {
                log("callback device info......" + device.toString());
                BleEventBus.getInstance().post(new DeviceFound(device));
            }
            if (3 == currentTask.getValue()) {
                // With no battery data nothing is posted, but the task still completes.
                if (batteryInfo == null) {
                    log("device has no battery message");
                } else {
                    log("callback device battery info..." + batteryInfo.toString());
                    BatteryInfo batteryInfoInner = new BatteryInfo();
                    batteryInfoInner.setDeviceAddress(macAddress);
                    batteryInfoInner.setBattery(batteryInfo.getBattery());
                    BleEventBus.getInstance().post(new PayloadResponse(batteryInfoInner));
                }
            }
            // Any read result advances the queue, so tasks 4, 6 and 5 finish here without posting
            // anything.
            removePendingTask(currentTask);
            handleAction(peekPendingTask());
        } else {
            log("failed to handle read done event,has exception:" + infoRecord);
        }
    }

    @Override
    protected void onNotifyPacket(final DataChangePacket packet) {
        super.onNotifyPacket(packet);
        parseScaleData(packet);
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean isWriteSuccess) {
        super.onWriteFinished(packet, isWriteSuccess);
        if (packet.getCommand() == CommandType.CurrentTime &&
            currentTask.getValue() == 7) {
            removePendingTask(currentTask);
            handleAction(peekPendingTask());
        } else if (8 == currentTask.getValue()) {
            if (null != pendingRecords && !pendingRecords.isEmpty()) {
                writePacket(pendingRecords.remove(0));
            } else {
                //user info sync done
                removePendingTask(currentTask);
                handleAction(peekPendingTask());
            }
        }
    }


    private void readNextCharacteristic() {
        // The order is 2 info, 3 battery, 4 time, 6 feature, 5 user info, 7 write time, 8 write
        // user records, and 1 notifications, so the user-info read comes before the user sync.
        pendingTasks = new ArrayDeque<>();
        pendingTasks.add(new ProtocolCommand(2));
        pendingTasks.add(new ProtocolCommand(3));
        pendingTasks.add(new ProtocolCommand(4));
        pendingTasks.add(new ProtocolCommand(6));
        pendingTasks.add(new ProtocolCommand(5));
        pendingTasks.add(new ProtocolCommand(7));
        pendingTasks.add(new ProtocolCommand(8));
        pendingTasks.add(new ProtocolCommand(1));
    }


    private void handleAction(final ProtocolCommand commend) {
        if (null == commend) {
            log("failed to handle current action,is null....");
            return;
        }
        // A null command, which means an empty queue, was handled above; each value then starts
        // exactly one action.
        switch (commend.getValue()) {

            case 2:
                startRead(CharacteristicId.DeviceInfo);
                break;

            case 3:
                startRead(CharacteristicId.DeviceBattery);
                break;


            case 4:
                startRead(CharacteristicId.DeviceTime);
                break;


            case 6:
                startRead(CharacteristicId.WeightScaleFeature);
                break;

            case 5:
                startRead(CharacteristicId.UserInfo);
                break;

            case 1:     // enable weight and body composition notifications
                List<UUID> uuids = new ArrayList<>();
                uuids.add(GattUuids.StandardServices.WeightScaleService.measurement);
                uuids.add(GattUuids.StandardServices.BodyCompositionService.measurement);
                // Both measurement characteristics are enabled together, and parseScaleData tells
                // their notifications apart by UUID.
                enableCharacteristics(uuids);
                break;

            case 7:      // 下发标准时间
                PushPacket packet = buildCurrentTimeCommand();
                // Without a time packet no write completion would come, so task 7 is skipped here
                // directly.
                if (packet == null) {
                    removePendingTask(currentTask);
                    handleAction(peekPendingTask());
                } else {
                    writePacket(packet);
                }
                break;

            case 8:     // write the user info records one by one
                // 如果设备没有返回对应的参数，则底层不做特殊处理
                pendingRecords = buildUserInfoCommands(device.getUserInfo());
                // The sync is skipped when either base-class value is still -1 or no packets were
                // built; the task is then removed right away so the queue keeps moving.
                if (databaseChangeIncrement != -1 && userIndex != -1 && null != pendingRecords && !pendingRecords.isEmpty()) {
                    PushPacket linkUserPacket = pendingRecords.remove(0);
                    writePacket(linkUserPacket);
                } else {
                    log("failed to syncing user info,is null..." + device.getUserInfo());
                    removePendingTask(currentTask);
                    handleAction(peekPendingTask());
                }
                break;

            default:
                // Values with no case are logged, and the queue is not advanced.
                log("undefine action:" + commend.toString());
                break;
        }
    }

    private void parseScaleData(final DataChangePacket packet) {

        // Notifications without data are ignored.
        if (null == packet || null == packet.getData()) {
            return;
        }
        if (packet != null && GattUuids.StandardServices.WeightScaleService.measurement.equals(packet.getUuid())) {
            // Weight-scale measurements are decoded as StandardScaleData, and only a WeightData2
            // result is posted.
            Object weightData = super.parsePushData(packet.getData(), CommandType.StandardScaleData);
            if (weightData != null && weightData instanceof WeightData2) {
                WeightData2 scaleData = (WeightData2) weightData;
                scaleData.setDeviceAddress(device.getMacAddress());
                log("callback standard scale data=" + scaleData.toString());
                List<MeasureData> datas = new ArrayList<>();
                datas.add(scaleData);
                BleEventBus.getInstance().post(new ItemsResponse(datas));
            }
        } else if (GattUuids.StandardServices.BodyCompositionService.measurement.equals(packet.getUuid())) {
            // Body-composition notifications use their own command type but also yield a
            // WeightData2.
            Object weightData = super.parsePushData(packet.getData(), CommandType.StandardScaleBodyCompositionData);
            if (null != weightData && (weightData instanceof WeightData2)) {
                WeightData2 scaleData = (WeightData2) weightData;
                scaleData.setDeviceAddress(device.getMacAddress());
                log("callback standard scale body composition data=" + scaleData.toString());
                List<MeasureData> datas = new ArrayList<>();
                datas.add(scaleData);
                BleEventBus.getInstance().post(new ItemsResponse(datas));
            }
        }
    }


    @Override
    protected void onConnectStatus(ConnectStatus status) {
        // The device type is set before the status goes to the base class, so it is already in
        // place while that status is handled.
        device.setDeviceType(LSBDeviceType.WEIGHT_SCALE);
        super.onConnectStatus(status);
    }


}
