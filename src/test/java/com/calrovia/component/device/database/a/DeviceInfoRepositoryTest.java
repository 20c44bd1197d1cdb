package com.calrovia.component.device.database.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.calrovia.component.device.database.entity.DeviceInfo2;
import com.calrovia.sdk.ble.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoRepositoryTest {

    @Test
    public void savedDeviceIsReplacedByIdAndLoads() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DeviceInfo2 scale = new DeviceInfo2();
        scale.setDeviceId("dev-1");
        scale.setMacAddress("AA:BB:CC:DD:EE:FF");
        scale.setSoftwareVersion("1.0");
        DeviceInfoRepository.getInstance().save(scale);
        scale.setSoftwareVersion("1.1");
        DeviceInfoRepository.getInstance().save(scale);

        DeviceInfo2 read = DeviceInfoRepository.getInstance().load("dev-1");
        assertEquals("AA:BB:CC:DD:EE:FF", read.getMacAddress());
        assertEquals("1.1", read.getSoftwareVersion());
        assertSame(DeviceInfoRepository.getInstance(), DeviceInfoRepository.getInstance());
        assertNull(DeviceInfoRepository.getInstance().load("dev-2"));
    }
}
