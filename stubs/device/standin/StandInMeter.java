// Stands in for a blood-pressure meter with the standard Bluetooth profile (Blood Pressure service
// 0x1810, battery, current time, device information): after a measurement it wakes and lets the
// app connect, reads its info, battery, clock and feature, takes the app's time, and once the app
// opens the measurement channel indicates the pressures taken, then switches off.
package standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class StandInMeter extends StandInDevice {

    static final UUID MEASUREMENT = uuid16(0x2A35);

    private final String name;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final List<byte[]> pending = new ArrayList<>();
    private BluetoothGatt link;
    private boolean awake;

    public StandInMeter(String mac, String name) {
        super(mac);
        this.name = name;
        BluetoothGattService pressure = addService(uuid16(0x1810));
        add(pressure, MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        readable(pressure, uuid16(0x2A49), new byte[]{0x07, 0x00});
        readable(addService(uuid16(0x180F)), uuid16(0x2A19), new byte[]{90});
        BluetoothGattService time = addService(uuid16(0x1805));
        BluetoothGattCharacteristic now = new BluetoothGattCharacteristic(uuid16(0x2A2B),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        now.setValue(timeBytes(Calendar.getInstance(), 10));
        time.addCharacteristic(now);
        addDeviceInformation(name, "V1.0", "H1.0");
    }

    @Override
    protected byte[] scanRecord() {
        return advertisement(name, null, 0x1810);
    }

    /** A measurement taken now: the meter wakes and sends it to the app when it connects. */
    public void measure(int systolic, int diastolic, int pulse) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x06); // mmHg, with time stamp and pulse rate
        for (int value : new int[]{systolic, diastolic, (systolic + 2 * diastolic) / 3}) {
            sfloat(out, value);
        }
        byte[] stamp = timeBytes(Calendar.getInstance(), 7);
        out.write(stamp, 0, stamp.length);
        sfloat(out, pulse);
        pending.add(out.toByteArray());
        awake = true;
    }

    /** A whole number as an IEEE-11073 SFLOAT (exponent 0), low byte first. */
    private static void sfloat(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0x0F);
    }

    /** The date and time, as the SIG's date time (7 bytes) or current time (10 bytes). */
    private static byte[] timeBytes(Calendar c, int length) {
        byte[] b = {(byte) c.get(Calendar.YEAR), (byte) (c.get(Calendar.YEAR) >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND), (byte) (c.get(Calendar.DAY_OF_WEEK) - 1), 0, 0};
        return Arrays.copyOf(b, length);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        // a meter that is switched off does not answer
        if (awake) {
            link = gatt;
            super.onNewGattConnection(gatt);
        }
    }

    @Override
    protected void onChannelOpened(UUID characteristic) {
        if (!MEASUREMENT.equals(characteristic)) {
            return;
        }
        for (byte[] measurement : pending) {
            notifyApp(MEASUREMENT, measurement);
        }
        pending.clear();
        // done sending: the meter switches itself off a little later
        clock.postDelayed(() -> {
            awake = false;
            Shadows.shadowOf(link).notifyDisconnection(mac);
        }, 2000);
    }

    @Override
    protected void onCommand(UUID characteristic, int type, byte[] packet) {
        // the only write is the app setting the meter's clock, which it takes
    }
}
