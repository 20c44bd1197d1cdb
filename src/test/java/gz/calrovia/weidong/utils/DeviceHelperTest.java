/*
 * Fills the device database with devices and device-user links and checks DeviceHelper's bound
 * checks and device count against them. The signed-in user's id is 42.
 */
package gz.calrovia.weidong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calrovia.businesslogic.account.storage.AccountInfoStore;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    /**
     * Saves an account with user id 42, so the device links are judged against that user.
     */
    @Before
    public void signIn() {
        AccountInfo info = new AccountInfo();
        info.setUserId("42");
        info.setAccessToken("token");
        AccountInfoStore.getInstance().saveAccountInfo(info);
    }

    /**
     * Saves the device and one DeviceUser row tying it to userId, with the id deviceId-userId.
     * unbound sets that row's deleted flag. Returns the saved device for the bound checks.
     */
    private static Device link(String deviceId, String mac, long userId, boolean unbound) {
        Device device = new Device();
        device.setId(deviceId);
        device.setMac(mac);
        device.setCreated(new Date());
        DeviceDbHelper.saveDevice(device);
        DeviceUser user = new DeviceUser();
        user.setId(deviceId + "-" + userId);
        user.setDeviceId(deviceId);
        user.setUserId(userId);
        user.setCreated(new Date());
        user.setDeleted(unbound);
        DeviceDbHelper.saveDeviceUser(user);
        return device;
    }

    @Test
    public void aScannedDeviceIsBoundOnlyWhileTheSignedInUsersLinkStands() {
        Context context = RuntimeEnvironment.getApplication();
        // scale-1 has a live link to user 42, scale-2 is linked to user 7, and band-1 is linked to
        // 42 but marked deleted.
        Device mine = link("scale-1", "aabbccddeeff", 42L, false);
        Device others = link("scale-2", "112233445566", 7L, false);
        Device unbound = link("band-1", "665544332211", 42L, true);

        assertTrue(DeviceHelper.isDeviceBound(context, mine));
        // The mac is stored in lower case without colons, yet the upper-case, colon-separated form
        // still finds it as bound.
        assertTrue(DeviceHelper.isDeviceBoundBySn(context, "AA:BB:CC:DD:EE:FF"));
        assertFalse(DeviceHelper.isDeviceBound(context, others));
        assertFalse(DeviceHelper.isDeviceBound(context, unbound));
        // the unbound band still counts in the user's device history
        assertEquals(2, DeviceHelper.getDeviceCount(42L));
    }
}
