package com.calrovia.sdk.ble.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.calrovia.sdk.ble.dispatch.BleEventBus;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GattCallbackManagerTest {

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due, so the 100
     * ms close delays play out without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A link is dropped by several calls (the app's own, then the link's state change), each closing
     * its gatt 100 ms on; a connection made again in between, as the device list's reconnect does
     * after a bind, stays open.
     */
    @Test
    public void aDroppedLinksLateCloseLeavesTheNewConnectionOpen() {
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C1:22:33:44:55:AA");
        GattCallbackManager manager = new GattCallbackManager(RuntimeEnvironment.getApplication());
        try {
            manager.connect(band);
            idle(0);
            manager.disconnect(band.getAddress(), "calling remove");
            // The first drop's close is now due at 100 ms; the second drop, made at 20 ms,
            // schedules its own close for 120 ms.
            idle(20);
            manager.disconnect(band.getAddress(), "state change");
            // The clock stands at 100 ms, so only the first close has run.
            idle(80);
            List<BluetoothGatt> gatts = shadowOf(band).getBluetoothGatts();
            assertTrue(shadowOf(gatts.get(0)).isClosed());

            manager.connect(band);
            // The clock runs on to 200 ms, past the second drop's close at 120 ms; the new gatt
            // must still be open after it.
            idle(100);
            assertEquals(2, gatts.size());
            assertFalse(shadowOf(gatts.get(1)).isClosed());
        } finally {
            // the app's own manager stays the only one that hears the bus in the later tests of this JVM
            BleEventBus.getInstance().unregister(manager);
        }
    }
}
