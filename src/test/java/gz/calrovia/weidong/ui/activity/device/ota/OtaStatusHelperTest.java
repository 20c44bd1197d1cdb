/*
 * Checks that only one device can be upgraded at a time. A device starts free and gets no
 * upgrade-checker message. Once it is marked as upgrading, a second device is reported busy and
 * gets a message. The upgrading device is static state shared across tests, so it is reset after
 * each test.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaStatusHelperTest {

    /**
     * Runs after each test, pass or fail, so a device left upgrading cannot make a later test see
     * the busy state.
     */
    @After
    public void noUpgrade() {
        OtaStatusHelper.setUpgradingDevice(null);
    }

    @Test
    public void onlyOneDeviceUpgradesAtATime() {
        // Gives the holder the Robolectric application before any status or checker call runs.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        assertEquals(OtaStatusHelper.STATE_FREE, OtaStatusHelper.getStatus("band-1").getState());
        assertNull(UpgradeChecker.checkUpgrade("band-1").getMessage());

        OtaStatusHelper.setUpgradingDevice("band-1");
        assertEquals(OtaStatusHelper.STATE_UPGRADING, OtaStatusHelper.getStatus("band-1").getState());
        UpgradeChecker.UpgradeResult other = UpgradeChecker.checkUpgrade("scale-2");
        assertEquals(OtaStatusHelper.STATE_BUSY, other.getStatusCode());
        assertNotNull(other.getMessage());
    }
}
