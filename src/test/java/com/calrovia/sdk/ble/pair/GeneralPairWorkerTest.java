/*
 * Checks that the general pairing worker reads the device information characteristics a scale
 * offers, and reports pairing success on the BLE event bus once all of them are read. The test
 * object is itself the bus subscriber and collects PairEvent values. discoverInformation builds
 * the service, creates the worker and registers the subscriber before handing over the services.
 * Each test then feeds read results through onReadFinished in the order the worker would receive
 * them.
 */
package com.calrovia.sdk.ble.pair;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.pair.PairEvent;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.eventbus.LSSubscribe;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralPairWorkerTest {

    /**
     * The scale's address; with no system ID read, pairing uses it without colons as the device
     * ID.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:FF";

    /**
     * Pair events received from the bus, in order of delivery.
     */
    private final List<PairEvent> events = new ArrayList<>();
    private PairWorkerUnderTest worker;

    @LSSubscribe
    public void onPair(PairEvent event) {
        events.add(event);
    }

    /** Lets the test hand the worker its discovered services, as the GATT layer does. */
    private static class PairWorkerUnderTest extends GeneralPairWorker {
        PairWorkerUnderTest(ConnectableDevice device) {
            super(device);
        }

        void discover(List<BluetoothGattService> services) {
            setGattServices(services);
        }
    }

    @After
    public void tearDown() {
        // Unregistering keeps this object from hearing later tests' pair events on the shared bus;
        // the worker is closed after that.
        BleEventBus.getInstance().unregister(this);
        worker.close();
    }

    private static ReadPacket read(UUID characteristic, String value) {
        ReadPacket packet = new ReadPacket(MAC, characteristic);
        // The value is the UTF-8 bytes of the text, so the worker reads back the same string as
        // the model or software version.
        packet.setData(value.getBytes(StandardCharsets.UTF_8));
        return packet;
    }

    /** Starts a worker on a scale whose device information service has these characteristics. */
    private ConnectableDevice discoverInformation(UUID... characteristics) {
        // Only the listed characteristics are added, and the worker waits for reads of just those
        // before it reports pairing.
        AppContext.init(RuntimeEnvironment.getApplication());
        BluetoothGattService info = new BluetoothGattService(GattUuids.DeviceInformation.service,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID characteristic : characteristics) {
            info.addCharacteristic(new BluetoothGattCharacteristic(characteristic,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        }
        ConnectableDevice device = new ConnectableDevice(MAC);
        worker = new PairWorkerUnderTest(device);
        // Registered before discover, so a pair event raised during service discovery is already
        // caught.
        BleEventBus.getInstance().register(this);
        worker.discover(Collections.singletonList(info));
        return device;
    }

    @Test
    public void aScaleWithoutSystemIdIsPairedUnderItsMacOnceModelAndSoftwareAreRead() {
        ConnectableDevice device = discoverInformation(GattUuids.DeviceInformation.modelNumber,
                GattUuids.DeviceInformation.softwareRevision);
        worker.onReadFinished(read(GattUuids.DeviceInformation.modelNumber, "LS202-B"), true);
        // The software revision is still unread, so no event has been posted yet.
        assertEquals(0, events.size());
        worker.onReadFinished(read(GattUuids.DeviceInformation.softwareRevision, "A1.2"), true);

        assertEquals(1, events.size());
        assertEquals(LSBPairStatus.Success, events.get(0).status);
        // Success comes with code 2000, and the device takes its ID, model and software version
        // from the reads.
        assertEquals(2000, events.get(0).code);
        assertEquals("AABBCCDDEEFF", device.getId());
        assertEquals("LS202-B", device.getModel());
        assertEquals("A1.2", device.getSoftwareVersion());
    }

    @Test
    public void aScaleWithoutSoftwareRevisionIsPairedOnceItsModelIsRead() {
        ConnectableDevice device = discoverInformation(GattUuids.DeviceInformation.modelNumber);
        worker.onReadFinished(read(GattUuids.DeviceInformation.modelNumber, "LS202-B"), true);

        // With no software revision characteristic discovered, the model read alone completes
        // pairing.
        assertEquals(1, events.size());
        assertEquals(LSBPairStatus.Success, events.get(0).status);
        assertEquals("LS202-B", device.getModel());
    }
}
