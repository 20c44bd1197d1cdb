// Stands in for an A5 wristband (services 0xA500 and WeChat 0xFEE7): it pairs by the random code
// it shows, and once paired logs in, tells its device info and sends the steps, sleep and heart
// rates, runs and swims a test gives it, as the band packets the app reads (a run the phone traces: its
// start and end as they happen), as the model and firmware version it is made with; it answers each call and
// message it is shown, and takes new firmware through its update service: it checks the file it took against
// the size the app announced and then runs the version the file's name gives.
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInBand extends StandInDevice {

    static final UUID SERVICE = uuid16(0xA500);
    static final UUID NOTIFY = uuid16(0xA501);
    static final UUID WRITE = uuid16(0xA502);
    static final UUID ANCS_NOTIFY = uuid16(0xA503);
    static final UUID ANCS_WRITE = uuid16(0xA504);
    static final UUID WECHAT = uuid16(0xFEE7);
    static final UUID ANCS = uuid16(0xA550);
    static final UUID FIRMWARE = uuid16(0xA700);
    static final UUID FIRMWARE_NOTIFY = uuid16(0xA701);
    static final UUID FIRMWARE_COMMAND = uuid16(0xA702);
    static final UUID FIRMWARE_DATA = uuid16(0xA703);

    private final String name;
    private final String model;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final List<Object[]> steps = new ArrayList<>();
    private final List<Object[]> sleeps = new ArrayList<>();
    private final List<Object[]> heartRates = new ArrayList<>();
    private final List<Object[]> sports = new ArrayList<>();
    private final Runnable login = () -> send(NOTIFY, 0x01, new Object[]{"md5", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"});
    private final java.io.ByteArrayOutputStream upgrade = new java.io.ByteArrayOutputStream();
    private byte[] firmware;
    private int firmwareSize;
    private boolean firmwareChecked;
    private String softwareVersion;
    private String newVersion;
    private boolean synced;
    private String randomCode;
    private boolean paired;

    public StandInBand(String mac, String name, String model) {
        this(mac, name, model, "T2.0");
    }

    /** A band of the model that runs the firmware version (as "T810"). */
    public StandInBand(String mac, String name, String model, String softwareVersion) {
        super(mac);
        this.name = name;
        this.model = model;
        this.softwareVersion = softwareVersion;
        BluetoothGattService band = addService(SERVICE);
        add(band, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        add(band, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        add(band, ANCS_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        add(band, ANCS_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        addService(WECHAT);
        // its battery: the level, then at 6 charging (0: no) and at 7-8 the voltage in mV (4.0 V)
        readable(addService(uuid16(0x180F)), uuid16(0x2A19), new byte[]{80, 0, 0, 0, 0, 0, 0, 0x0F, (byte) 0xA0});
        // with the ANCS profile the band takes new firmware into its cache, through the update service
        addService(ANCS);
        BluetoothGattService update = addService(FIRMWARE);
        add(update, FIRMWARE_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        add(update, FIRMWARE_COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE);
        add(update, FIRMWARE_DATA, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        addDeviceInformation(model, softwareVersion, "H1.0");
    }

    @Override
    protected byte[] scanRecord() {
        return advertisement(name, null, 0xA500, 0xFEE7);
    }

    /** The code the band shows while pairing, which the user types into the app. */
    public String randomCode() {
        return randomCode;
    }

    public boolean isPaired() {
        return paired;
    }

    /** The firmware the app last sent and had the band take, or null. */
    public byte[] firmware() {
        return firmware;
    }

    /** Steps walked in the hour from the given time, kept until the band next syncs. */
    public void walk(int utcSeconds, int count) {
        steps.add(new Object[]{"time", utcSeconds, "step", count, "exerciseAmount", 1.0, "calories", count * 0.04,
                "exerciseTime", 600, "distance", count * 7 / 10, "batteryLevel", 80, "exerciseIntensity", 2,
                "batteryVoltage", 3.9});
    }

    /** A night's sleep: a status for each interval of the given minutes from the given time. */
    public void sleep(int utcSeconds, int intervalMinutes, int... statuses) {
        sleeps.add(new Object[]{"time", utcSeconds, "timeOffset", intervalMinutes, "restCount", statuses.length,
                "status", statuses});
    }

    /** Heart rates measured from the given time, one each interval of the given minutes. */
    public void heartRate(int utcSeconds, int intervalMinutes, int... rates) {
        heartRates.add(new Object[]{"time", utcSeconds, "timeOffset", intervalMinutes, "restCount", rates.length,
                "rates", rates});
    }

    /**
     * A run the band recognised (its sport report by mode, running with distance and speed), from the
     * given time: sent at once when the app is connected, else at the next sync.
     */
    public void run(int utcSeconds, int seconds, int steps, int metres) {
        double speed = metres * 3.6 / seconds;
        report(0x06, "subMode", 1, "time", seconds, "calories", steps * 0.05, "step", steps, "maxHR", 0, "avgHR", 0,
                "maxStepFreq", steps * 60 / seconds, "avgStepFreq", steps * 60 / seconds, "distance", metres,
                "maxSpeed", speed, "avgSpeed", speed,
                "data", new Object[][]{{"state", 0, "time", utcSeconds}, {"state", 1, "time", utcSeconds + seconds}});
    }

    /** A swim of the given laps from the given time (its sport report by mode, swimming), sent as a run is. */
    public void swim(int utcSeconds, int seconds, int laps) {
        report(0x04, "subMode", 0, "duration", seconds, "calories", laps * 5.0, "startUTC", utcSeconds,
                "endUTC", utcSeconds + seconds, "laps", laps);
    }

    private void report(int mode, Object... fields) {
        sport(0xE2, new Object[]{"mode", mode, "data", fields});
    }

    /**
     * The user starts (or ends) on the band a run the phone traces: its sport event, asking at the start
     * whether the phone has GPS; sent as a run is.
     */
    public void tracedRun(boolean start) {
        sport(0xE1, new Object[]{"type", start ? 1 : 0, "state", start ? 0 : 1, "sportMode", 1});
    }

    private void sport(int type, Object[] record) {
        sports.add(new Object[]{type, record});
        if (synced && connected()) {
            sendRecords();
        }
    }

    /** What the band recorded, each kind in its packet (a sport report or event each). */
    private void sendRecords() {
        if (!steps.isEmpty()) {
            send(NOTIFY, 0x51, steps.toArray(new Object[0][]));
            steps.clear();
        }
        if (!sleeps.isEmpty()) {
            send(NOTIFY, 0x52, sleeps.toArray(new Object[0][]));
            sleeps.clear();
        }
        if (!heartRates.isEmpty()) {
            send(NOTIFY, 0x53, heartRates.toArray(new Object[0][]));
            heartRates.clear();
        }
        for (Object[] sport : sports) {
            send(NOTIFY, (Integer) sport[0], (Object[]) sport[1]);
        }
        sports.clear();
    }

    @Override
    protected void onChannelOpened(UUID characteristic) {
        // the band greets once the app has opened its channels
        if (NOTIFY.equals(characteristic)) {
            clock.removeCallbacks(login);
            clock.postDelayed(login, 100);
        }
    }

    /**
     * The firmware update: the file's size, its blocks from the offset the band asks for, the check,
     * then take it. The version is the file name's (as "t000021": T2.1).
     */
    private void onUpgrade(int type, byte[] packet) {
        int size = number(packet, "fileSize");
        switch (type) {
            case 0x02: // enter OTA: the band reports the size to receive and from where
                upgrade.reset();
                firmwareSize = size;
                firmwareChecked = false;
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("h\\d{3}([txsq])(\\d{6})a")
                        .matcher(text(packet, "filePath"));
                newVersion = name.find() ? name.group(1).toUpperCase() + Integer.parseInt(name.group(2)) / 10 + "."
                        + Integer.parseInt(name.group(2)) % 10 : null;
                send(FIRMWARE_NOTIFY, 0x02, new Object[]{"curSendOffset", size, "hexFileOffset", 0, "maxCacheFrameCount", 0,
                        "maxRecvFrameCount", 0, "needSendSize", size, "result", 0});
                break;
            case 0x03: // a block at an offset: the band keeps it if it follows what it has, and says where to go on
                byte[] block = value(packet, "data", 'B');
                if (number(packet, "curSendOffset") == upgrade.size()) {
                    upgrade.write(block, 0, block.length);
                }
                send(FIRMWARE_NOTIFY, 0x03, new Object[]{"hexOffset", upgrade.size(), "result", 0,
                        "isFinish", upgrade.size() >= size ? 1 : 0});
                break;
            case 0x04: // the check: the file taken is whole, as large as the app announced
                firmwareChecked = firmwareSize > 0 && upgrade.size() == firmwareSize;
                send(FIRMWARE_NOTIFY, type, new Object[]{"result", firmwareChecked ? 0 : 1});
                break;
            case 0x06: // the upgrade code: the band takes the checked firmware and runs its version
                if (firmwareChecked) {
                    firmware = upgrade.toByteArray();
                    if (newVersion != null) {
                        softwareVersion = newVersion;
                        setReadable(SOFTWARE_REVISION, softwareVersion);
                    }
                }
                send(FIRMWARE_NOTIFY, type, new Object[]{"result", firmwareChecked ? 0 : 1});
                break;
            default: // the step before the upgrade code
                send(FIRMWARE_NOTIFY, type, new Object[]{"result", 0});
                break;
        }
    }

    @Override
    protected void onCommand(UUID characteristic, int type, byte[] packet) {
        if (FIRMWARE_COMMAND.equals(characteristic)) {
            onUpgrade(type, packet);
            return;
        }
        if (ANCS_WRITE.equals(characteristic)) {
            if (type != 0x01 && type != 0x04) {
                return;
            }
            // a call (0x01) or message (0x04) the band shows: it answers on its message channel
            Map<String, Object> shown = fields(packet);
            send(ANCS_NOTIFY, type, new Object[]{"actionType", shown.getOrDefault("actionType", 0), "result", 0,
                    "messageID", shown.getOrDefault("messageID", 0)});
            return;
        }
        if (!WRITE.equals(characteristic)) {
            return;
        }
        switch (type) {
            case 0x04: // pairing login: the band shows its code
                randomCode = String.format("%06d", (int) (Math.random() * 1000000));
                send(NOTIFY, 0x7B, new Object[]{"pairNum", randomCode});
                break;
            case 0x7B: // the code the user typed: the band goes on only with the code it shows
                if (randomCode != null && randomCode.equals(text(packet, "pairNum"))) {
                    send(NOTIFY, 0xE3, new Object[0]);
                }
                break;
            case 0xE3: // the app's pairing result
                paired = true;
                break;
            case 0x01: // login
                synced = false;
                send(NOTIFY, 0x50, new Object[]{"mac", mac.replace(":", ""), "model", model, "softVer", softwareVersion,
                        "hardVer", "H1.0", "isOpenHR", 0, "hrStartHour", 0, "hrStartMin", 0, "hrEndHour", 0,
                        "hrEndMin", 0, "gmtOffset", 0});
                break;
            case 0x50: // the user's info: the band sends what it recorded, and later records as they come
                synced = true;
                sendRecords();
                break;
            default:
                break;
        }
    }
}
