/*
 * Runs an A5 wristband session: it subscribes characteristics picked by UUID prefix, encodes app
 * push commands onto the command characteristic, and parses notifications with the A5 codec. Each
 * complete packet gets a reply: login, user info after device info, or an acknowledgement or GPS
 * status after a batch of measurement records. Records are stamped with the MAC and a GMT offset
 * chosen by login time, sport sections are filled with the last seen activity type, and the batch
 * is posted as an ItemsResponse. Battery queries become direct characteristic reads whose results
 * are posted as InfoData, and every disconnect requests a reconnect.
 */
package com.calrovia.sdk.ble.a5.worker;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model2.DeviceInfo2;
import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.ble.protocol.healthdata.CommonSportData;
import com.calrovia.ble.protocol.healthdata.CyclingData2;
import com.calrovia.ble.protocol.healthdata.HealthWalkData;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.healthdata.RunningData2;
import com.calrovia.ble.protocol.healthdata.SportData;
import com.calrovia.ble.protocol.healthdata.SportDataCompact;
import com.calrovia.ble.protocol.healthdata.SportDataDetailed;
import com.calrovia.ble.protocol.healthdata.SportModeData;
import com.calrovia.ble.protocol.healthdata.SportSection;
import com.calrovia.ble.protocol.healthdata.SwimData;
import com.calrovia.ble.protocol.settings.PhoneFunctionDetect;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.utils.TimeUtils;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.device.session.AncsPushWorker;
import com.calrovia.sdk.ble.device.session.DeviceCallback;
import com.calrovia.sdk.ble.device.session.DeviceListener;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.event.info.InfoData;
import com.calrovia.sdk.ble.event.info.InfoParams;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.push.PushResult;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.model.LSBInfoData;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.channel.data.ChannelData;
import com.calrovia.sdk.ble.channel.data.DeviceInfoParser;
import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
 * adapter for wristband
 */
public class WristBandWorker extends AncsPushWorker implements DeviceListener, DeviceCallback {
    private ProtocolCodecDelegate codec;
    /**
     * The three fields below are set together when DeviceInfo2 arrives and decide each record's
     * GMT offset in stampRecords.
     */
    private int deviceGmtOffset;
    private long loginTime;
    private int phoneGmtOffset;
    /**
     * profile and activityType keep the values from the last SportData batch so that later
     * SportSection batches without a sport mode can be filled in.
     */
    private PositioningMode profile;
    private SportModeInfo activityType;

    public WristBandWorker(ConnectableDevice device) {
        super(device, "A5WristBandWorker");

        this.codec = new ProtocolCodecDelegate(DeviceModel.A5);
    }

    /**
     * The wristband is always reconnected after the base disconnect handling.
     */
    @Override
    protected void disconnect() {
        super.disconnect();
        this.requestConnect();
    }

    /**
     * Two passes build the list: "a501" and "fec8" characteristics are added with false, then
     * every "a5" or "fcc7" one with true, so a 0000a501 characteristic matches both passes and is
     * added once with each flag.
     */
    @Override
    protected void onServicesDiscovered(List<UUID> serviceUuids) {
        super.onServicesDiscovered(serviceUuids);
        List<UuidFlag> flags = new ArrayList<>();

        for (UUID uuid : this.getCharacteristicUuids()) {
            String uuidString = uuid.toString().toLowerCase();
            if (uuidString.startsWith("0000a501") || uuidString.startsWith("0000fec8")) {
                flags.add(new UuidFlag(uuid, false));
            }
        }

        for (UUID uuid : this.getCharacteristicUuids()) {
            String uuidString = uuid.toString().toLowerCase();
            if (uuidString.startsWith("0000a5") || uuidString.startsWith("0000fcc7")) {
                flags.add(new UuidFlag(uuid, true));
            }
        }

        this.enableDefaultChannels(flags);
    }

    /**
     * The push event rides on the packet so that onWriteFinished can report its result under the
     * event's key.
     */
    @Override
    protected void onPushCommand(PushCmdEvent cmd) {
        PushPacket command = this.newCommand();
        command.setCommand(cmd.command);
        command.setPushEvent(cmd);
        command.setDatas(codec.encode(cmd.command, cmd.param));
        writePacket(command);
    }

