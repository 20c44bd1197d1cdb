/*
 * Drives a scale and a band, simulated by StandInScale and StandInBand, through DeviceManager's
 * search, bind and data paths under Robolectric, against the server that the AppServer.Running
 * rule provides to each test. searchAndBind is the shared path: it scans for one device type,
 * checks the first device reported has the expected MAC, binds it, answers any pairing prompt
 * through the caller's codeEntry, and confirms the server recorded the binding. await drives the
 * main looper's clock so the asynchronous callbacks and database writes can land. The scale test
 * follows its weighings into the weight table, the weight page, a server sync and the device page.
 * The band test pairs by code and follows its steps, sleep and heart rates, which
 * receivedHeartRates observes by wrapping the app's own data receiver.
 */
package com.calrovia.component.devicemanager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.callback.DataReceiver;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.SyncDeviceInfoCallback;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;

import standin.AppServer;
import standin.BackEndServer;
import standin.StandInBand;
import standin.StandInScale;

/** Stand-in devices found, bound and measuring through the app's device manager. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFlowTest {
    /**
     * Each test reaches the server only through server.get(), so the rule must have run before the
     * test body starts.
     */
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /** Runs the main looper and its clock until the answer is there. */
    public static <T> T await(Supplier<T> answer) throws InterruptedException {
        // The default budget is sixty seconds of looper time, which is 3000 steps of 20 ms.
        return await(answer, 60);
    }

    /** The same, for at most the given seconds of the phone's clock. */
    public static <T> T await(Supplier<T> answer, int seconds) throws InterruptedException {
        // seconds * 50 steps of 20 ms equal the given seconds of looper time; for example, 60
        // gives 3000 steps. The loop stops as soon as the supplier returns non-null, and the
        // supplier is called again below, so its answer must stay non-null once it has appeared.
        for (int i = 0; i < seconds * 50 && answer.get() == null; i++) {
            // Advancing the looper clock fires posted and delayed messages whose time has come, so
            // timeouts and retries scheduled on the main thread run without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The short real sleep lets work on other threads, such as network and database calls,
            // move on between looper steps.
            Thread.sleep(2);
        }
        // Fails once the budget runs out. The message carries no detail, so a caller that wants
        // the cause passes an answer holding the error text, as the bind does with bound.
        assertTrue("nothing came", answer.get() != null);
        return answer.get();
    }

    /** Searches as the device screens do and binds the device found; the bound device's id. */
    public static String searchAndBind(BackEndServer server, long userId, String mac, LSESearchDeviceType type, Function<LSEPairRespondData, Object> codeEntry)
            throws InterruptedException {
        // Keeps whichever device the scan callback reported last; a later report replaces an
        // earlier one.
        AtomicReference<LSEDeviceInfo> found = new AtomicReference<>();
        DeviceManager.getInstance().searchDevice(new LSESearchDeviceType[]{type}, (info, rssi) -> found.set(info));
        // Returns on the first report and then requires its MAC to match, so a different device
        // reported first makes the test fail.
        assertEquals(mac, await(found::get).getMacAddress());

        // Holds either the bound Device or a "code msg" string. One await then covers both
        // outcomes, and the assertion below prints the server's error when binding fails.
        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceManager.getInstance().bindDevice(userId, found.get(), new DeviceUserCallback() {
            @Override public void onSuccess(Device device, List<DeviceUser> users) { bound.set(device); }
            // Runs when the device asks for a pairing code; the value codeEntry returns is ignored
            // here.
            @Override public void onPairRespond(LSEPairRespondData respondData) { codeEntry.apply(respondData); }
            @Override public void onFailure(int code, String msg) { bound.set(code + " " + msg); }
        });
        assertTrue(String.valueOf(await(bound::get)), bound.get() instanceof Device);
        String deviceId = ((Device) bound.get()).getId();
        // Also checks the binding on the server side, so a local success alone does not pass.
        assertEquals(Long.valueOf(userId), server.boundTo(deviceId));
        return deviceId;
    }

    @Test
    public void foundScaleIsBoundItsPageOpensAndItsWeightWithImpedanceHasBodyComposition() throws Exception {
        // Logs in a user with a profile and returns that user's id, which the later lookups use.
        long userId = AppServer.logInWithProfile(server.get());
        // the user last weighed 72 kg (typed in): the bound scale's weights near it are the user's
        AppServer.postAs(server.get(), LSAccountManager.getInstance().getAccountInfo(), "SubmitWeight",
                "{\"recordList\":[{\"id\":\"w1\",\"weight\":72,\"measurementDate\":\"2026-12-01 08:00:00\"}]}");
        // registeredId() is compared with the bound id below, so the id DeviceManager binds must
        // be the one the scale was registered under.
        StandInScale scale = new StandInScale("C1:22:33:44:55:66", "LS212-B");
        scale.advertise();

        // The scale is not expected to ask for a code, so the code-entry function does nothing.
        String deviceId = searchAndBind(server.get(), userId, "C1:22:33:44:55:66", LSESearchDeviceType.InterConnection, code -> null);
        assertEquals(scale.registeredId(), deviceId);

        // Waits until the bound device user carries a weight above zero before measuring, so the
        // weighing can be matched against that stored weight.
        await(() -> DeviceManager.getInstance().getDeviceUser(deviceId, userId).getWeight() > 0 ? "" : null);
        // The third argument is read back as getResistance50k() below, so 520 is the impedance
        // that makes body composition computable.
        scale.measure(72.5, System.currentTimeMillis() / 1000, 520);
        // Requires a device id on the latest record, so the typed-in 72 kg record, which has none,
        // does not end the wait.
        WeightRecord latest = await(() -> {
            WeightRecord record = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId);
            return record != null && record.getDeviceId() != null ? record : null;
        });
        assertEquals(72.5, latest.getWeight(), 0.01);
        assertEquals(deviceId, latest.getDeviceId());
        assertEquals(520, latest.getResistance50k(), 0.01);
        // Only a plausible range is checked, because the exact body-fat value depends on the
        // composition formula.
        assertTrue(String.valueOf(latest.getPbf()), latest.getPbf() > 5 && latest.getPbf() < 50);
        // the weight's page shows its body fat
        WeightDetailsActivity details = Robolectric.buildActivity(WeightDetailsActivity.class,
                new Intent().putExtra("WEIGHT_RECORD_ID", latest.getId())).setup().get();
        // The page text must equal what the same formatting call produces for the stored value.
        assertEquals(StringUtils.formatDecimal(1, latest.getPbf()),
                ((TextView) details.findViewById(R.id.tv_weight_fat)).getText().toString());

        // the app's sync of the user's devices (at start and on Home's pull) keeps the scale active: its next weighing comes too
        AtomicReference<Object> synced = new AtomicReference<>();
        // synced receives either true or the failure message, so the assertion shows the message
        // when the sync fails.
        DeviceManager.getInstance().syncFromServer(new SyncDeviceInfoCallback() {
            @Override public void onSuccess() { synced.set(true); }
            @Override public void onFail(int code, String msg) { synced.set(msg); }
        });
        assertEquals(true, await(synced::get));
        // Sixty seconds after the first weighing, so the second weighing has a distinct, later
        // time.
        scale.measure(71.8, System.currentTimeMillis() / 1000 + 60, 520);
        await(() -> {
            WeightRecord record = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(userId);
            return record != null && Math.abs(record.getWeight() - 71.8) < 0.01 ? record : null;
        });
        // Then waits until the server holds exactly two weight records carrying this device id;
        // the typed-in record has no device id and is not counted.
        await(() -> server.get().records(String.valueOf(userId), "weight").stream().filter(w -> deviceId.equals(w.get("deviceId"))).count() == 2 ? "" : null);

        // the server learnt the serial number the scale reported: its page shows it
        DeviceMelodyActivity page = Robolectric.buildActivity(DeviceMelodyActivity.class,
                new Intent().putExtra("DEVICE_ID", deviceId)).setup().get();
        // The regex adds a space after every four characters except at the end; for example,
        // "ABCD1234EF" becomes "ABCD 1234 EF".
        assertEquals(scale.sn().replaceAll("(.{4})(?!$)", "$1 "),
                ((TextView) page.findViewById(R.id.adm_deviceSn_tv)).getText().toString());
    }

    @Test
    public void bandPairedByItsCodeSyncsItsStepsSleepAndHeartRates() throws Exception {
        long userId = AppServer.logInWithProfile(server.get());
        StandInBand band = new StandInBand("C1:22:33:44:55:77", "LS band 3", "LS428-B");
        // The server learns this band's MAC (with and without colons) and model, so that binding
        // can find it.
        server.get().knowDevice("C12233445577", "C1:22:33:44:55:77", "LS428-B");
        // Current time in seconds, rounded down to the hour; for example, 7322 gives 7322 / 3600 =
        // 2, then 2 * 3600 = 7200. Steps sit one hour before it, sleep eight hours before and
        // heart rates half an hour before.
        int hour = (int) (System.currentTimeMillis() / 1000 / 3600 * 3600);
        // 1200 steps in the hour that starts at hour - 3600, the same start the step lookup below
        // uses.
        band.walk(hour - 3600, 1200);
        band.sleep(hour - 8 * 3600, 5, 1, 1, 2, 3, 3, 2, 1, 0);
        band.heartRate(hour - 1800, 5, 62, 64, 71);
        // The listener is installed before the band advertises, so heart rates sent during binding
        // are not missed.
        AtomicReference<HeartRateData> rates = receivedHeartRates();
        band.advertise();

        // the user types a wrong code, then the code the band shows
        AtomicReference<Object> wrong = new AtomicReference<>();
        // Tries a code sure to differ from the band's first ("000000", or "111111" when that is
        // the band's code), keeps the status, then answers with the right code.
        String deviceId = searchAndBind(server.get(), userId, "C1:22:33:44:55:77", LSESearchDeviceType.Mambo3, code -> {
            wrong.set(DeviceManager.getInstance().pairRandom(code, band.randomCode().equals("000000") ? "111111" : "000000", null));
            return DeviceManager.getInstance().pairRandom(code, band.randomCode(), null);
        });
        // A wrong code yields FAIL_CHECK_RANDOM_CODE_ERR without ending the pairing, since the
        // right code then succeeds.
        assertEquals(PairRandomStatus.FAIL_CHECK_RANDOM_CODE_ERR, wrong.get());
        assertTrue(band.isPaired());
        // Looks up the hour start in milliseconds. A null or empty list maps to null so the wait
        // continues.
        List<StepRecord> steps = await(() -> {
            List<StepRecord> records = DataService.getInstance().getStepRecordDBManager()
                    .getHourRecords(new Date((hour - 3600) * 1000L), String.valueOf(userId), true);
            return records == null || records.isEmpty() ? null : records;
        });
        assertEquals(Integer.valueOf(1200), steps.get(0).getStep());
        assertEquals(deviceId, steps.get(0).getDeviceId());
        // Waits until the server holds any pedometerDay record for the user.
        await(() -> server.get().records(String.valueOf(userId), "pedometerDay").isEmpty() ? null : "uploaded");
        List<SleepOrigin> sleep = await(() -> {
            // The range is wide enough that any stored sleep record of the user counts.
            List<SleepOrigin> records = DataService.getInstance().getSleepManager()
                    .listInRange(userId, "2000-01-01 00:00:00", "2100-01-01 00:00:00");
            return records.isEmpty() ? null : records;
        });
        assertEquals(deviceId, sleep.get(0).getDeviceId());
        assertEquals(Integer.valueOf(8), sleep.get(0).getUploadNum());
        // Waits for the proxy to have seen heart-rate data, then compares the three rates the band
        // was given.
        assertEquals(List.of(62, 64, 71), await(rates::get).getHeartRates());
        assertEquals(deviceId, rates.get().getDeviceId());
    }

    /** The heart rates the device manager hands on to the app's data receiver (which still gets everything). */
    private static AtomicReference<HeartRateData> receivedHeartRates() throws ReflectiveOperationException {
        // Reads DeviceDataDispatcher's private listener, the app's own receiver, by reflection; it
        // may be null.
        Field field = DeviceDataDispatcher.class.getDeclaredField("listener");
        field.setAccessible(true);
        Object app = field.get(DeviceDataDispatcher.getInstance());
        AtomicReference<HeartRateData> rates = new AtomicReference<>();
        // A dynamic proxy implementing DataReceiver keeps the latest HeartRateData argument and
        // passes each call on to the app's receiver.
        DeviceManager.getInstance().addDataListener((DataReceiver) Proxy.newProxyInstance(DataReceiver.class.getClassLoader(),
                new Class<?>[]{DataReceiver.class}, (proxy, method, args) -> {
                    // args is null for methods without parameters, and only the first argument is
                    // inspected.
                    if (args != null && args[0] instanceof HeartRateData) {
                        rates.set((HeartRateData) args[0]);
                    }
                    // Calls are forwarded only for methods declared on DataReceiver and only when
                    // an app receiver exists; otherwise the proxy returns null.
                    return app == null || method.getDeclaringClass() != DataReceiver.class ? null : method.invoke(app, args);
                }));
        return rates;
    }
}
