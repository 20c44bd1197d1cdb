/*
 * Drives the doctor screens and the band web page against a local AppServer that the rule starts.
 * Each test logs in through AppServer, builds activities with Robolectric, and waits for server
 * results. Some tests pump the main looper in a loop; others use AppServer.until or
 * AppServer.await. Screens that start other screens are followed by building the next activity
 * from the intent the shadow recorded. The find helper digs a WebView out of a window's view tree,
 * so tests can read the URL it loaded or reach its chrome client.
 */
package gz.calrovia.weidong.ui.activity.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.patient.mamager.PatientInfoCallback;
import gz.calrovia.weidong.logic.patient.module.PatientInfo;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodJobsTest;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.doctor.web.DoctorWebViewActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.main.MainTabsTest;
import gz.calrovia.weidong.ui.activity.mine.BraceletWebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.MyDoctorActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.AppServer;

/** The doctor jobs (a doctor's code scanned and linked, my doctor, the doctor service page, what a doctor sees of the patient) and the band web page. */
@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule instance;
     * server.get() is passed to the log-in helpers and used to publish and link doctors.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /**
     * The local flag claims a linked doctor while the fresh account has none at the server, so the
     * screen is expected to close and clear the flag.
     */
    @Test
    public void myDoctorClosesWhenNoDoctorIsLinked() throws Exception {
        AppServer.logInAsTheApp(server.get());
        PreferenceUtils.setHasDoctor(true);
        MyDoctorActivity screen = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        // Each round runs what is queued on the main looper, then sleeps 10 ms so work off that
        // thread can progress; 300 rounds cap the wait at roughly 3 s, and the loop ends early
        // once the screen is finishing.
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceUtils.hasDoctor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDoctorsCodeOpensTheirPageAndTheLinkedDoctorShowsOnMineWithTheSugarCard() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        Map<String, Object> doctor = new HashMap<>();
        doctor.put("id", "lee");
        doctor.put("name", "Dr. Lee");
        doctor.put("hospitalName", "City Hospital");
        doctor.put("qrcode", "doctor-lee");
        server.get().publishDoctor(doctor);
        // Every media file the scanner prepares, such as its beep, reports a 200 ms duration, so
        // playback setup does not fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Without the camera grant the scanner would ask for the permission instead of reading
        // codes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ivHomeScan).performClick();
        // The scanner is built from the intent that the scan tap on home started.
        DeviceScanActivity scanner = Robolectric.buildActivity(DeviceScanActivity.class, AppServer.nextStarted(home)).setup().get();
        // Feeds the scanner a 320 by 240 camera frame holding the doctor's code "doctor-lee"
        // published above.
        AppServer.cameraSees(scanner, "doctor-lee", 320, 240);
        AppServer.until(scanner::isFinishing);
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DoctorWebViewActivity.class.getName(), page.getComponent().getClassName());
        DoctorWebViewActivity web = Robolectric.buildActivity(DoctorWebViewActivity.class, page).setup().get();
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The page URL must carry the scanned code and end with the logged-in user's id; the URL
        // itself is the failure message.
        assertTrue(url, url.contains("code=doctor-lee") && url.endsWith("userId=" + userId));

        server.get().linkDoctor(userId, "doctor-lee"); // the user agreed on the doctor's page
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home list must contain a row reading "Blood sugar" before the test moves on to the
        // mine tab.
        BloodJobsTest.rowWithText((ListView) main.get().findViewById(R.id.mainListView), "Blood sugar");
        // Slot 3 is the mine tab's page in the main screen's fragment array.
        MainTabsTest.open(main.get(), R.id.tv_mine, 3);
        // The doctor entry becomes visible only after the linked doctor is known, so the test
        // waits for it before tapping.
        AppServer.until(() -> main.get().findViewById(R.id.fm_doctor).getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.fm_doctor).performClick();
        MyDoctorActivity mine = Robolectric.buildActivity(MyDoctorActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertEquals("My doctor", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        main.pause().stop().destroy(); // its pages stop listening to the app's managers
    }

    @Test
    public void doctorPageIsOpenedForTheLoggedInUser() throws Exception {
        String userId = AppServer.logInAsTheApp(server.get()).getUserId();
        DoctorWebViewActivity page = Robolectric.buildActivity(DoctorWebViewActivity.class,
                DoctorWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "Doctor", "http://localhost/doctor?userId=1")).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://localhost/doctor?userId=" + userId, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Calls the page's chrome client directly as a script confirm would, taps the positive button
     * of the dialog it shows, and checks that the JsResult carried true back to the page.
     */
    @Test
    public void aConfirmOnTheDoctorPageTakesTheUsersAnswer() throws Exception {
        AppServer.logInAsTheApp(server.get());
        DoctorWebViewActivity page = Robolectric.buildActivity(DoctorWebViewActivity.class,
                DoctorWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "Doctor", "http://localhost/doctor?userId=1")).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        AtomicReference<Boolean> answer = new AtomicReference<>();
        // The receiver stores the result the page would get, so the answer can be checked after
        // the dialog button is clicked.
        JsResult confirm = new JsResult(result -> answer.set(result.getResult()));
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://localhost/doctor", "Link Dr. Lee?", confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(shadowOf(confirm).wasCancelled()); // a page takes only the first answer
        assertEquals(Boolean.TRUE, answer.get());
    }

    @Test
    public void patientInfoCarriesTheLatestBloodPressure() throws Exception {
        // The record is posted straight to the server's AddBpRecord endpoint, signed with the new
        // account's access token in the accessToken2 cookie.
        AccountInfo account = AppServer.logInNewUser(server.get());
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.get().port() + "/api/AddBpRecord").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "accessToken2=" + account.getAccessToken());
        c.getOutputStream().write("{\"id\":\"bp1\",\"systolicPressure\":128,\"diastolicPressure\":84,\"measurementDate\":\"2026-12-12 08:00:00\"}"
                .getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; the input stream is then closed to release
        // the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();

        AtomicReference<Object> result = new AtomicReference<>();
        // A failure stores a "code message" string instead of a PatientInfo, so the cast after
        // await throws and the test fails.
        LogicServices.getInstance().getPatientManager().getPatientInfoByUserId(Long.parseLong(account.getUserId()), new PatientInfoCallback() {
            @Override public void onPatientInfoReceived(PatientInfo info) { result.set(info); }
            @Override public void onPatientInfoFailed(int code, String msg) { result.set(code + " " + msg); }
        });
        PatientInfo info = (PatientInfo) AppServer.await(result);
        // 128 and 84 are the systolic and diastolic values posted above.
        assertEquals(128, info.getBloodpressureDto().getSp());
        assertEquals(84, info.getBloodpressureDto().getDp());
    }

    /**
     * The page is given a device id that no band has, so back is expected to just close it without
     * opening another screen.
     */
    @Test
    public void bandPageClosesOnBackWhenTheUserHasNoBand() throws Exception {
        AppServer.logInAsTheApp(server.get());
        // setClass redirects WebViewActivity's intent to the band subclass while keeping the title
        // and URL extras newIntent put in.
        BraceletWebViewActivity page = Robolectric.buildActivity(BraceletWebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "Band", "http://localhost/band")
                        .setClass(RuntimeEnvironment.getApplication(), BraceletWebViewActivity.class)
                        .putExtra("deviceId", "nosuchband")).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it has the type, otherwise the
     * first match among its children in child order, searching each subtree fully before the next
     * child, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
