/*
 * Reads a device's GATT characteristics one at a time, stores what it decodes on the device and in
 * cached fields, and builds the packets that write the current time and user data back to the
 * device. startRead picks a group of characteristics, and buildReadQueue filters that group down
 * to the ones the device exposes. Each completed read comes back through onReadFinished, is
 * decoded by parseReadValue, and starts the next read until the queue is empty; then the
 * subclass's dispatchInfoRecord is called. readingType is shared across these calls so that only
 * one group is read at a time. Battery requests from dispatchNotify are separate single reads,
 * answered on BleEventBus instead of through the queue.
 */
package com.calrovia.sdk.ble.device.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.ble.protocol.healthdata.BloodPressureFeature;
import com.calrovia.ble.protocol.healthdata.BodyCompositionFeature;
import com.calrovia.ble.protocol.healthdata.CurrentTimeData;
import com.calrovia.ble.protocol.healthdata.DevicePnpData;
import com.calrovia.ble.protocol.healthdata.WeightScaleFeature;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.info.InfoData;
import com.calrovia.sdk.ble.event.info.InfoParams;
import com.calrovia.sdk.ble.event.info.InfoRecord;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.LSBInfoData;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.util2.DateUtils2;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 *  read device info for gatt model; link :android.bluetooth.BluetoothGattCharacteristic
 */
public abstract class GattReadManager extends GattDeviceHandler {

    //characteristic type which is currently being read
    protected CharacteristicId readingType = CharacteristicId.Unknown;
    /**
     * Decodes read values and encodes outgoing commands; it is not assigned here, so it must be
     * set before parsePushData or buildCurrentTimeCommand is called.
     */
    protected ProtocolCodecDelegate protocolParser;
    //read characteristic queue ,one by one
    protected Queue<UUID> readQueue;
    /**
     * Commands waiting to run; peekPendingTask looks at the head without removing it, and
     * removePendingTask takes a command out.
     */
    protected Deque<ProtocolCommand> pendingTasks;
    /**
     * Set by peekPendingTask to the head of pendingTasks, and cleared on disconnect.
     */
    protected ProtocolCommand currentTask = null;
    /**
     * Last battery level decoded, either from a sequence read or from a one-off battery request.
     */
    protected BatteryInfo batteryInfo = null;
    /**
     * Last current time decoded from the Current Time service; it stays null until such a read
     * succeeds.
     */
    protected CurrentTimeData timeInfo = null;
    /**
     * Stays -1 until the user index characteristic is read; afterwards it holds an unsigned byte
     * from 0 to 255.
     */
    protected int userIndex = -1;
    /**
     * Stays -1 until read from the device; buildUserInfoCommands adds one before sending it, so
     * without a prior read the first value written is 0.
     */
    protected int databaseChangeIncrement = -1;


    public GattReadManager(ConnectableDevice device, String deviceAddress) {
        super(device, deviceAddress);
    }


    protected void log(String message) {
        BleLogger.debug(macAddress, message);
    }


    @Override
    protected void disconnect() {
        // After the base disconnect, the read state is cleared so that a later startRead is not
        // refused as busy; then a new connection is requested.
        super.disconnect();
        readingType = CharacteristicId.Unknown;
        currentTask = null;
        requestConnect();
    }

    @Override
    protected void onPushCommand(PushCmdEvent event) {
    }


