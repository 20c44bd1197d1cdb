/*
 * Checks a per-device GATT packet queue built from the device's discovered services. Packets are
 * queued only for characteristics found in those services, and each queued packet is bound to the
 * discovered characteristic object. The buffer counts as busy only between starting the head
 * packet and polling it off.
 */
package com.calrovia.sdk.ble.gatt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.gatt2.GattUuids;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketBufferTest {

    /**
     * Builds a primary service holding one indicate-capable characteristic with no permissions, so
     * the buffer can find that characteristic by UUID.
     */
    private static BluetoothGattService service(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, 0));
        return service;
    }

    @Test
    public void onlyPacketsForDiscoveredCharacteristicsAreQueuedAndBoundToThem() {
        BluetoothGattService scale = service(GattUuids.StandardServices.WeightScaleService.service,
                GattUuids.StandardServices.WeightScaleService.measurement);
        BluetoothGattService battery = service(GattUuids.StandardServices.BatteryService.service,
                GattUuids.StandardServices.BatteryService.level);
        PacketBuffer buffer = new PacketBuffer("AA:BB:CC:DD:EE:FF", Arrays.asList(scale, battery));

        // The blood pressure measurement is in neither discovered service, so the packet is
        // dropped and the queue stays empty.
        buffer.addPacket(new BasePacket("bp", GattUuids.StandardServices.BloodPressureService.measurement));
        assertTrue(buffer.isQueueEmpty());

        BasePacket level = new BasePacket("battery", GattUuids.StandardServices.BatteryService.level);
        buffer.addPacket(level);
        // The buffer hands back the same packet object, and has set its characteristic to the very
        // instance held inside the battery service.
        assertSame(level, buffer.peekPacket());
        assertSame(battery.getCharacteristic(GattUuids.StandardServices.BatteryService.level), level.getCharacteristic());
    }

    @Test
    public void bufferIsBusyOnlyWhileTheHeadPacketIsStarted() {
        PacketBuffer buffer = new PacketBuffer("AA:BB:CC:DD:EE:FF", Arrays.asList(service(
                GattUuids.StandardServices.WeightScaleService.service, GattUuids.StandardServices.WeightScaleService.measurement)));
        buffer.addPacket(new BasePacket("weight", GattUuids.StandardServices.WeightScaleService.measurement));
        // A packet that is only queued does not make the buffer busy; startCurrentPacket marks the
        // head as in progress.
        assertFalse(buffer.isBusy());

        buffer.startCurrentPacket();
        assertTrue(buffer.isBusy());

        // Removing the started head with pollPacket ends the busy state.
        buffer.pollPacket();
        assertFalse(buffer.isBusy());
    }
}
