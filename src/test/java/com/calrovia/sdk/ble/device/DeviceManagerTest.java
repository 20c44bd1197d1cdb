/*
 * Checks that the device manager singleton picks a protocol worker for a connected device from the
 * GATT services the device reports and from the mode it was added in. Each test adds a device with
 * addDeviceWithStatus, reports the connection through onConnected with a service list, then reads
 * the chosen worker with getProtocol. The addresses used are recorded so tearDown can remove them
 * from the shared singleton after each test.
 */
package com.calrovia.sdk.ble.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.a5.worker.WristBandWorker;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.event.service.ServiceList;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.product2.ProductType;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.ble.worker.bloodpressure.StandardBloodPressureWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    /**
     * Addresses added during the current test; tearDown removes them so later tests find none of
     * them left in the singleton.
     */
    private final List<String> added = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (String address : added) {
            DeviceManager.getInstance().removeDevice(address);
        }
    }

    /** Registers the device in the given mode and reports its connection with these services. */
    private Object connect(String address, Mode mode, UUID... services) {
        added.add(address);
        DeviceManager manager = DeviceManager.getInstance();
        manager.addDeviceWithStatus(new LSBDeviceInfo(address), mode);
        List<BluetoothGattService> list = new ArrayList<>();
        for (UUID uuid : services) {
            list.add(new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        }
        // The third argument is the service count, taken from the list itself so it always agrees
        // with it.
        manager.onConnected(new ServiceList(address, list, list.size()));
        return manager.getProtocol(address);
    }

    @Test
    public void connectedDeviceGetsTheWorkerOfTheProductItsServicesName() {
        Object band = connect("C1:00:00:00:01:01", Mode.NORMAL, GattUuids.A5Service.service, GattUuids.WechatService.service);
        assertTrue(band instanceof WristBandWorker);
        // The device also records the product type it was matched to: the A5 wristband, for the
        // pair of A5 and WeChat services.
        assertEquals(ProductType.A5WristBand, DeviceManager.getInstance().getDevice("C1:00:00:00:01:01").getPairingInfo());

        Object meter = connect("C1:00:00:00:01:02", Mode.NORMAL, GattUuids.StandardServices.BloodPressureService.service);
        assertTrue(meter instanceof StandardBloodPressureWorker);
    }

    @Test
    public void pairingModeGetsThePairWorkerOfTheProduct() {
        Object scale = connect("C1:00:00:00:02:01", Mode.PAIR, GattUuids.VendorServices.A6Service.service);
        // In PAIR mode the same services yield each product's own pairing worker; the two
        // PairWorker classes differ only by package, so both are named in full.
        assertTrue(scale instanceof com.calrovia.sdk.ble.pair.a6.PairWorker);

        Object band = connect("C1:00:00:00:02:02", Mode.PAIR, GattUuids.A5Service.service, GattUuids.WechatService.service);
        assertTrue(band instanceof com.calrovia.sdk.ble.a5.worker.PairWorker);
    }
}
