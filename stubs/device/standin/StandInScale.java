// Stands in for an A6 weight scale (vendor service 0xA602): it advertises as not yet registered,
// takes the device id the app registers, logs in with its verify code, accepts the bind, and once
// the app asks it to sync sends the weights a test measures on it, as the A6 packets the app reads.
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInScale extends StandInDevice {

    static final UUID SERVICE = uuid16(0xA602);
    static final UUID NOTIFY = uuid16(0xA621);
    static final UUID COMMAND_WRITE = uuid16(0xA622);
    static final UUID ACK_WRITE = uuid16(0xA625);
    static final UUID FEATURE = uuid16(0xA640);

    private final String name;
    private final List<double[]> pending = new ArrayList<>();
    private String registeredId;
    private boolean bound;
    private boolean syncing;

    public StandInScale(String mac, String name) {
        super(mac);
        this.name = name;
        BluetoothGattService vendor = addService(SERVICE);
        readable(vendor, FEATURE, new byte[]{0, 0, 0, 0x05});
        add(vendor, NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        add(vendor, COMMAND_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        add(vendor, ACK_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        // an A6 scale tells its serial number in the model number characteristic
        addDeviceInformation(sn(), "A1.0", "H1.0");
    }

    @Override
    protected byte[] scanRecord() {
        // region id, hardware id, then the pairable flag: 0 until the app has registered an id
        byte[] manufacturer = {0x00, 0x01, 0x02, 0x12, (byte) (registeredId == null ? 0 : 1), 0, 0, 0, 0, 0};
        return advertisement(name, manufacturer, 0xA602);
    }

    /** The serial number printed on the scale (its product type, then its MAC's last four bytes). */
    public String sn() {
        return "0200" + mac.replace(":", "").substring(4);
    }

    public String registeredId() {
        return registeredId;
    }

    /** A weighing: sent at once while the app syncs, else kept until it next does. */
    public void measure(double kilograms, long utcSeconds) {
        measure(kilograms, utcSeconds, 0);
    }

    /** A weighing with the body's impedance (ohms) measured through the feet, from which the app computes body composition. */
    public void measure(double kilograms, long utcSeconds, int impedance) {
        pending.add(new double[]{kilograms, utcSeconds, impedance});
        if (syncing) {
            sendWeights();
        }
    }

    @Override
    protected void onChannelOpened(UUID characteristic) {
        syncing = false;
        if (NOTIFY.equals(characteristic) && registeredId != null) {
            sendLoginRequest();
        }
    }

    private void sendLoginRequest() {
        // the verify code carries the registered id: the app reads it back as id = mac XOR code
        long code = Long.parseLong(mac.replace(":", ""), 16) ^ Long.parseLong(registeredId, 16);
        indicate(0x07, "userNum", 1, "verifyCode", String.format("%012x", code), "battery", 80);
    }

    @Override
    protected void onCommand(UUID characteristic, int type, byte[] packet) {
        if (!COMMAND_WRITE.equals(characteristic)) {
            return;
        }
        switch (type) {
            case 0x01: // register: the id the app got from its server
                registeredId = text(packet, "deviceID");
                indicate(0x02, "result", 1);
                sendLoginRequest();
                break;
            case 0x03: // bind
                bound = true;
                indicate(0x04, "result", 1);
                break;
            case 0x08: // login
                indicate(0x8080, "result", 1);
                if (bound) {
                    indicate(0x09, "type", 1);
                }
                break;
            case 0x0A: // init
                indicate(0x8080, "result", 1);
                break;
            case 0x4801: // sync
                syncing = true;
                sendWeights();
                break;
            default:
                indicate(0x8080, "result", 1);
                break;
        }
    }

    private void sendWeights() {
        for (double[] weight : pending) {
            indicate(0x4802, "weight", weight[0], "utc", (int) weight[1], "userNum", 1, "unit", 0, "imp", (int) weight[2]);
        }
        pending.clear();
    }

    /** One A6 packet (type, then key/value pairs), sent as indications. */
    private void indicate(int type, Object... fields) {
        send(NOTIFY, type, fields);
    }
}
