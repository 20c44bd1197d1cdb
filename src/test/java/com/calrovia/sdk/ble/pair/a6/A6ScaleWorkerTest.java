/*
 * Drives an A6ScaleWorker subclass through a whole session under Robolectric. The test hands it
 * discovered services, completes each characteristic read by hand, marks the indication channel
 * open, and then injects the scale's packets as indications. Two bus subscribers record what the
 * worker produces: writes holds the outgoing pushes and weights holds the posted results. Each ack
 * write is completed by hand with onWriteFinished, because the worker sends its next command only
 * after that. The worker is created and registered inside the test and released in tearDown.
 */
package com.calrovia.sdk.ble.pair.a6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.event.service.ServiceChange;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.eventbus.LSSubscribe;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A6ScaleWorkerTest {

    private static final String MAC = "AA:BB:CC:DD:EE:FF";

    /**
     * Filled by onItems with every ItemsResponse the worker posts on BleEventBus; after the
     * measurement exactly one is expected.
     */
    private final List<ItemsResponse> weights = new ArrayList<>();
    /**
     * Outgoing pushes in the order they were posted; lastWrite reads the newest, so each assertion
     * sees the write the preceding step caused.
     */
    private final List<PushPacket> writes = new ArrayList<>();
    private Worker worker;

    @LSSubscribe
    public void onItems(ItemsResponse response) {
        weights.add(response);
    }

    @LSSubscribe
    public void onWrite(ServiceChange change) {
        // A ServiceChange can carry other packet kinds, and those are dropped so that writes holds
        // only PushPackets.
        if (change.packet instanceof PushPacket) {
            writes.add((PushPacket) change.packet);
        }
    }

    /** Hands the worker what the GATT layer would: the services and the descriptor results. */
    private static class Worker extends A6ScaleWorker {
        Worker(ConnectableDevice device) {
            super(device);
        }

        void discover(List<BluetoothGattService> services) {
            setGattServices(services);
        }

        void channelOpened(UUID uuid) {
            // Reports a successful descriptor write for uuid, as the GATT layer would once
            // indications on that characteristic are switched on.
            onDescriptorWritten(uuid, true);
        }
    }

    @After
    public void tearDown() {
        // BleEventBus is shared through getInstance, so unregistering stops this instance from
        // collecting events posted by later tests.
        BleEventBus.getInstance().unregister(this);
        worker.close();
    }

    private static void add(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, 0);
        // Only characteristics with the indicate property get a client configuration descriptor,
        // and here that is NOTIFY alone.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(GattUuids.ConfigCharacteristics.clientConfigDescriptor, 0));
        }
        service.addCharacteristic(c);
    }

    private static ReadPacket read(UUID uuid, byte[] value) {
        // Builds a finished read of uuid that carries value, ready to pass to onReadFinished.
        ReadPacket packet = new ReadPacket(MAC, uuid);
        packet.setData(value);
        return packet;
    }

    /** Sends one of the scale's own packets (type, then key/value pairs) as indications. */
    private void indicate(int type, Object... fields) {
        // Each chunk becomes its own DataChangePacket on NOTIFY and is fed in order, so a packet
        // longer than one chunk reaches the worker in several calls.
        for (byte[] chunk : StandInDevice.chunks(type, fields)) {
            DataChangePacket notification = new DataChangePacket(MAC, GattUuids.Vendor.A6.NOTIFY);
            notification.setData(chunk);
            worker.onNotifyPacket(notification);
        }
    }

    private PushPacket lastWrite() {
        // Throws if nothing has been written yet, so it is called only at points where a write is
        // expected.
        return writes.get(writes.size() - 1);
    }

    @Test
    public void afterLoginAndInitAMeasurementIsAckedAndPostedAsAWeight() throws IOException {
        // AppContext is given the Robolectric application before the worker is built, as
        // StandardScaleWorkerTest also does in its setUp.
        AppContext.init(RuntimeEnvironment.getApplication());
        BluetoothGattService vendor = new BluetoothGattService(GattUuids.VendorServices.A6Service.service,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(vendor, GattUuids.Vendor.A6.FEATURE, BluetoothGattCharacteristic.PROPERTY_READ);
        add(vendor, GattUuids.Vendor.A6.NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        add(vendor, GattUuids.Vendor.A6.COMMAND_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
        add(vendor, GattUuids.Vendor.A6.ACK_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattService info = new BluetoothGattService(GattUuids.DeviceInformation.service,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(info, GattUuids.DeviceInformation.modelNumber, BluetoothGattCharacteristic.PROPERTY_READ);
        add(info, GattUuids.DeviceInformation.softwareRevision, BluetoothGattCharacteristic.PROPERTY_READ);
        add(info, GattUuids.DeviceInformation.hardwareRevision, BluetoothGattCharacteristic.PROPERTY_READ);
        // The worker is built only after both services exist, but discovery reaches it later
        // through discover.
        worker = new Worker(new ConnectableDevice(MAC));
        // Registering before discovery means every write the worker pushes from here on lands in
        // writes.
        BleEventBus.getInstance().register(this);

        // features, then model and versions are read; then the indications are switched on
        worker.discover(Arrays.asList(vendor, info));
        worker.onReadFinished(read(GattUuids.Vendor.A6.FEATURE, new byte[]{0, 0, 0, 0x05}), true);
        worker.onReadFinished(read(GattUuids.DeviceInformation.modelNumber, "LS102".getBytes(StandardCharsets.UTF_8)), true);
        worker.onReadFinished(read(GattUuids.DeviceInformation.softwareRevision, "A1".getBytes(StandardCharsets.UTF_8)), true);
        worker.onReadFinished(read(GattUuids.DeviceInformation.hardwareRevision, "H1".getBytes(StandardCharsets.UTF_8)), true);
        worker.channelOpened(GattUuids.Vendor.A6.NOTIFY);

        // the scale asks to log in: the app acks, then answers with its login once the ack is written
        indicate(0x07, "userNum", 1, "verifyCode", "0102030405", "battery", 80);
        // The first reply to the login request is an ACK; only after its write is reported
        // finished does Login follow.
        assertEquals(CommandType.ACK, lastWrite().getCommand());
        worker.onWriteFinished(lastWrite(), true);
        assertEquals(CommandType.Login, lastWrite().getCommand());
        indicate(0x8080, "result", 1);

        // the scale sends its config: ack, then init; its ack of the init starts the sync
        indicate(0x09, "type", 1);
        // The ack of the config packet is not asserted, only completed, and completing it is what
        // makes the worker send Init.
        worker.onWriteFinished(lastWrite(), true);
        assertEquals(CommandType.Init, lastWrite().getCommand());
        indicate(0x8080, "result", 1);
        // SyncNotify follows straight from the scale's reply to Init, with no onWriteFinished call
        // in between.
        assertEquals(CommandType.SyncNotify, lastWrite().getCommand());

        indicate(0x4802, "weight", 72.5, "utc", 1765528200, "userNum", 1);

        // Exactly one ItemsResponse is posted, and its first item is the decoded weight.
        assertEquals(1, weights.size());
        WeightData2 weight = (WeightData2) weights.get(0).items.get(0);
        assertEquals(72.5, weight.getWeight(), 0.001);
        assertEquals(1765528200L, weight.getMeasurementTime());
        // The measurement itself is acked on ACK_WRITE rather than on COMMAND_WRITE.
        assertTrue(GattUuids.Vendor.A6.ACK_WRITE.equals(lastWrite().getUuid()));
    }
}
