package com.calrovia.component.devicemanager.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import standin.AppServer;
import standin.StandInBand;

/**
 * Firmware an operator published reaches a paired band through the upgrade screens and the app's
 * own OTA code; the band then runs the new version. A JVM of its own: after the upgrade the app's BLE stack
 * reconnects the band.
 */
@RunWith(RobolectricTestRunner.class)
public class BandFirmwareFlowTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /** The screen the given one started, set up. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        Intent intent = DeviceFlowTest.await(() -> started[0] != null ? started[0] : (started[0] = shadowOf(from).getNextStartedActivity()));
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void firmwareAnOperatorPublishedIsSentToTheBand() throws Exception {
        long userId = AppServer.logInWithProfile(server.get());
        StandInBand band = new StandInBand("C1:22:33:44:55:99", "LS band 3", "LS428-B");
        server.get().knowDevice("C12233445599", "C1:22:33:44:55:99", "LS428-B", "sn", "0428C1223344",
                "softwareVersion", "T2.0", "hardwareVersion", "H1.0");
        band.advertise();
        String deviceId = DeviceFlowTest.searchAndBind(server.get(), userId, "C1:22:33:44:55:99", LSESearchDeviceType.Mambo3,
                code -> DeviceManager.getInstance().pairRandom(code, band.randomCode(), null));
        // the app takes the bound band for normal use (3 s after the bind); only a band it has taken hands its
        // version to the app when it comes back after the upgrade
        DeviceFlowTest.await(() -> com.calrovia.component.device.connection.DeviceRegistry.getDevice(deviceId));
        byte[] firmware = new byte[5000];
        new Random(7).nextBytes(firmware);
        server.get().publishFirmware("LS428-B", "T2.1", "428b1h100t000021a01d001_0f1e2d3c.lsf", firmware);

        // the user taps upgrade on the band's page, then continue on the new version's info
        ActivityController<DeviceMamboActivity> shown = Robolectric.buildActivity(DeviceMamboActivity.class,
                new Intent().putExtra("DEVICE_ID", deviceId)).setup();
        DeviceMamboActivity page = shown.get();
        // with the update pending the firmware row shows its badge instead of the version; the page still shows both versions
        android.view.View badge = page.findViewById(R.id.deviceUpgradeNew);
        DeviceFlowTest.await(() -> badge.isShown() ? "" : null);
        // the user leaves the app and comes back: the page shows the badge from the firmware info it kept
        shown.pause().resume();
        assertTrue(badge.isShown());
        TextView versions = page.findViewById(R.id.deviceVersion);
        assertTrue(versions.isShown() && AppServer.readable(versions, versions));
        assertTrue(versions.getText().toString().matches("(?s).*H1\\.0\n.*T2\\.0"));
        page.findViewById(R.id.deviceUpgrade).performClick();
        ShowDeviceUpdateInfoActivity info = next(page, ShowDeviceUpdateInfoActivity.class).get();
        AppServer.withText(info.getWindow().getDecorView(), info.getString(R.string.ota_continue_update)).performClick();
        ActivityController<StartUpdateActivity> updating = next(info, StartUpdateActivity.class);
        StartUpdateActivity update = updating.get();

        assertArrayEquals(firmware, DeviceFlowTest.await(band::firmware));
        android.view.View finish = DeviceFlowTest.<android.view.View>await(() -> update.findViewById(R.id.vus_finish_btn));
        // done: the result alone, without the loading sign or the keep-close hint
        assertNotNull(AppServer.withText(update.getWindow().getDecorView(), update.getString(R.string.ota_device_success)));
        assertFalse(update.findViewById(R.id.au_loading_iv).isShown());
        assertFalse(update.findViewById(R.id.au_subtitle_tv).isShown());
        finish.performClick();
        assertEquals("100%", ((TextView) update.findViewById(R.id.au_progress_tv)).getText().toString());
        assertTrue(update.isFinishing());
        updating.pause().stop().destroy();

        // the band runs the new version, which its page shows as up to date once the band has reconnected (which may
        // take the connector's 60 s timeout and its retry)
        DeviceFlowTest.await(() -> "T2.1".equals(DeviceManager.getInstance().getDevice(deviceId).getSoftwareVersion()) ? "" : null, 120);
        page = Robolectric.buildActivity(DeviceMamboActivity.class, new Intent().putExtra("DEVICE_ID", deviceId)).setup().get();
        TextView version = page.findViewById(R.id.adm_deviceVersion_tv);
        DeviceFlowTest.await(() -> version.isShown() ? "" : null);
        assertEquals("T2.1", version.getText().toString());
        page.findViewById(R.id.deviceUpgrade).performClick();
        DeviceFlowTest.await(ShadowToast::getLatestToast);
        assertNotNull(AppServer.withText(ShadowToast.getLatestToast().getView(), page.getString(R.string.ota_device_latest)));
    }

    @Test
    public void aFirmwareCheckTheServerRefusesReachesTheListener() throws Exception {
        AppServer.logInWithProfile(server.get());
        Device device = new Device();
        device.setId("not-on-server");
        device.setModel("LS428-B");
        DeviceDbHelper.saveDevice(device);
        AtomicReference<String> result = new AtomicReference<>();
        DeviceManager.getInstance().checkFirmwareUpdate(device.getId(), new FirmwareUpdateCallback() {
            @Override public void onSuccess(FirmwareInfo firmwareInfo) { result.set("found"); }
            @Override public void onFailed(int errorCode, String msg) { result.set(errorCode + " " + msg); }
        });
        assertEquals("404 no such device", AppServer.await(result));
    }
}
