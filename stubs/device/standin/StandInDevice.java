// Stands in for a BLE health device (scale, band) on Robolectric's shadowed Bluetooth: it
// advertises through the shadow LE scanner, accepts the app's GATT connection, offers its
// services, and answers the app's reads, writes and channel openings with its own packets.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class StandInDevice extends BluetoothGattCallback
        implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID DEVICE_INFO = uuid16(0x180A);
    static final UUID MODEL_NUMBER = uuid16(0x2A24);
    static final UUID HARDWARE_REVISION = uuid16(0x2A27);
    static final UUID SOFTWARE_REVISION = uuid16(0x2A28);

    private static BluetoothAdapter phone;

    protected final String mac;
    protected final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Handler air = new Handler(Looper.getMainLooper());
    private final Map<UUID, ByteArrayOutputStream> received = new HashMap<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    protected StandInDevice(String mac) {
        this.mac = mac;
        BluetoothAdapter adapter = phoneAdapter();
        // the phone the app runs on has Bluetooth LE, switched on
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /**
     * The phone's one Bluetooth adapter for the whole run, as on a phone: the app keeps the adapter
     * it first took, so a later test's fresh default adapter is set back to that one.
     */
    private static BluetoothAdapter phoneAdapter() {
        BluetoothAdapter current = BluetoothAdapter.getDefaultAdapter();
        if (phone == null) {
            phone = current;
        } else if (current != phone) {
            try {
                Field field = BluetoothAdapter.class.getDeclaredField("sAdapter");
                field.setAccessible(true);
                field.set(null, phone);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return phone;
    }

    static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    /** The device information service with the model and versions the app reads. */
    protected void addDeviceInformation(String model, String software, String hardware) {
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        readable(info, MODEL_NUMBER, model);
        readable(info, SOFTWARE_REVISION, software);
        readable(info, HARDWARE_REVISION, hardware);
        services.add(info);
    }

    protected BluetoothGattService addService(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    protected static void readable(BluetoothGattService service, UUID uuid, Object value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value);
        service.addCharacteristic(c);
    }

    protected static void add(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
    }

    /** An advertisement: the 16-bit service list, the complete name and manufacturer data. */
    protected static byte[] advertisement(String name, byte[] manufacturer, int... uuid16) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(1 + 2 * uuid16.length);
        out.write(0x03);
        for (int uuid : uuid16) {
            out.write(uuid & 0xFF);
            out.write(uuid >> 8);
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(1 + nameBytes.length);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        if (manufacturer != null) {
            out.write(1 + manufacturer.length);
            out.write(0xFF);
            out.write(manufacturer, 0, manufacturer.length);
        }
        out.write(0);
        out.write(0);
        return out.toByteArray();
    }

    protected abstract byte[] scanRecord();

    /** Starts advertising: every running and later LE scan finds the device. */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), -50, System.nanoTime());
        shadowOf(phone.getBluetoothLeScanner()).addScanResult(result);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getDescriptor(CLIENT_CONFIG) != null) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        air.post(() -> shadow.notifyConnection(mac));
    }

    /** A whole packet the app wrote to a characteristic, by its type. */
    protected abstract void onCommand(UUID characteristic, int type, byte[] packet);

    /**
     * Reassembles the app's chunks ([index, total, bytes...]) into packets, one service each (a packet's
     * chunks may go to several of its characteristics); the packet is the last characteristic's.
     */
    private void onWrite(BluetoothGattCharacteristic c, byte[] value) {
        UUID characteristic = c.getUuid();
        if (value == null || value.length < 2) {
            return;
        }
        ByteArrayOutputStream buffer = received.computeIfAbsent(c.getService().getUuid(), k -> new ByteArrayOutputStream());
        buffer.write(value, 2, value.length - 2);
        if ((value[0] & 0xFF) + 1 < (value[1] & 0xFF)) {
            return;
        }
        byte[] packet = buffer.toByteArray();
        buffer.reset();
        onCommand(characteristic, ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF), packet);
    }

    /** The value of a key in a packet: key, tag ('S' text or 'B' bytes, each with a two-byte length; 'I' four bytes), value. */
    protected static byte[] value(byte[] packet, String key, char tag) {
        int at = new String(packet, StandardCharsets.ISO_8859_1).indexOf(key + tag);
        if (at < 0) {
            return new byte[0];
        }
        int start = at + key.length() + (tag == 'I' ? 1 : 3);
        int length = tag == 'I' ? 4 : ((packet[start - 2] & 0xFF) << 8) | (packet[start - 1] & 0xFF);
        return Arrays.copyOfRange(packet, start, Math.min(packet.length, start + length));
    }

    protected static String text(byte[] packet, String key) {
        return new String(value(packet, key, 'S'), StandardCharsets.ISO_8859_1);
    }

    protected static int number(byte[] packet, String key) {
        byte[] v = value(packet, key, 'I');
        return v.length < 4 ? 0 : java.nio.ByteBuffer.wrap(v).getInt();
    }

    /**
     * Sends one packet of the device's own kind: a header with the type and the record count,
     * then each record as key/value pairs (int, double, text, int list, a record as an Object[] or a
     * list of records as an Object[][]), in chunks of 18 bytes.
     */
    protected void send(UUID characteristic, int type, Object[]... records) {
        for (byte[] chunk : chunks(type, records)) {
            notifyApp(characteristic, chunk);
        }
    }

    /** The chunks of 18 bytes, each behind its index and the count, that carry one packet of the device's own kind. */
    public static List<byte[]> chunks(int type, Object[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        try {
            d.write(new byte[]{1, (byte) (type >> 8), (byte) type, 0, (byte) records.length});
            for (Object[] fields : records) {
                writeRecord(d, fields);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] packet = out.toByteArray();
        int total = (packet.length + 17) / 18;
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            byte[] part = Arrays.copyOfRange(packet, i * 18, Math.min(packet.length, (i + 1) * 18));
            byte[] chunk = new byte[part.length + 2];
            chunk[0] = (byte) i;
            chunk[1] = (byte) total;
            System.arraycopy(part, 0, chunk, 2, part.length);
            chunks.add(chunk);
        }
        return chunks;
    }

    private static void writeRecord(DataOutputStream d, Object[] fields) throws IOException {
        d.writeByte(fields.length / 2);
        for (int i = 0; i < fields.length; i += 2) {
            d.writeByte(((String) fields[i]).length());
            d.writeBytes((String) fields[i]);
            Object value = fields[i + 1];
            if (value instanceof String) {
                d.writeByte('S');
                d.writeShort(((String) value).length());
                d.writeBytes((String) value);
            } else if (value instanceof Double) {
                d.writeByte('D');
                d.writeDouble((Double) value);
            } else if (value instanceof int[]) {
                d.writeByte('A');
                d.writeShort(((int[]) value).length);
                for (int v : (int[]) value) {
                    d.writeInt(v);
                }
            } else if (value instanceof Object[][]) {
                d.writeByte('R');
                d.writeShort(((Object[][]) value).length);
                for (Object[] record : (Object[][]) value) {
                    writeRecord(d, record);
                }
            } else if (value instanceof Object[]) {
                d.writeByte('M');
                writeRecord(d, (Object[]) value);
            } else {
                d.writeByte('I');
                d.writeInt((Integer) value);
            }
        }
    }

    /** The fields of a whole packet's first record, as the app wrote them (nested records as maps). */
    public static Map<String, Object> fields(byte[] packet) {
        ByteBuffer in = ByteBuffer.wrap(packet, 5, packet.length - 5);
        return packet[4] == 0 ? new HashMap<>() : record(in);
    }

    private static Map<String, Object> record(ByteBuffer in) {
        Map<String, Object> fields = new HashMap<>();
        for (int count = in.get() & 0xFF; count > 0; count--) {
            byte[] key = new byte[in.get() & 0xFF];
            in.get(key);
            Object value;
            int tag = in.get();
            if (tag == 'I') {
                value = in.getInt();
            } else if (tag == 'L') {
                value = in.getLong();
            } else if (tag == 'D') {
                value = in.getDouble();
            } else if (tag == 'S' || tag == 'B') {
                byte[] bytes = new byte[in.getShort() & 0xFFFF];
                in.get(bytes);
                value = tag == 'S' ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            } else if (tag == 'M') {
                value = record(in);
            } else {
                List<Object> list = new ArrayList<>();
                for (int n = in.getShort() & 0xFFFF; n > 0; n--) {
                    list.add(tag == 'A' ? (Object) in.getInt() : record(in));
                }
                value = list;
            }
            fields.put(new String(key, StandardCharsets.UTF_8), value);
        }
        return fields;
    }

    /** The app switched on notifications or indications of a characteristic. */
    protected void onChannelOpened(UUID characteristic) {
    }

    /** Sends a notification (or indication) to the app, as the radio would, after the current call. */
    protected void notifyApp(UUID characteristic, byte[] value) {
        air.post(() -> {
            BluetoothGatt current = gatt;
            if (current == null) {
                return;
            }
            BluetoothGattCharacteristic c = find(characteristic);
            c.setValue(value);
            app.onCharacteristicChanged(current, c);
        });
    }

    /** Sets the value the app reads from one of the device's characteristics. */
    protected void setReadable(UUID uuid, String value) {
        find(uuid).setValue(value.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the app is connected to the device. */
    protected boolean connected() {
        return gatt != null;
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) {
                return c;
            }
        }
        throw new IllegalArgumentException("no characteristic " + uuid);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            app.onConnectionStateChange(g, status, newState);
        } else if (gatt == g) {
            // as on a phone: the link drops once, and the app hears it after its disconnect call
            gatt = null;
            air.post(() -> app.onConnectionStateChange(g, status, newState));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        app.onCharacteristicRead(g, c, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
        app.onCharacteristicRead(g, c, value, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        byte[] value = c.getValue();
        app.onCharacteristicWrite(g, c, status);
        air.post(() -> onWrite(c, value));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        app.onDescriptorWrite(g, d, status);
        byte[] value = d.getValue();
        if (value != null && value.length > 0 && value[0] != 0) {
            air.post(() -> onChannelOpened(d.getCharacteristic().getUuid()));
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        app.onMtuChanged(g, mtu, status);
    }
}
