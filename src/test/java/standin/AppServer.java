package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.lsreport.manager.LSEventReportManager;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.AccountLoginListener;
import com.calrovia.component.usermanager.manager.SyncResultListener;
import com.calrovia.component.usermanager.manager.UpdateListener;
import com.calrovia.component.usermanager.manager.UserManagerApi;
import com.calrovia.component.usermanager.manager.UserManagerProvider;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.util.PasswordEncryptor;
import com.calrovia.foundation.ApplicationHolder;
import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * For tests: the back-end stand-in on a free port, with the app pointed at it (through the app's
 * own domain override), and a wait for the answers that come back on other threads.
 */
public final class AppServer {
    /** The password of the users that logInNewUser registers (one the app's forms accept). */
    public static final String PASSWORD = "secret12";

    private AppServer() {
    }

    public static BackEndServer start() throws Exception {
        return new BackEndServer(0);
    }

    /** Before each test: the app's holder knows the test's application and sends to the server. */
    public static void pointAppAt(BackEndServer server) {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        ConfigSettings.urlDomain = "http://localhost:" + server.port();
        ConfigSettings.overrideUrlDomain = true;
    }

    public static void restoreApp() {
        ConfigSettings.urlDomain = "";
        ConfigSettings.overrideUrlDomain = false;
    }

    /** A test's server (a JUnit rule): started and the app pointed at it before, restored and stopped after. */
    public static final class Running extends ExternalResource {
        private BackEndServer server;

        @Override
        protected void before() throws Exception {
            CalroviaApplication.sDebugFlag = false; // an upload that a former test left in flight never ends
            Object reports = ReflectionHelpers.getStaticField(LSEventReportManager.class, "mInstance");
            if (reports != null) ReflectionHelpers.setField(reports, "isUploading", false); // so does an event report upload
            ReflectionHelpers.setField(LogicServices.getInstance().getWeightManager(), "isRunCheck", false); // and a weight upload pass
            server = start();
            pointAppAt(server);
        }

        /** The test's screens still open are destroyed, so their observers of the app's managers go with them. */
        @Override
        protected void after() {
            Object app = RuntimeEnvironment.getApplication();
            List<Activity> open = app instanceof CalroviaApplication ? ((CalroviaApplication) app).activityStack : null;
            for (Activity screen : open == null ? List.<Activity>of() : open) {
                try {
                    new Instrumentation().callActivityOnDestroy(screen);
                } catch (RuntimeException e) {
                    // a screen that can't be destroyed outside its lifecycle keeps its observers
                }
            }
            settleApp();
            restoreApp();
            server.stop();
        }

        /**
         * The app's requests still unanswered are dropped, and its threads end what the test started,
         * before the test's application goes: work that runs on past it (a request built once the
         * application's package is gone throws) ends that thread for every later test.
         */
        private static void settleApp() {
            RequestQueue requests = ReflectionHelpers.getField(ProtocolManagerBase.getInstance(), "requestQueue");
            long end = System.currentTimeMillis() + 3000;
            do {
                requests.cancelAll(request -> true);
                Thread.yield();
            } while (!ShadowLooper.getAllLoopers().stream().allMatch(looper -> looper == Looper.getMainLooper()
                    || !looper.getThread().isAlive() || shadowOf(looper).isIdle()) && System.currentTimeMillis() < end);
        }

        public BackEndServer get() {
            return server;
        }
    }