    @Override
    protected void dispatchNotify(InfoParams requestParams) {
        // A battery request becomes a single read of the battery level characteristic that carries
        // the request, so onReadFinished can tell it apart from a queued read. Every other info
        // type is handled by the base class.
        if (requestParams.infoType.equals(DeviceInfoType.Battery)) {
            ReadPacket readPacket = new ReadPacket(device.getMacAddress(), GattUuids.StandardServices.BatteryService.level);
            readPacket.setDataType(requestParams.infoType);
            readPacket.setReadEvent(requestParams);
            readPacket(readPacket);
        } else {
            super.dispatchNotify(requestParams);
        }
    }


    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean isSuccess) {
        super.onWriteFinished(packet, isSuccess);
    }


    @Override
    protected void onReadFinished(@NonNull ReadPacket readPacket, boolean isSuccess) {
        super.onReadFinished(readPacket, isSuccess);
        InfoParams requestParams = readPacket.getReadEvent();
        // A packet with no request attached belongs to a startRead sequence: its value is decoded
        // and the next characteristic in the queue is read.
        if (requestParams == null) {
            parseReadValue(readPacket);
            readNextCharacteristic();
        } else {
            if (GattUuids.StandardServices.BatteryService.level.equals(readPacket.getUuid())) {
                // A one-off battery read: the result is posted with the request key, as FAIL with
                // null data unless the parser returns an Integer.
                Object object = parsePushData(readPacket.getData(), CommandType.BatteryLevel);
                LSBInfoData infoData = null;
                int status = LSBStatusCode.FAIL;
                if (object != null && object instanceof Integer) {
                    batteryInfo = new BatteryInfo();
                    batteryInfo.setBattery((int) object);
                    infoData = new LSBInfoData(batteryInfo);
                    infoData.setMac(requestParams.mac);
                    status = LSBStatusCode.SUCCESS;
                }
                BleEventBus.getInstance().post(new InfoData(requestParams.key, status, infoData));

            } else {
                log("undefine read response event...." + readPacket.toString());
            }
        }
    }


    protected ProtocolCommand peekPendingTask() {
        // Looks at the head without removing it; when the deque is null or empty it returns null
        // and leaves currentTask unchanged.
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            currentTask = pendingTasks.peek();
            return currentTask;
        }
        return null;
    }

    protected boolean removePendingTask(ProtocolCommand command) {
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            // Removes one matching command and reports whether any was removed; a null or empty
            // deque gives false.
            return pendingTasks.remove(command);
        }
        return false;
    }


    protected boolean startRead(CharacteristicId type) {
        // Only one read sequence may run at a time; a call made while another type is being read
        // is refused and does not change the queue.
        if (CharacteristicId.Unknown != readingType) {
            log("no permission to read characteristic:" + type + "; when " + readingType + "is reading");
            return false;
        }
        readingType = type;
        readQueue = buildReadQueue(readingType);
        // If the device exposes none of the group's characteristics, or the type has no group, an
        // InfoRecord for the requested type is dispatched at once. readingType is reset first, so
        // the dispatch handler can start a new read.
        if (readQueue == null || readQueue.size() == 0) {
            log("failed to get reading characteristic queue,undefine:" + type);
            InfoRecord infoRecord = new InfoRecord(macAddress, readingType);
            readingType = CharacteristicId.Unknown;
            dispatchInfoRecord(infoRecord);
            return false;
        } else {
            // Only the first characteristic is read here; the rest are chained from onReadFinished
            // through readNextCharacteristic.
            readPacket(new ReadPacket(macAddress, readQueue.poll()));
        }
        return true;
    }

    protected boolean enableCharacteristics(List<UUID> characteristicUuids) {
        if (characteristicUuids == null || characteristicUuids.isEmpty()) {
            log("failed to enable characteristic,is null...");
            return false;
        }
        List<UuidFlag> uuidFlags = new ArrayList<>();
        // UUIDs the device does not expose are dropped without a message, and the method still
        // returns true even if none of them matched.
        for (UUID uuid : characteristicUuids) {
            UUID serviceUuid = findCharacteristicUuid(uuid.toString());
            if (serviceUuid != null) {
                uuidFlags.add(new UuidFlag(serviceUuid, true));
            }
        }
        enableDefaultChannels(uuidFlags);
        return true;
    }


    private void readNextCharacteristic() {
        // An empty queue means the sequence is over. The InfoRecord is built while readingType
        // still holds the finished type, and readingType is reset before dispatch.
        if (readQueue == null || readQueue.isEmpty()) {
            if (readingType == CharacteristicId.DeviceInfo) {
                // Finishing the device information sequence is what moves the connection to the
                // LOGIN status, and that happens before the record is dispatched.
                onConnectStatus(ConnectStatus.LOGIN);
            }
            InfoRecord infoRecord = new InfoRecord(macAddress, readingType);
            readingType = CharacteristicId.Unknown;
            dispatchInfoRecord(infoRecord);
        } else {
            readPacket(new ReadPacket(macAddress, readQueue.poll()));
        }
    }

    protected abstract void dispatchInfoRecord(InfoRecord infoRecord);


    /**
     * Returns the decoded object only when the parser gives a packet with Perfect status and
     * non-null data. An Unknown command, a null packet, any other status or missing data all give
     * null, with a log entry.
     */
    protected Object parsePushData(byte[] originData, CommandType commandType) {
        if (commandType == CommandType.Unknown) {
            log("undefine push command:" + commandType + "; data =" + ByteUtils.toLowerHexString(originData));
            return null;
        }
        PacketData lsPacket = protocolParser.parse(originData, commandType);
        Object object = null;
        if (lsPacket != null && lsPacket.getPacketStatus() == PacketStatus.Perfect && lsPacket.getData() != null) {
            object = lsPacket.getData();
        } else {
            log("failed to parse device data=" + ByteUtils.toLowerHexString(originData) + "; cmd=" + commandType);
        }
        return object;
    }


    /**
     * get current time data
     *
     * @return current time data
     */
    protected CurrentTimeData buildCurrentTime() {
        // The current time is formatted to a string and parsed back, so the result has
        // whole-second precision. If parsing fails, null is returned.
        Calendar calendar = Calendar.getInstance();
        CurrentTimeData timeData = null;
        try {
            calendar.setTime(DateUtils2.parse(DateUtils2.now(), "yyyy-MM-dd HH:mm:ss"));
            timeData = new CurrentTimeData();
            timeData.setYear(calendar.get(Calendar.YEAR));
            // Calendar months start at 0, so March, which Calendar gives as 2, is sent as 3.
            timeData.setMonth(calendar.get(Calendar.MONTH) + 1);
            timeData.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            timeData.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timeData.setMinute(calendar.get(Calendar.MINUTE));
            timeData.setSecond(calendar.get(Calendar.SECOND));
            // Calendar numbers Sunday as 1 through Saturday as 7, so this sends Sunday as 0 and
            // Saturday as 6.
            timeData.setDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeData;
    }

    /**
     * build the time command for push to remote device
     *
     * @return the time packet, or null if encoding failed
     */
    protected PushPacket buildCurrentTimeCommand() {
        List<byte[]> listByte = protocolParser.encode(CommandType.CurrentTime, buildCurrentTime());
        // A null or empty encoding, which includes a null time from buildCurrentTime, produces no
        // packet.
        if (listByte == null || listByte.size() == 0) {
            return null;
        }
        PushPacket packet = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.CurrentTimeService.currentTime);
        // The default write type (with response) is also set for the first name packet. The other
        // user info packets keep the packet's default mode.
        packet.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        packet.setDatas(listByte);
        packet.setCommand(CommandType.CurrentTime);
        return packet;
    }


    /**
     * Builds one write packet for each user data characteristic the device exposes, in the order
     * name, gender, age, height, weight, change counter. A null user gives null, and a device with
     * none of these characteristics gives an empty list.
     */
    protected List<PushPacket> buildUserInfoCommands(UserInfo2 userInfo) {
        if (userInfo == null) {
            return null;
        }
        List<PushPacket> packets = new ArrayList<>();

        PushPacket command;
        // The name is sent as UTF-8 bytes and only when the encoding is non-null; this is the only
        // user packet that sets the with-response write type.
        if (ByteUtils.stringToUtf8Bytes(userInfo.getName()) != null && findCharacteristicUuid(GattUuids.StandardServices.UserDataService.firstName.toString()) != null) {
            //first name
            List<byte[]> datas = new ArrayList<>();
            datas.add(ByteUtils.stringToUtf8Bytes(userInfo.getName()));
            command = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.UserDataService.firstName);
            command.setWriteMode(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            command.setDatas(datas);
            command.setCommand(CommandType.FirstName);
            packets.add(command);

        }


        if (findCharacteristicUuid(GattUuids.StandardServices.UserDataService.gender.toString()) != null) {
            //gender;
            List<byte[]> genderBytes = new ArrayList<>();
            // Gender and age are each sent as one byte, so only the low 8 bits of the value are
            // kept.
            genderBytes.add(new byte[]{(byte) userInfo.getGender()});
            command = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.UserDataService.gender);
            command.setDatas(genderBytes);
            command.setCommand(CommandType.UserGender);
            packets.add(command);

        }


        if (findCharacteristicUuid(GattUuids.StandardServices.UserDataService.age.toString()) != null) {
            //age;
            List<byte[]> ageBytes = new ArrayList<>();
            ageBytes.add(new byte[]{(byte) userInfo.getAge()});
            command = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.UserDataService.age);
            command.setDatas(ageBytes);
            command.setCommand(CommandType.UserAge);
            packets.add(command);
        }

        if (findCharacteristicUuid(GattUuids.StandardServices.UserDataService.height.toString()) != null) {
            //height;
            List<byte[]> heightBytes = new ArrayList<>();
            // Height is multiplied by 100 and truncated, then sent as two little-endian bytes;
            // 1.75 becomes 175, sent as AF 00.
            byte[] height = ByteUtils.intToTwoBytes((int) (100 * userInfo.getHeight()), ByteOrder.LITTLE_ENDIAN);
            heightBytes.add(height);
            command = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.UserDataService.height);
            command.setDatas(heightBytes);
            command.setCommand(CommandType.UserHeight);
            packets.add(command);
        }

        if (findCharacteristicUuid(GattUuids.StandardServices.UserDataService.weight.toString()) != null) {
            //weight;
            List<byte[]> heightBytes = new ArrayList<>();
            // Weight uses the same scaling; 70.5 becomes 7050 (0x1B8A), sent as 8A 1B.
            byte[] weight = ByteUtils.intToTwoBytes((int) (100 * userInfo.getWeight()), ByteOrder.LITTLE_ENDIAN);
            heightBytes.add(weight);
            command = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.UserDataService.weight);
            command.setDatas(heightBytes);
            command.setCommand(CommandType.UserWeight);
            packets.add(command);
        }
        if (findCharacteristicUuid(GattUuids.StandardServices.UserDataService.databaseChangeIncrement.toString()) != null) {
            //databaseChangeIncrement;
            databaseChangeIncrement += 1;
            List<byte[]> counterBytes = new ArrayList<>();
            // Written as four little-endian bytes, although reads in parseUserInfoValue take only
            // the first byte.
            byte[] counters = ByteUtils.intToFourBytes(databaseChangeIncrement, ByteOrder.LITTLE_ENDIAN);
            counterBytes.add(counters);
            command = new PushPacket(device.getMacAddress(), GattUuids.StandardServices.UserDataService.databaseChangeIncrement);
            command.setDatas(counterBytes);
            command.setCommand(CommandType.DatabaseChangeIncrement);
            packets.add(command);
        }
        return packets;
    }


    /**
     * Find the characteristic uuid;
     *
     * @param uuid characteristic uuid,is unique identifier;
     *
     * @return 1. non-null, found this characteristic
     * 2.null,not found
     */
    protected UUID findCharacteristicUuid(String uuid) {
        if (!TextUtils.isEmpty(uuid.toString())) {
            // A linear scan over the device's characteristic UUIDs that compares their text
            // without regard to case. It returns the device's own UUID object, or null when there
            // is no match.
            for (UUID serviceUuid : getCharacteristicUuids()) {
                if (serviceUuid.toString().equalsIgnoreCase(uuid)) {
                    return serviceUuid;
                }
            }
        }

        return null;
    }


    /**
     * set characteristic uuid queue from  GattUuids
     *
     * @see GattUuids
     */
    private Queue<UUID> buildReadQueue(CharacteristicId type) {
        //find the characteristic exist in the device
        Queue<UUID> uuidQueue = new ArrayDeque<>();
        // Each type maps to a fixed list of candidate characteristics; any type not listed gives
        // an empty queue, which startRead reports as a failure.
        if (CharacteristicId.DeviceInfo == type) {
            uuidQueue.add(GattUuids.DeviceInformation.manufacturerName);
            uuidQueue.add(GattUuids.DeviceInformation.modelNumber);
            uuidQueue.add(GattUuids.DeviceInformation.serialNumber);
            uuidQueue.add(GattUuids.DeviceInformation.hardwareRevision);
            uuidQueue.add(GattUuids.DeviceInformation.firmwareRevision);
            uuidQueue.add(GattUuids.DeviceInformation.softwareRevision);
            uuidQueue.add(GattUuids.DeviceInformation.systemId);
            uuidQueue.add(GattUuids.DeviceInformation.pnpId);
        } else if (CharacteristicId.WeightScaleFeature == type) {
            // The weight scale feature group also reads the body composition feature.
            uuidQueue.add(GattUuids.StandardServices.WeightScaleService.feature);
            uuidQueue.add(GattUuids.StandardServices.BodyCompositionService.feature);
        } else if (CharacteristicId.BloodPressureFeature == type) {
            uuidQueue.add(GattUuids.StandardServices.BloodPressureService.feature);
        } else if (CharacteristicId.BodyCompositionFeature == type) {
            uuidQueue.add(GattUuids.StandardServices.BodyCompositionService.feature);
        } else if (CharacteristicId.DeviceBattery == type) {
            uuidQueue.add(GattUuids.StandardServices.BatteryService.level);
        } else if (CharacteristicId.DeviceTime == type) {
            uuidQueue.add(GattUuids.StandardServices.CurrentTimeService.currentTime);
            uuidQueue.add(GattUuids.StandardServices.CurrentTimeService.localTimeInfo);
            uuidQueue.add(GattUuids.StandardServices.CurrentTimeService.referenceTimeInfo);
        } else if (CharacteristicId.UserInfo == type) {
            uuidQueue.add(GattUuids.StandardServices.UserDataService.firstName);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.lastName);
            uuidQueue.add(GattUuids.Services.UserInfo.nickName);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.age);
            uuidQueue.add(GattUuids.Services.UserInfo.extraInfo);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.gender);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.weight);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.height);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.userIndex);
            uuidQueue.add(GattUuids.StandardServices.UserDataService.databaseChangeIncrement);
        }
        // Keeps only the candidates the device exposes, in their listed order, so reads never
        // target a missing characteristic.
        if (uuidQueue.size() > 0) {
            Queue<UUID> result = new ArrayDeque<>();
            for (UUID queueUid : uuidQueue) {
                if (findCharacteristicUuid(queueUid.toString()) != null) {
                    result.add(queueUid);
                }
            }
            uuidQueue = result;
        }
        return uuidQueue;
    }


    /*************************
     * parse read packet
     *********************/
    private void parseReadValue(ReadPacket readPacket) {
        // Device information, current time and user data are recognised by their service UUID.
        // Battery level and the three feature characteristics are recognised by their own UUID,
        // and the order of these checks decides which branch handles a packet.
        UUID serviceUuid = readPacket.getCharacteristic().getService().getUuid();
        if (GattUuids.DeviceInformation.service.equals(serviceUuid)) {
            //device info
            Object object = ByteUtils.bytesToUtf8String(readPacket.getData());
            CommandType type = findCharacteristic(readPacket.getUuid());
            if (CommandType.SystemID == type || CommandType.PnpID == type) {
                object = parsePushData(readPacket.getData(), type);
            }
            applyDeviceInfo(object, type);
        } else if (GattUuids.StandardServices.BatteryService.level.equals(readPacket.getUuid())) {
            //battery level
            Object object = parsePushData(readPacket.getData(), CommandType.BatteryLevel);
            // The battery level is cached but not posted; only one-off battery requests post an
            // InfoData event.
            if (object != null && object instanceof Integer) {
                batteryInfo = new BatteryInfo();
                batteryInfo.setBattery((int) object);
                log("parse battery info =" + batteryInfo.toString());
            }

        } else if (GattUuids.StandardServices.CurrentTimeService.service.equals(serviceUuid)) {
            //time
            Object object = parsePushData(readPacket.getData(), CommandType.CurrentTime);
            if (object != null && object instanceof CurrentTimeData) {
                timeInfo = ((CurrentTimeData) object);
                log("parse time info =" + timeInfo.toString());
            }

        } else if (GattUuids.StandardServices.WeightScaleService.feature.equals(readPacket.getUuid())) {
            //weight scale feature
            Object object = parsePushData(readPacket.getData(), CommandType.StandardScaleFeature);
            // Feature values are only logged here; nothing is stored.
            if (object != null && object instanceof WeightScaleFeature) {
                log("parse scale feature info = " + ((WeightScaleFeature) object).toString());
            }
        } else if (GattUuids.StandardServices.BodyCompositionService.feature.equals(readPacket.getUuid())) {
            //body composition feature
            Object object = parsePushData(readPacket.getData(), CommandType.StandardScaleBodyCompositionFeature);
            if (object != null && object instanceof BodyCompositionFeature) {
                log("parse body composition feature info = " + ((BodyCompositionFeature) object).toString());
            }
        } else if (GattUuids.StandardServices.BloodPressureService.feature.equals(readPacket.getUuid())) {
            //blood pressure feature
            Object object = parsePushData(readPacket.getData(), CommandType.BloodPressureFeature);
            if (object != null && object instanceof BloodPressureFeature) {
                log("parse blood pressure feature info =" + ((BloodPressureFeature) object).toString());
            }
        } else if (GattUuids.StandardServices.UserDataService.service.equals(serviceUuid)) {
            //user info
            parseUserInfoValue(readPacket);
        } else {
            log("undefine reading value:" + readPacket.getUuid());
        }
    }


    private void applyDeviceInfo(Object value, CommandType type) {
        // Text values are trimmed before they are stored. Values that are null or of another type,
        // such as a failed binary parse, leave the device unchanged.
        if (value instanceof String) {
            String result = value.toString().trim();
            if (CommandType.Manufacturers == type) {
                device.setVendor(result);
            } else if (CommandType.DeviceModel == type) {
                device.setModel(result);
            } else if (CommandType.HardWareVersion == type) {
                device.setHardwareVersion(result);
            } else if (CommandType.SoftwareVersion == type) {
                device.setSoftVersion(result);
            } else if (CommandType.FirmwareVersion == type) {
                device.setSoftVersion(result);
            } else if (CommandType.DeviceSN == type) {
                device.setMacAddress(result);
            } else if (CommandType.SystemID == type) {
                device.setOwnerName(result);
            }

        } else if (value instanceof DevicePnpData) {
            // PnP data is applied only when the characteristic really was the PnP ID.
            if (CommandType.PnpID == type) {
                DevicePnpData pnpData = ((DevicePnpData) value);
                device.setProtocolVersion(pnpData.getVendorIdSource());
                device.setProductName("" + pnpData.getVendorId());
                device.setStatusCode(pnpData.getProductId());
                device.setBatteryLevel(pnpData.getProductVersion());
            }
        }
    }


    /**
     * Maps a Device Information characteristic UUID to the command type used to decode and apply
     * it. Any other UUID gives Unknown, which applyDeviceInfo ignores.
     */
    private CommandType findCharacteristic(UUID uuid) {
        if (GattUuids.DeviceInformation.manufacturerName.equals(uuid)) {
            return CommandType.Manufacturers;
        } else if (GattUuids.DeviceInformation.modelNumber.equals(uuid)) {
            return CommandType.DeviceModel;
        } else if (GattUuids.DeviceInformation.hardwareRevision.equals(uuid)) {
            return CommandType.HardWareVersion;
        } else if (GattUuids.DeviceInformation.firmwareRevision.equals(uuid)) {
            return CommandType.FirmwareVersion;
        } else if (GattUuids.DeviceInformation.softwareRevision.equals(uuid)) {
            return CommandType.SoftwareVersion;
        } else if (GattUuids.DeviceInformation.serialNumber.equals(uuid)) {
            return CommandType.DeviceSN;
        } else if (GattUuids.DeviceInformation.pnpId.equals(uuid)) {
            return CommandType.PnpID;
        } else if (GattUuids.DeviceInformation.systemId.equals(uuid)) {
            return CommandType.SystemID;
        }
        return CommandType.Unknown;
    }

    private void parseUserInfoValue(ReadPacket readPacket) {
        if (GattUuids.StandardServices.UserDataService.databaseChangeIncrement.equals(readPacket.getUuid())) {
            // Only the first byte is read, as an unsigned value from 0 to 255, so the data must
            // hold at least one byte. Other user data characteristics are read but not stored.
            databaseChangeIncrement = ByteUtils.unsignedByte(readPacket.getData()[0]);
        } else if (GattUuids.StandardServices.UserDataService.userIndex.equals(readPacket.getUuid())) {
            userIndex = ByteUtils.unsignedByte(readPacket.getData()[0]);
        }
    }
}
