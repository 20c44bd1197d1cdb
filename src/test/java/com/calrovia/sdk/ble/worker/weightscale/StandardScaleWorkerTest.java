/*
 * Feeds a StandardScaleWorker raw notification bytes and checks what reaches BleEventBus. A weight
 * measurement on the weight scale's measurement characteristic is posted as a single WeightData2
 * that is tagged with the device address. The same bytes on the battery level characteristic post
 * nothing, so the worker picks its parsing by characteristic UUID and not by content. Each test
 * gets a fresh worker and registration from setUp, and tearDown unregisters and closes it.
 */
package com.calrovia.sdk.ble.worker.weightscale;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.eventbus.LSSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardScaleWorkerTest {

    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    // flags: time stamp, user id, BMI and height; 72.5 kg; 2026-12-12 08:30:00; user 1; BMI 23.7; 1.750 m
    private static final byte[] WEIGHT = {0x0E, (byte) 0xA4, 0x38, (byte) 0xEA, 0x07, 12, 12, 8, 30, 0, 1,
            (byte) 0xED, 0x00, (byte) 0xD6, 0x06};

    /**
     * Collects every ItemsResponse the worker posts; each test checks how many arrived.
     */
    private final List<ItemsResponse> received = new ArrayList<>();
    private StandardScaleWorker worker;

    @LSSubscribe
    public void onItems(ItemsResponse response) {
        received.add(response);
    }

    @Before
    public void setUp() {
        // The application context is set before the worker is created.
        AppContext.init(RuntimeEnvironment.getApplication());
        worker = new StandardScaleWorker(new ConnectableDevice(MAC));
        BleEventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        // The bus is shared, so this instance is removed before the next test registers a new one.
        BleEventBus.getInstance().unregister(this);
        worker.close();
    }

    private static DataChangePacket notification(java.util.UUID characteristic, byte[] value) {
        DataChangePacket packet = new DataChangePacket(MAC, characteristic);
        packet.setData(value);
        return packet;
    }

    @Test
    public void aWeightMeasurementNotificationIsPostedAsTheScalesWeight() {
        // The notification goes straight to onNotifyPacket with no discovery step, so parsing
        // depends only on the characteristic UUID and the bytes.
        worker.onNotifyPacket(notification(GattUuids.StandardServices.WeightScaleService.measurement, WEIGHT));

        assertEquals(1, received.size());
        WeightData2 weight = (WeightData2) received.get(0).items.get(0);
        assertEquals(72.5, weight.getWeight(), 0.0001);
        // The user number comes from the user id field of WEIGHT.
        assertEquals(1, weight.getUserNo());
        // The address is not in the payload; it matches the address of the ConnectableDevice the
        // worker was built with.
        assertEquals(MAC, weight.getDeviceAddress());
    }

    @Test
    public void theSameBytesOnAnotherCharacteristicPostNothing() {
        // The bytes are unchanged and only the UUID differs, so the empty result shows the routing
        // is done by characteristic.
        worker.onNotifyPacket(notification(GattUuids.StandardServices.BatteryService.level, WEIGHT));

        assertEquals(0, received.size());
    }
}
