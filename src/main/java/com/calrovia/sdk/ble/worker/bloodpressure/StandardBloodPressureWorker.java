/*
 * Drives a standard blood-pressure cuff after its GATT services are found, by working through a
 * fixed queue of numbered tasks shared with the base class through pendingTasks, currentTask,
 * peekPendingTask and removePendingTask. Only the head task is started, and the queue moves on
 * only when that task's completion callback arrives: read results come through dispatchInfoRecord,
 * and the current-time write comes through onWriteFinished. The final task enables measurement
 * notifications, and each notified reading is decoded by protocolParser and posted to BleEventBus
 * as a one-item ItemsResponse.
 */
package com.calrovia.sdk.ble.worker.bloodpressure;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.ble.protocol.healthdata.BloodPressureData2;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device.gatt.CharacteristicId;
import com.calrovia.sdk.ble.device.gatt.GattReadManager;
import com.calrovia.sdk.ble.device.gatt.ProtocolCommand;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.event.info.InfoRecord;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.event.response.PayloadResponse;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.gatt2.GattUuids;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandardBloodPressureWorker extends GattReadManager {


    /**
     * The tag goes to the base class, and protocolParser is set to the StandardBlood codec that
     * parseBloodPressure later uses through parsePushData.
     */
    public StandardBloodPressureWorker(final ConnectableDevice device) {
        super(device, "StandardBloodPressure");
        protocolParser = new ProtocolCodecDelegate(DeviceModel.StandardBlood);
    }


    @Override
    protected void onServicesDiscovered(final List<UUID> services) {
        // The base class handles discovery first, and only then is the task queue built and its
        // head started.
        super.onServicesDiscovered(services);
        // The queue is rebuilt on every discovery, so a reconnect restarts the sequence at task 2
        // and drops any task left over from the previous link.
        readNextCharacteristic();
        // Only the head task starts here; each later task is started from the completion callback
        // of the task before it.
        handleAction(peekPendingTask());
    }


    @Override
    protected final void dispatchInfoRecord(final InfoRecord infoRecord) {
        // A read result is acted on only when it is non-null and a task is current; otherwise it
        // is just logged below.
        boolean isCurrentTaskExist = null != infoRecord && null != currentTask;
        if (isCurrentTaskExist) {
            // Task 2 is the device-info read: the device, which is by now filled in, is announced
            // with DeviceFound.
            if (2 == currentTask.getValue()) {
                log("callback device info......" + device.toString());
                BleEventBus.getInstance().post(new DeviceFound(device));
            }
            if (3 == currentTask.getValue()) {
                // batteryInfo is a base-class field; when it is null nothing is posted, but the
                // task still completes below.
                if (batteryInfo == null) {
                    log("device has no battery message");
                } else {
                    log("callback device battery info..." + batteryInfo.toString());
                    // A new BatteryInfo carries only the level and this worker's macAddress, and
                    // it is posted as a PayloadResponse.
                    BatteryInfo batteryInfoInner = new BatteryInfo();
                    batteryInfoInner.setDeviceAddress(macAddress);
                    batteryInfoInner.setBattery(batteryInfo.getBattery());
                    BleEventBus.getInstance().post(new PayloadResponse(batteryInfoInner));
                }
            }
            // Any read result advances the queue, whatever the task value, so tasks 4 and 6 finish
            // here without posting anything.
            removePendingTask(currentTask);
            handleAction(peekPendingTask());
        } else {
            // Nothing is removed or started on this path, so the same task stays current.
            log("failed to handle read done event,has exception:" + infoRecord);
        }
    }

    @Override
    protected void onNotifyPacket(final DataChangePacket packet) {
        super.onNotifyPacket(packet);
        parseBloodPressure(packet);
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean isWriteSuccess) {
        super.onWriteFinished(packet, isWriteSuccess);
        // Only the completion of a CurrentTime write while task 7 is current advances the queue;
        // the result of any other write leaves it unchanged.
        if (packet.getCommand() == CommandType.CurrentTime &&
            currentTask.getValue() == 7) {
            removePendingTask(currentTask);
            handleAction(peekPendingTask());
        }
    }

    private void readNextCharacteristic() {
        // The order is 2 device info, 3 battery, 4 device time, 6 feature, 7 write time, and 1
        // enable notifications last, so readings arrive only after setup is done.
        pendingTasks = new ArrayDeque<>();
        pendingTasks.add(new ProtocolCommand(2));
        pendingTasks.add(new ProtocolCommand(3));
        pendingTasks.add(new ProtocolCommand(4));
        pendingTasks.add(new ProtocolCommand(6));
        pendingTasks.add(new ProtocolCommand(7));
        pendingTasks.add(new ProtocolCommand(1));
    }

    private void handleAction(final ProtocolCommand commend) {
        // peekPendingTask gives null once the queue is empty, so the sequence ends here with a log
        // line.
        if (null == commend) {
            log("failed to handle current action,is null....");
            return;
        }
        switch (commend.getValue()) {

            case 2:
                startRead(CharacteristicId.DeviceInfo);
                break;

            case 3:
                startRead(CharacteristicId.DeviceBattery);
                break;

            case 6:
                startRead(CharacteristicId.BloodPressureFeature);
                break;

            case 1:     // enable blood pressure measurement notifications
                List<UUID> uuids = new ArrayList<>();
                // Only the blood-pressure measurement characteristic is enabled, and it is the one
                // parseBloodPressure accepts.
                uuids.add(GattUuids.StandardServices.BloodPressureService.measurement);
                enableCharacteristics(uuids);
                break;

            case 7:     // write the current time
                PushPacket packet = buildCurrentTimeCommand();
                // When no time packet can be built, task 7 is skipped at once by removing it and
                // recursing to the next task, because no write completion will arrive to advance
                // it.
                if (packet == null) {
                    removePendingTask(currentTask);
                    handleAction(peekPendingTask());
                } else {
                    writePacket(packet);
                }
                break;

            case 4:
                startRead(CharacteristicId.DeviceTime);
                break;

            // Values with no case do nothing and start nothing further; this class's queue never
            // holds them.
            default:
                break;
        }
    }


    private void parseBloodPressure(final DataChangePacket packet) {
        // Notifications with no data, or from any other characteristic, are ignored.
        boolean isMatch = null != packet && null != packet.getData() && GattUuids.StandardServices.BloodPressureService.measurement.equals(packet.getUuid());
        if (!isMatch) {
            return;
        }
        // Any result that is not a BloodPressureData2, null included, is dropped without a log.
        Object bloodPressureData = super.parsePushData(packet.getData(), CommandType.BloodPressureData);
        if (null == bloodPressureData || !(bloodPressureData instanceof BloodPressureData2)) {
            return;
        }
        BloodPressureData2 bloodPressure = (BloodPressureData2) bloodPressureData;
        // Each record is stamped with the device's MAC address so listeners can tell which device
        // it came from.
        bloodPressure.setDeviceAddress(device.getMacAddress());
        log("callback blood pressure data=" + bloodPressure.toString());
        // ItemsResponse takes a list, so the single reading is wrapped in a one-element list.
        List<MeasureData> datas = new ArrayList<>();
        datas.add(bloodPressure);
        BleEventBus.getInstance().post(new ItemsResponse(datas));
    }


    @Override
    protected void onConnectStatus(ConnectStatus status) {
        // The device type is set before the status is passed to the base class, so it is already
        // in place while the base class handles that status.
        device.setDeviceType(LSBDeviceType.SPHYGMOMANOMETER);
        super.onConnectStatus(status);
    }

}
