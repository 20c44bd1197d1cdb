/*
 * Exercises the device database through DeviceDbHelper and the weight store under Robolectric. The
 * database outlives each test, so the tests use user and device ids that no other test uses.
 * ApplicationHolder must hold the application before any helper call.
 */
package com.calrovia.component.devicemanager.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.data.weight.store.WeightDataDbStore;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.foundation.ApplicationHolder;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDbHelperTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a device and one user bound to it, linked by deviceId with the user id
     * "deviceId-userId"; created also serves as the binding time that orders the user's devices.
     */
    private static void bind(String deviceId, String productTypeCode, long userId, double weight, long created) {
        Device device = new Device();
        device.setId(deviceId);
        device.setProductTypeCode(productTypeCode);
        device.setModel("LS202-B");
        device.setCommunicationType(Device.COMMUNICATION_BLUETOOTH);
        device.setCreated(new Date(created));
        DeviceDbHelper.saveDevice(device);
        DeviceUser user = new DeviceUser();
        user.setId(deviceId + "-" + userId);
        user.setDeviceId(deviceId);
        user.setUserId(userId);
        user.setWeight(weight);
        user.setHeight(170);
        user.setCreated(new Date(created));
        user.setUpdated(created);
        DeviceDbHelper.saveDeviceUser(user);
    }

    @Test
    public void aUsersDevicesComeNewestBindingFirst() {
        // user 71 is no other test's: the device database outlives a test, and other tests bind to user 7
        bind("scale-1", "01", 71L, 60, 1000L);
        // The band's created time of 2000 is later than the scale's 1000, so the band must come
        // first in getDevices.
        bind("band-1", "04", 71L, 60, 2000L);

        List<Device> devices = DeviceDbHelper.getDevices(71L);

        assertEquals(2, devices.size());
        assertEquals("band-1", devices.get(0).getId());
        // The two-argument form filters by product type code, and only the scale was saved with
        // "01".
        assertEquals("scale-1", DeviceDbHelper.getDevices(71L, "01").get(0).getId());
        // A user with no bound device gets null, not an empty list.
        assertNull(DeviceDbHelper.getDevices(72L));
    }

    @Test
    public void aPendingWeightIsKeptUntilMarkedTreated() {
        WeightDataDbStore store = new WeightDataDbStore(DeviceDbHelper.getDaoSession().getWeightDbDataDao());
        WeightData data = new WeightData();
        data.setDeviceId("scale-3");
        data.setUserId(31L);
        data.setUserNo(2);
        data.setWeight(72.5);
        data.setMeasurementTime(1765500000L);

        // A saved weight counts as untreated; the size check of 1 covers every untreated row the
        // store returns.
        store.save(data);
        List<WeightData> pending = store.getUntreatedData();

        assertEquals(1, pending.size());
        assertEquals(72.5, pending.get(0).getWeight(), 0.001);
        assertEquals("scale-3", pending.get(0).getDeviceId());
        assertEquals(31L, pending.get(0).getUserId());
        assertEquals(2, pending.get(0).getUserNo());
        // markTreated takes the database id read back from the pending row, not the device or user
        // id.
        store.markTreated(pending.get(0).getDbId());
        assertEquals(0, store.countUntreated());
    }
}
