/*
 * Checks DataConverter's mapping of device readings to app data. A weighing goes to the single
 * device user whose stored weight lies near it, and that user's stored weight then follows the
 * weighing. A sleep hex string becomes one status per byte. user() saves device users through
 * DeviceDbHelper, so each test uses its own device id to keep its rows apart.
 */
package com.calrovia.component.devicemanager.manager.convert;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.component.device.model.data.LSSleepData;
import com.calrovia.component.device.model.data.LSWeightData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.foundation.ApplicationHolder;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataConverterTest {

    @Before
    public void setUp() {
        // Set before any database call the tests make through DeviceDbHelper.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    private static void user(String deviceId, long userId, double weight) {
        DeviceUser user = new DeviceUser();
        user.setId(deviceId + "-" + userId);
        user.setDeviceId(deviceId);
        user.setUserId(userId);
        user.setWeight(weight);
        // Height 170 feeds the BMI check: 61.2 / 1.7² = 61.2 / 2.89 ≈ 21.2.
        user.setHeight(170);
        user.setSex(1);
        user.setBirthday(new Date(0));
        user.setCreated(new Date());
        DeviceDbHelper.saveDeviceUser(user);
    }

    private static LSWeightData weighing(String deviceId, double weight) {
        LSWeightData data = new LSWeightData();
        data.setDeviceId(deviceId);
        data.setWeight(weight);
        data.setMeasurementTime(1765500000L);
        return data;
    }

    @Test
    public void aWeighingGoesToTheOnlyScaleUserNearItWhoseWeightFollows() {
        user("scale-9", 41L, 60);
        user("scale-9", 42L, 80);

        // 61.2 lies 1.2 from user 41's 60 and 18.8 from user 42's 80, so only user 41 is near.
        WeightData weight = DataConverter.convertWeight(weighing("scale-9", 61.2));

        assertEquals(41L, weight.getUserId());
        assertEquals(21.2, weight.getBmi(), 0.05);
        // The matched user's stored weight is replaced by the new weighing.
        assertEquals(61.2, DeviceDbHelper.getDeviceUsers(41L).get(0).getWeight(), 0.001);
    }

    @Test
    public void aWeighingNearTwoUsersStaysUnassigned() {
        user("scale-10", 51L, 60);
        user("scale-10", 52L, 61);

        // 60.5 lies 0.5 from both 60 and 61, so two users are near and the user id stays 0.
        assertEquals(0L, DataConverter.convertWeight(weighing("scale-10", 60.5)).getUserId());
    }

    @Test
    public void bandSleepLevelsBecomeTheStatusList() {
        user("band-9", 61L, 70);
        LSSleepData sleep = new LSSleepData();
        sleep.setDeviceId("band-9");
        sleep.setTimeOffset(300);
        // Each byte becomes one status: 0a, 00 and ff give 10, 0 and 255, and the count of three
        // becomes the rest count.
        sleep.setHexString("0a00ff");

        SleepingData data = DataConverter.convertSleep(sleep);

        assertEquals(Arrays.asList(10, 0, 255), data.getStatusList());
        assertEquals(3, data.getRestCount());
        // The user comes from the single device user saved for band-9.
        assertEquals(61L, data.getUserId());
    }
}
