package gz.calrovia.weidong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.calrovia.businesslogic.account.storage.AccountInfoStore;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilsTest {

    @Before
    public void signIn() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        AccountInfo info = new AccountInfo();
        info.setUserId("42");
        info.setAccessToken("token");
        AccountInfoStore.getInstance().saveAccountInfo(info);
    }

    @Test
    public void targetsAreKeptPerUserAsTheHomeScreenReadsThem() {
        // the server's target reaches the signed-in user; the home screen reads "TARGET_STEP" + id
        PreferenceUtils.saveTargetStep(RuntimeEnvironment.getApplication(), 8000.0);
        assertEquals("8000", PreferenceUtils.getPrefString("TARGET_STEP42", "0"));
        assertEquals(8000, (int) PreferenceUtils.getTargetStep(42L));
        // another user has none
        assertEquals(0, (int) PreferenceUtils.getTargetStep("7"));
        PreferenceUtils.setWeightTarget("42", 61.5);
        assertEquals(61.5, PreferenceUtils.getTargetWeight(42L), 0.001);
    }

    @Test
    public void theGuideShowsUntilItsLastPageAndDbUpgradeResetsSyncPositions() {
        assertTrue(PreferenceUtils.isFirstLaunch(RuntimeEnvironment.getApplication()));
        PreferenceUtils.setGuideShown(true);
        assertFalse(PreferenceUtils.isFirstLaunch(RuntimeEnvironment.getApplication()));

        PreferenceUtils.setHistoryTs(1500000000L);
        PreferenceUtils.setChannel("store");
        PreferenceUtils.onDbUpgrade(RuntimeEnvironment.getApplication(), 3);
        assertEquals(0, PreferenceUtils.getHistoryTs());
        assertEquals("store", PreferenceUtils.getChannel());
    }
}
