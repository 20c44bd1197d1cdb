package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.component.usermanager.manager.UserManagerProvider;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import standin.AppServer;
import standin.StandInBand;

/** The band page of a bound, connected band and the settings screens it opens (jobs 48-56). */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsJobsTest {
    @Rule public final AppServer.Running SERVER = new AppServer.Running();
    private static int bands;
    private Device device;

    /** Runs the main looper and its clock until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    /** A new user binds a Mambo 3 band found nearby (typing the code it shows) and it connects. */
    @Before
    public void bindABand() throws Exception {
        long userId = Long.parseLong(AppServer.logInNewUser(SERVER.get()).getUserId());
        User profile = new User();
        profile.setId(userId);
        profile.setSex(1);
        profile.setHeight(175);
        profile.setBirthday(new Date(315532800000L));
        AtomicReference<String> updated = new AtomicReference<>();
        new UserManagerProvider().getUserManager().updateUser(profile, new UpdateListener() {
            @Override public void onSuccess() { updated.set("ok"); }
            @Override public void onFailure(int code, String desc) { updated.set(desc); }
        });
        until(() -> updated.get() != null);
        String mac = String.format("C2:22:33:44:55:%02X", ++bands);
        StandInBand band = new StandInBand(mac, "LS band 3", "LS428-F");
        SERVER.get().knowDevice(mac.replace(":", ""), mac, "LS428-F", "0428" + mac.replace(":", ""), "T2.0");
        band.advertise();
        AtomicReference<LSEDeviceInfo> found = new AtomicReference<>();
        DeviceManager.getInstance().searchDevice(new LSESearchDeviceType[]{LSESearchDeviceType.Mambo3}, (info, rssi) -> found.set(info));
        until(() -> found.get() != null && mac.equals(found.get().getMacAddress()));
        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceManager.getInstance().bindDevice(userId, found.get(), new DeviceUserCallback() {
            @Override public void onSuccess(Device d, List<DeviceUser> users) { bound.set(d); }
            @Override public void onPairRespond(LSEPairRespondData data) { DeviceManager.getInstance().pairRandom(data, band.randomCode(), null); }
            @Override public void onFailure(int code, String msg) { bound.set(code + " " + msg); }
        });
        until(() -> bound.get() != null);
        device = (Device) bound.get();
        until(() -> DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS);
    }

    /** The band page as the Mine tab opens it. */
    private DeviceMamboActivity openBandPage() {
        Intent intent = new Intent().putExtra("DEVICE_ID", device.getId()).putExtra("DEVICE_SALES_MODEL", device.getModel())
                .putExtra("DEVICE_SOFE_VERSION", device.getSoftwareVersion());
        return Robolectric.buildActivity(DeviceMamboActivity.class, intent).setup().get();
    }

    /** Clicks the band page's setting row of a title and opens the screen it starts. */
    private <T extends Activity> T openSetting(DeviceMamboActivity page, int title, Class<T> screen) {
        ListView list = page.findViewById(R.id.deviceObviousListView);
        String wanted = page.getString(title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (wanted.equals(((android.widget.TextView) row.findViewById(R.id.deviceObviousTitle)).getText().toString())) {
                row.performClick();
                Intent next = shadowOf(page).getNextStartedActivity();
                assertEquals(screen.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    @Test
    public void bandPageListsTheBandsSettings() throws Exception {
        DeviceMamboActivity page = openBandPage();
        DeviceAlarmActivity alarms = openSetting(page, R.string.me_lfiesense_band_setting_alarms, DeviceAlarmActivity.class);
        assertTrue(!alarms.isFinishing());
    }
}