    /**
     * Posts SUCCESS or FAIL keyed by the push event; the replies built in handleParsedPacket carry
     * no event and post nothing.
     */
    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean success) {
        super.onWriteFinished(packet, success);
        if (isAncsCommand(packet)) {
            return;
        }

        PushCmdEvent cmd = packet.getPushEvent();
        if (cmd != null) {
            int code = success ? LSBStatusCode.SUCCESS : LSBStatusCode.FAIL;
            BleEventBus.getInstance().post(new PushResult(cmd.key, code));
        }
    }

    /**
     * Battery is read straight from the read characteristic, with the request attached so that
     * onReadFinished can answer it; other info types go to the base class.
     */
    @Override
    protected void dispatchNotify(InfoParams info) {
        if (info.infoType.equals(DeviceInfoType.Battery)) {
            ReadPacket read = new ReadPacket(device.getMacAddress(), GattUuids.ReadUuids.read);
            read.setDataType(info.infoType);
            read.setReadEvent(info);
            this.readPacket(read);
        } else {
            super.dispatchNotify(info);
        }
    }

    /**
     * The BatteryInfo cast relies on the Battery branch of dispatchNotify being the only place in
     * this class that attaches a read event; a failed read posts FAIL with null data.
     */
    @Override
    protected void onReadFinished(@NonNull ReadPacket read, boolean success) {
        super.onReadFinished(read, success);
        InfoParams readEvent = read.getReadEvent();
        if (readEvent != null) {
            int result;
            LSBInfoData lsbInfoData = null;
            if (success) {
                result = LSBStatusCode.SUCCESS;
                ChannelData parser = DeviceInfoParser.parse(read.getUuid(), read.getData());
                BatteryInfo data = (BatteryInfo) parser.getData();
                data.setDeviceAddress(readEvent.mac);
                lsbInfoData = new LSBInfoData<>(data);
                lsbInfoData.setMac(readEvent.mac);
            } else {
                result = LSBStatusCode.FAIL;
            }
            BleEventBus.getInstance().post(new InfoData(readEvent.key, result, lsbInfoData));
        }
    }

    /**
     * Imperfect packets get no action here; Error packets are only logged as hex.
     */
    @Override
    protected void onNotifyPacket(DataChangePacket event) {
        super.onNotifyPacket(event);
        if (onAncsPacket(event)) {
            return;
        }

        PacketData packet = codec.parse(event.getData());
        PacketStatus status = packet.getPacketStatus();
        if (status.equals(PacketStatus.Perfect)) {
            this.handleParsedPacket(packet);
        } else if (status.equals(PacketStatus.Imperfect)) {
            //pass
        } else if (status.equals(PacketStatus.Error)) {
            BleLogger.debug(tag, "parse error: " + ByteUtils.toHexStringList(packet.getChunks()));
        } else {
            throw new IllegalArgumentException("unknown packet status: " + status.name());
        }
    }

    /**
     * Works on a copy of the base list and removes only the first UUID containing "a501"; the
     * break also stops the for-each loop after removal, which would otherwise throw
     * ConcurrentModificationException on the next step.
     */
    @Override
    protected List<UUID> getChannelUuids() {
        List<UUID> channels = new ArrayList<>(super.getChannelUuids());
        for (UUID uuid : channels) {
            if (uuid.toString().contains("a501")) {
                channels.remove(uuid);
                break;
            }
        }
        return channels;
    }

    /**
     * Builds one reply per complete packet and writes it after the type checks: Login for
     * LoginInfo, RespondUserInfo for DeviceInfo2, and for a non-empty list of MeasureData either
     * DataRespond or, when the first item is a SportModeData with request type 1, the phone's GPS
     * state.
     */
    private void handleParsedPacket(PacketData packet) {
        BleLogger.info(tag, packet.getData().toString());

        Object data = packet.getData();
        PushPacket command = this.newCommand();
        if (data instanceof LoginInfo) {
            command.setDatas(codec.encode(CommandType.Login, packet, null));
            command.setCommand(CommandType.Login);
        } else if (data instanceof DeviceInfo2) {
            // The device's GMT offset is kept for records taken before login.
            this.deviceGmtOffset = ((DeviceInfo2) data).getGmtOffset();
            // loginTime is in epoch seconds and is compared with each record's measurement time in
            // stampRecords.
            this.phoneGmtOffset = TimeUtils.getTimeZoneOffsetSeconds();
            this.loginTime = System.currentTimeMillis() / 1000;
            this.updateDeviceInfo((DeviceInfo2) data);
            command.setDatas(codec.encode(CommandType.RespondUserInfo, packet, this.device.getUserInfo()));
            command.setCommand(CommandType.RespondUserInfo);
        } else if (data instanceof List) {
            if (!((List) data).isEmpty() && ((List) data).get(0) instanceof MeasureData) {
                this.processRecords((List<MeasureData>) data);
                Object data0 = ((List<MeasureData>) data).get(0);
                if (data0 instanceof SportModeData && ((SportModeData) data0).getRequestType() == 1) {
                    PhoneFunctionDetect gpsInfo = new PhoneFunctionDetect();
                    gpsInfo.setEnable(PhoneCentre.getInstance().isGpsEnabled());
                    gpsInfo.setType(1);
                    command.setDatas(codec.encode(CommandType.PhoneFunctionDetect, packet, gpsInfo));
                    command.setCommand(CommandType.PhoneFunctionDetect);
                } else {
                    command.setDatas(codec.encode(CommandType.DataRespond, packet, true));
                    command.setCommand(CommandType.DataRespond);
                }
            }
        } else {
            BleLogger.debug(tag, "unknown data type: " + packet.getData().getClass().toString());
        }

        this.writePacket(command);
    }

    /**
     * Order matters: records are stamped and the activity type is taken from the first item before
     * SportSection items are filled, and only then is the batch posted.
     */
    private void processRecords(List<MeasureData> items) {
        this.stampRecords(items);
        this.detectActivityType(items.get(0));
        this.applyActivityInfo(items);
        BleEventBus.getInstance().post(new ItemsResponse(items));
    }

    /**
     * Records measured before login get the device's offset, the rest the phone's; with loginTime
     * 1000, a record at 900 gets deviceGmtOffset and one at 1000 gets phoneGmtOffset.
     */
    private void stampRecords(List<MeasureData> items) {
        for (MeasureData item : items) {
            item.setDeviceAddress(this.device.getMacAddress());

            if (item.getMeasurementTime() < this.loginTime) {
                item.setGmtOffset(this.deviceGmtOffset);
            } else {
                item.setGmtOffset(this.phoneGmtOffset);
            }
        }
    }

    /**
     * Only SportData items change the remembered type and profile; any other first item leaves the
     * values from an earlier batch, and CommonSportData supplies its own mode.
     */
    private void detectActivityType(MeasureData item) {
        if (item instanceof SportData) {
            if (item instanceof HealthWalkData) {
                this.activityType = SportModeInfo.HealthWalk;
            } else if (item instanceof RunningData2) {
                this.activityType = SportModeInfo.Running;
            } else if (item instanceof SwimData) {
                this.activityType = SportModeInfo.Swim;
            } else if (item instanceof SportDataDetailed || item instanceof CyclingData2) {
                this.activityType = SportModeInfo.Cycling;
            } else if (item instanceof SportDataCompact) {
                this.activityType = SportModeInfo.BodyBuilding;
            } else if (item instanceof CommonSportData) {
                this.activityType = ((CommonSportData) item).getSportModeInfo();
            } else {
                this.activityType = SportModeInfo.Unknown;
            }
            this.profile = ((SportData) item).getSportFlag();
        }
    }

    /**
     * Runs only when the first item is a SportSection without a sport mode, and then casts every
     * item to SportSection, passing the remembered profile to setTimeData.
     */
    private void applyActivityInfo(List<MeasureData> items) {
        MeasureData data0 = items.get(0);
        if (data0 instanceof SportSection && ((SportSection) data0).getSportMode() == null) { //fill sportMode&profile for SportSection
            for (MeasureData item : items) {
                ((SportSection) item).setTimeData(this.profile);
                ((SportSection) item).setSportMode(this.activityType);
            }
        }
    }

    /**
     * Marks the connection as LOGIN, records the device as a pedometer with its versions and
     * model, then announces it with DeviceFound.
     */
    private void updateDeviceInfo(DeviceInfo2 info) {
        this.onConnectStatus(ConnectStatus.LOGIN);
        this.device.setDeviceType(LSBDeviceType.PEDOMETER);
        this.device.setSoftVersion(info.getSoftVer());
        this.device.setHardwareVersion(info.getHardVer());
        this.device.setModel(info.getModel());
        BleEventBus.getInstance().post(new DeviceFound(device));
    }

    /**
     * All replies and pushed commands use the command characteristic.
     */
    private PushPacket newCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.CommandUuids.command);
    }
}