    /**
     * Registers a new account straight at the server (as the register screen's requests do) and
     * logs it in through the app's account manager, so later requests carry its token.
     */
    public static AccountInfo logInNewUser(BackEndServer server) throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        String password = PasswordEncryptor.encrypt(PASSWORD);
        post(server, "SendEmailAuthCode", "{\"email\":\"" + email + "\"}");
        post(server, "RegisterByEmail", "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"authCode\":\"" + server.lastAuthCode(email) + "\"}");
        AtomicReference<AccountInfo> account = new AtomicReference<>();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(email, PASSWORD), new LoginCallback() {
            @Override public void onSuccess(AccountInfo info) { account.set(info); }
            @Override public void onFailure(int code, String msg) { }
        });
        return await(account);
    }

    /**
     * Registers a new account at the server and logs it in as the login screen does (the user
     * manager's login, then its sync of the user from the server), so the app keeps the login name
     * and the user.
     */
    public static AccountInfo logInAsTheApp(BackEndServer server) throws Exception {
        String email = "app" + System.nanoTime() + "@example.com";
        post(server, "SendEmailAuthCode", "{\"email\":\"" + email + "\"}");
        post(server, "RegisterByEmail", "{\"email\":\"" + email + "\",\"password\":\""
                + PasswordEncryptor.encrypt(PASSWORD) + "\",\"authCode\":\"" + server.lastAuthCode(email) + "\"}");
        UserManagerApi users = LogicServices.getInstance().getUserManager();
        AtomicReference<AccountInfo> account = new AtomicReference<>();
        users.loginWithLoginName(email, PASSWORD, new AccountLoginListener() {
            @Override public void onAccount(AccountInfo info) { account.set(info); }
            @Override public void onFailure(int code, String msg) { }
        });
        await(account);
        AtomicReference<Boolean> synced = new AtomicReference<>();
        users.syncFromServer(new SyncResultListener() {
            @Override public void onResult(boolean first) { synced.set(true); }
            @Override public void onFailure(int code, String msg) { synced.set(false); }
        });
        assertTrue("user not synced", await(synced));
        return account.get();
    }

    /** A new user logged in, with the profile the devices compute from (the app asks for it after sign-up). */
    public static long logInWithProfile(BackEndServer server) throws Exception {
        long userId = Long.parseLong(logInNewUser(server).getUserId());
        giveProfile(userId);
        return userId;
    }

    /** Gives the logged-in user the profile the devices compute from. */
    public static void giveProfile(long userId) throws Exception {
        User profile = new User();
        profile.setId(userId);
        profile.setName("Ann");
        profile.setSex(2);
        profile.setHeight(165);
        profile.setBirthday(new Date(631152000000L));
        AtomicReference<String> updated = new AtomicReference<>();
        new UserManagerProvider().getUserManager().updateUser(profile, new UpdateListener() {
            @Override public void onSuccess() { updated.set("ok"); }
            @Override public void onFailure(int code, String desc) { updated.set(desc); }
        });
        assertEquals("ok", await(updated));
    }

    /** Sends a request as the account's session (as another phone of the same user would). */
    public static void postAs(BackEndServer server, AccountInfo account, String name, String body) throws Exception {
        post(server, name, body, "accessToken2=" + account.getAccessToken());
    }

    private static void post(BackEndServer server, String name, String body) throws Exception {
        post(server, name, body, null);
    }

    private static void post(BackEndServer server, String name, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        c.getResponseCode();
        c.getInputStream().close();
    }

    /** Runs the main looper until a callback filled the result. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        return await(result::get);
    }

    /** Runs the main looper until the supplier gives a value (answers come back on other threads). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        AtomicReference<T> got = new AtomicReference<>();
        until(() -> {
            if (got.get() == null) {
                got.set(value.get());
            }
            return got.get() != null;
        });
        return got.get();
    }

    /** The screen that the given screen (or the application) starts next, waited for. */
    public static Intent nextStarted(ContextWrapper from) throws InterruptedException {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** What is printed to the error stream (the stack traces of faults the app catches) while the steps run. */
    public static String printedWhile(Steps steps) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(printed, true));
        try {
            steps.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

    /** Runs the main looper until the condition holds (answers come back on other threads), 15 s at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    /** Whether the second view is laid out right of the first, on its line (a value and its unit, a label and its value). */
    public static boolean beside(View first, View second) {
        int[] a = at(first);
        int[] b = at(second);
        return second.getVisibility() == View.VISIBLE && second.getWidth() > 0 && b[0] >= a[0] + first.getWidth()
                && b[1] < a[1] + first.getHeight() && a[1] < b[1] + second.getHeight();
    }

    /** Where the view lies in the tree it is laid out in, attached to a window or not. */
    public static int[] at(View view) {
        int[] at = {view.getLeft(), view.getTop()};
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            at[0] += ((View) p).getLeft() - ((View) p).getScrollX();
            at[1] += ((View) p).getTop() - ((View) p).getScrollY();
        }
        return at;
    }

    /**
     * Clicks the screen's row and returns the wheel picker it opens (its window's views), after
     * checking that each given wheel is laid out in sight, wide enough to show a whole number.
     */
    public static View wheelPicker(FragmentActivity screen, int row, int... wheels) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowPickViewDialog shown = null;
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShowPickViewDialog) shown = (ShowPickViewDialog) f;
        }
        View picker = shown.getDialog().getWindow().getDecorView();
        for (int wheel : wheels) {
            View shownWheel = picker.findViewById(wheel);
            assertTrue("wheel out of sight", shownWheel.getGlobalVisibleRect(new Rect()));
            assertTrue("wheel too narrow for a whole number", shownWheel.getWidth() >= 64 * shownWheel.getResources().getDisplayMetrics().density);
        }
        return picker;
    }

    /** Asserts that the view stands right of the label of that text in its row (the view's parent), on its line. */
    public static void besideLabel(View view, String label) {
        View shown = withText((View) view.getParent(), label);
        assertTrue("no label " + label + " in the row", shown != null);
        assertTrue(label + " not beside its value", beside(shown, view));
    }

    /** The view that shows the text, in the view or below it (rows without an id are found by their words). */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the text stands out (contrast 3:1 or more) from the first solid background behind it,
     * looked for from the view behind it (the text itself, or the list a detached row goes into) up.
     */
    public static boolean readable(TextView text, View behind) {
        int back = Color.WHITE;
        for (View v = behind; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable d = v.getBackground() == null ? null : v.getBackground().getCurrent();
            if (d instanceof ColorDrawable && Color.alpha(((ColorDrawable) d).getColor()) == 255) {
                back = ((ColorDrawable) d).getColor();
                break;
            }
            if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null) {
                back = ((GradientDrawable) d).getColor().getDefaultColor();
                break;
            }
        }
        return ColorUtils.calculateContrast(text.getCurrentTextColor(), ColorUtils.setAlphaComponent(back, 255)) >= 3;
    }

    /**
     * The back camera of the open scan screen sees a frame as the camera gives it, landscape at its
     * preview size (640x480 on a 720x1280 screen): the QR code of the text 240 px wide centred at
     * (x, y) of the frame, on white.
     */
    public static void cameraSees(DeviceScanActivity scan, String text, int x, int y) throws Exception {
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int width = CameraManager.get().getCameraResolution().x;
        byte[] frame = new byte[width * CameraManager.get().getCameraResolution().y * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int row = 0; row < 240; row++) {
            for (int column = 0; column < 240; column++) {
                if (code.get(column, row)) {
                    frame[(y - 120 + row) * width + x - 120 + column] = 0;
                }
            }
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
