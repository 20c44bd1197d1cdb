/*
 * Tests the settings screens of a bound band under Robolectric, and checks each change against
 * both the DeviceManager's stored settings and the commands that reach the band. Before each test
 * a fresh band is advertised, found by search and bound with the code it shows; after each test it
 * is unbound. The band object records what arrives: its command-channel packets are kept by type
 * in commands and reminders, and its message-channel packets are counted in messages. Tests open
 * the band page, tap a setting row and build the screen it started. They then wait with until(),
 * which runs the main looper's clock, for the band or the manager to show the change.
 */
package gz.calrovia.weidong.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.app.Dialog;
import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.message.NotificationAccessService;
import com.calrovia.ble.message.NotificationService;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightJobsTest;
import gz.calrovia.weidong.ui.activity.mine.MineActTargetActivity;
import gz.calrovia.weidong.ui.view.WeekSelectLayout;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;
import gz.calrovia.weidong.utils.DeviceHelper;
import standin.AppServer;
import standin.StandInBand;
import standin.StandInDevice;

/** The band page of a bound, connected band and the settings screens it opens (jobs 48-56); Home with the band paired. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsJobsTest {
    /**
     * JUnit rule applied around each test; bindABand logs in and registers bands through
     * SERVER.get().
     */
    @Rule public final AppServer.Running SERVER = new AppServer.Running();
    /**
     * Static, so it keeps counting across the tests in one run and each band gets its own MAC: 1
     * gives C2:22:33:44:55:01, 2 gives ...:02.
     */
    private static int bands;
    /**
     * Set by bindABand, and replaced by bindBySerialNumber so that unbindTheBand lets go of
     * whichever band the test ended with.
     */
    private Device device;
    private long userId;
    private static final UUID MESSAGE_CHANNEL = UUID.fromString("0000a504-0000-1000-8000-00805f9b34fb");
    /** The packets the band got on its message channel (ANCS). */
    private final AtomicInteger messages = new AtomicInteger();
    /** The last command of each type the band got on its command channel, as its fields. */
    private final Map<Integer, Map<String, Object>> commands = new ConcurrentHashMap<>();
    /** The last switch (1 on, 0 off) the band got for each reminder type (1 calls, 2 all messages). */
    private final Map<Integer, Integer> reminders = new ConcurrentHashMap<>();

    /** Runs the main looper and its clock until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 20 ms of looper time, so about 30 seconds of simulated clock; the
        // 2 ms real sleep gives the other threads time to act between rounds.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        // Checked once more so that a timeout fails here with this message rather than later in a
        // confusing assertion.
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    /**
     * Robolectric empties the main looper after each test; the device SDK's event bus may still
     * wait there for the message it queued to deliver main-thread events, which then never come.
     * One more message lets it deliver (or find nothing) and wait no longer.
     */
    static void restartMainThreadEvents() throws ReflectiveOperationException {
        // The SDK's EventBus keeps a greenrobot EventBus in its private field bus; that bus's
        // mainThreadPoster is a Handler on the main looper.
        Field bus = com.calrovia.sdk.eventbus.EventBus.class.getDeclaredField("bus");
        Field poster = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
        bus.setAccessible(true);
        poster.setAccessible(true);
        Handler handler = (Handler) poster.get(bus.get(com.calrovia.sdk.eventbus.EventBus.getDefault()));
        // An empty message obtained from that same handler goes to it, which is enough to wake the
        // poster that is waiting.
        handler.sendMessage(handler.obtainMessage());
    }

    /** A band of a model and firmware that counts its message channel's packets and keeps each command it gets. */
    private StandInBand band(String mac, String model, String firmware) {
        // Subclassing the band object lets each packet be recorded before the band handles it
        // itself.
        return new StandInBand(mac, "LS band 3", model, firmware) {
            @Override
            protected void onCommand(UUID characteristic, int type, byte[] packet) {
                if (MESSAGE_CHANNEL.equals(characteristic)) {
                    messages.incrementAndGet();
                } else {
                    Map<String, Object> fields = StandInDevice.fields(packet);
                    commands.put(type, fields);
                    // For command 0x6A the test keeps only the fields type and isOpen, so
                    // reminders maps each reminder type to its latest switch.
                    if (type == 0x6A) reminders.put((Integer) fields.get("type"), (Integer) fields.get("isOpen"));
                }
                // Calling super keeps the band's own handling of every packet after it has been
                // recorded.
                super.onCommand(characteristic, type, packet);
            }
        };
    }

    /** A new user binds a Mambo 3 band found nearby (typing the code it shows) and it connects. */
    @Before
    public void bindABand() throws Exception {
        // This must run before anything else in the test, so that events the SDK posts to the main
        // thread are delivered to this test.
        restartMainThreadEvents();
        userId = AppServer.logInWithProfile(SERVER.get());
        String mac = String.format("C2:22:33:44:55:%02X", ++bands);
        StandInBand band = band(mac, "LS428-F", "T2.0");
        // The server learns the device under its MAC without colons, with a serial number built
        // from it and two dial styles (style 1 Classic, style 2 Digits) that the dial test later
        // picks from.
        SERVER.get().knowDevice(mac.replace(":", ""), mac, "LS428-F", "sn", "0428" + mac.replace(":", ""), "softwareVersion", "T2.0",
                "hardwareVersion", "H1.0", "productProperties", "[{\"style\":1,\"name\":\"Classic\"},{\"style\":2,\"name\":\"Digits\"}]");
        // The band must be advertising before the search starts, or the search has nothing to
        // report.
        band.advertise();
        AtomicReference<LSEDeviceInfo> found = new AtomicReference<>();
        // The search reports every band nearby; only the one with this test's MAC is kept.
        DeviceManager.getInstance().searchDevice(new LSESearchDeviceType[]{LSESearchDeviceType.Mambo3}, (info, rssi) -> {
            if (mac.equals(info.getMacAddress())) found.set(info);
        });
        until(() -> found.get() != null);
        AtomicReference<Object> bound = new AtomicReference<>();
        DeviceManager.getInstance().bindDevice(userId, found.get(), new DeviceUserCallback() {
            @Override public void onSuccess(Device d, List<DeviceUser> users) { bound.set(d); }
            // Pairing asks for the code the band shows; answering with band.randomCode() stands
            // for the user typing it.
            @Override public void onPairRespond(LSEPairRespondData data) { DeviceManager.getInstance().pairRandom(data, band.randomCode(), null); }
            @Override public void onFailure(int code, String msg) { bound.set(code + " " + msg); }
        });
        until(() -> bound.get() != null);
        // bound holds either the Device or "code message", so on failure the assertion prints the
        // server's reason.
        assertTrue(String.valueOf(bound.get()), bound.get() instanceof Device);
        device = (Device) bound.get();
    }

    /** The user unbinds the band (as the band page's delete does), so the app lets go of it. */
    @After
    public void unbindTheBand() throws Exception {
        // done is filled by the callback, but the wait below goes by the connection state, which
        // is what the next test's band depends on.
        AtomicReference<String> done = new AtomicReference<>();
        DeviceManager.getInstance().unbindDevice(userId, device.getId(), new UnbindCallback() {
            @Override public void onSuccess() { done.set("ok"); }
            @Override public void onFailed(int code, String msg) { done.set(msg); }
        });
        // Waits until the manager no longer reports this band as connected, so it holds no link to
        // a band that the next test doesn't know.
        until(() -> DeviceManager.getInstance().getConnectState(device.getId()) != DeviceConnectState.CONNECTED_SUCCESS);
    }

    /**
     * The user lets the band go and binds instead a band of another model by its serial number (Mine > Buy a device >
     * Serial number), as a foreign band is bound: the app finds it nearby, binds it, and once it is connected its page opens.
     */
    private DeviceMamboActivity bindBySerialNumber(String model, String firmware) throws Exception {
        // The first band is let go first, so only the new one is bound; its stale commands and
        // reminders are cleared, so they can't satisfy the waits that follow.
        unbindTheBand();
        commands.clear();
        reminders.clear();
        String mac = String.format("C2:22:33:44:55:%02X", ++bands);
        String id = mac.replace(":", "");
        // the maker knows the band as foreign, with its serial number and its MAC as the server writes it
        SERVER.get().knowDevice(id, id, model, "sn", "04" + id, "qrcode", "QR" + id, "softwareVersion", firmware, "isForeign", "1");
        band(mac, model, firmware).advertise();
        DeviceBindingChooseActivity choose = Robolectric.buildActivity(DeviceBindingChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_sn).performClick();
        DeviceSNBindingActivity sn = next(choose, DeviceSNBindingActivity.class);
        ((EditText) sn.findViewById(R.id.et_sn)).setText("04" + id);
        sn.findViewById(R.id.tv_bingding).performClick();
        // AppServer.nextStarted returns the intent that the serial-number screen started; the
        // connect screen is built from it.
        DeviceConnectActivity connect = Robolectric.buildActivity(DeviceConnectActivity.class, AppServer.nextStarted(sn)).setup().get();
        until(() -> DeviceManager.getInstance().getConnectState(id) == DeviceConnectState.CONNECTED_SUCCESS);
        // once bound the screen shows that state alone: the band connected and Finish, no longer the search
        until(() -> connect.findViewById(R.id.connectSuc).isShown());
        assertFalse(connect.findViewById(R.id.connectTitle).isShown());
        assertEquals(model + connect.getString(R.string.Me_set_up_device_connectting_success), text(connect, R.id.connectStateText));
        // device is replaced here, so later helpers and unbindTheBand act on the new band.
        device = DeviceManager.getInstance().getDevice(id);
        // The title bar's right button is Finish, which starts the band page returned below.
        connect.findViewById(R.id.layout_right).performClick();
        return next(connect, DeviceMamboActivity.class);
    }

    /** The band page as the Mine tab opens it, once the band is connected. */
    private DeviceMamboActivity openBandPage() throws InterruptedException {
        // Waits for the band to connect first, so the page opens in its connected state and its
        // settings can be sent.
        until(() -> DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS);
        return bandPage();
    }

    /**
     * Builds the page without waiting for the connection, with the three extras it reads: id,
     * model and firmware.
     */
    private DeviceMamboActivity bandPage() {
        Intent intent = new Intent().putExtra("DEVICE_ID", device.getId()).putExtra("DEVICE_SALES_MODEL", device.getModel())
                .putExtra("DEVICE_SOFE_VERSION", device.getSoftwareVersion());
        return Robolectric.buildActivity(DeviceMamboActivity.class, intent).setup().get();
    }

    /** Clicks the band page's setting row of a title and opens the screen it starts. */
    private <T extends Activity> T openSetting(DeviceMamboActivity page, int title, Class<T> screen) {
        // The started intent is checked against the expected screen before that screen is built
        // from it, so a row that opens the wrong screen fails here.
        settingRow(page, title).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The band page's setting row of a title. */
    private static View settingRow(DeviceMamboActivity page, int title) {
        // Only rows that the ListView has laid out are searched, which are its children at that
        // moment; a title not among them fails with "no row" and the wanted text.
        ListView list = page.findViewById(R.id.deviceObviousListView);
        String wanted = page.getString(title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (wanted.equals(((TextView) row.findViewById(R.id.deviceObviousTitle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    /** The screen the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Picks a row of the list in the dialog shown last (a sheet of choices). */
    private static void pick(int list, int position) {
        ListView rows = ShadowDialog.getLatestDialog().findViewById(list);
        // The row's view comes straight from the adapter, and its position is passed as both
        // position and id, since performItemClick needs a view even when the dialog's list isn't
        // laid out.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** Turns the hour wheel of the time picker shown last to the hour and confirms it. */
    private static void pickHour(int hour) {
        // The wheel shows hours as two-digit strings, so hour 9 is looked up as "09".
        Dialog picker = ShadowDialog.getLatestDialog();
        RecycleWheelView hours = picker.findViewById(R.id.recycle_wheel_view1);
        WheelAdapter<?> items = (WheelAdapter<?>) hours.getAdapter();
        for (int i = 0; i < items.getItemCount(); i++) {
            if (String.format("%02d", hour).equals(items.getItemData(i))) {
                hours.setSelectedItem(i);
            }
        }
        // Confirming applies the chosen hour to the row that opened the picker.
        picker.findViewById(R.id.confirm_text).performClick();
    }

    /** The first clock of the last command of a type the band got (alarm, sedentary reminder). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> clock(int type) {
        // Returns an empty map when the command hasn't arrived or has no clocks, so the until
        // conditions can call get() on it without a null check.
        Map<String, Object> command = commands.get(type);
        List<Map<String, Object>> clocks = command == null ? null : (List<Map<String, Object>>) command.get("clocks");
        return clocks == null || clocks.isEmpty() ? new HashMap<>() : clocks.get(0);
    }

    @Test
    public void alarmAddedOnItsScreenIsSetOnTheBand() throws Exception {
        // The band page is opened connected, so the alarm is also sent to the band.
        DeviceAlarmActivity alarms = openSetting(openBandPage(), R.string.me_lfiesense_band_setting_alarms, DeviceAlarmActivity.class);
        ImageView add = alarms.findViewById(R.id.first_right);
        assertTrue(add.isShown());
        assertNotNull(add.getDrawable());
        ((View) add.getParent()).performClick(); // a tap on the add button, which its layout_right takes
        DeviceAlarmSetActivity set = next(alarms, DeviceAlarmSetActivity.class);
        // the days stand in one row, Monday first
        View monday = set.findViewById(R.id.alarmMon), sunday = set.findViewById(R.id.alarmSun);
        // Same top and Monday further left mean one row with Monday before Sunday.
        assertTrue(monday.getTop() == sunday.getTop() && monday.getLeft() < sunday.getLeft());
        // Ticking Monday and Friday gives the week string "1000100", one character per day from
        // Monday, which the band receives as days [1, 5].
        set.findViewById(R.id.alarmMon).performClick();
        set.findViewById(R.id.alarmFri).performClick();
        set.findViewById(R.id.device_shock_rl).performClick();
        // The second vibration choice, which the test expects to save as a shock time of 15.
        pick(R.id.dialog_listview, 1);
        set.findViewById(R.id.deviceTag).performClick();
        Dialog label = ShadowDialog.getLatestDialog();
        ((TextView) label.findViewById(R.id.alarmAlertTag)).setText("Swim");
        label.findViewById(R.id.txt_sure).performClick();
        // The title bar's second right button saves the alarm and closes the screen, hence the
        // wait for isFinishing.
        set.findViewById(R.id.second_right).performClick();

        until(set::isFinishing);
        List<AlarmClockCfg> saved = DeviceManager.getInstance().getAlarmClocks(device.getId());
        assertEquals(1, saved.size());
        assertEquals("1000100", saved.get(0).getWeeks());
        assertEquals(15, saved.get(0).getShockTime());
        assertTrue(saved.get(0).isEnable());
        assertEquals("Swim", saved.get(0).getLabel());
        // The band has the alarm once the latest 0xA3 command carries the label Swim in its event.
        until(() -> commands.get(0xA3) != null && "Swim".equals(((Map<?, ?>) commands.get(0xA3).get("event")).get("desc")));
        assertEquals(List.of(1, 5), ((Map<?, ?>) commands.get(0xA3).get("event")).get("weeks"));

        // four more make the band's five: the add button hides
        for (int hour = 6; hour < 10; hour++) {
            // Hours 6 to 9 add four alarms that ring every day, making five with the one above.
            addAlarm(hour, "1111111");
        }
        // A fresh band page and alarm list, so the count is read after the additions.
        DeviceAlarmActivity full = openSetting(openBandPage(), R.string.me_lfiesense_band_setting_alarms, DeviceAlarmActivity.class);
        assertEquals("5/5", ((TextView) full.findViewById(R.id.tv_title_num)).getText().toString());
        assertFalse(full.findViewById(R.id.first_right).isShown());
        // a row's delete button lies past its right edge until the row is swiped; it deletes the alarm
        ListView list = full.findViewById(R.id.deviceAlarmListView);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The delete button sits fully past the row's right edge while the row is unswiped.
        assertTrue(row.getChildAt(0).getX() >= row.getWidth());
        // each row shows its time, and its switch at its right end
        assertTrue(((TextView) row.findViewById(R.id.alarmClock)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(row.findViewById(R.id.alarmToggle).getRight() > row.getWidth() * 3 / 4);
        // WeightJobsTest.drag moves the row by -300 px, a left swipe.
        WeightJobsTest.drag(list, row, -300);
        // After the swipe the button's left edge is its own width inside the row's right edge,
        // within half a pixel.
        assertEquals(row.getWidth() - row.getChildAt(0).getWidth(), row.getChildAt(0).getX(), 0.5);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        until(() -> DeviceManager.getInstance().getAlarmClocks(device.getId()).size() == 4);
        assertEquals("4/5", ((TextView) full.findViewById(R.id.tv_title_num)).getText().toString());
    }

    /** Adds a switched-on alarm to the band through DeviceManager; "ok", or the failure's message. */
    private String addAlarm(int hour, String weeks) throws Exception {
        AlarmClockCfg clock = new AlarmClockCfg();
        clock.setUuid(UUID.randomUUID().toString());
        clock.setStartHour(hour);
        clock.setWeeks(weeks);
        clock.setEnable(true);
        AtomicReference<String> added = new AtomicReference<>();
        DeviceManager.getInstance().addAlarmClock(device.getId(), clock, new OperationCallback() {
            @Override public void onSuccess() { added.set("ok"); }
            @Override public void onFailure(int code, String msg) { added.set(msg); }
        });
        // Waits for the manager's callback, so the alarm is stored before the caller opens any
        // screen.
        until(() -> added.get() != null);
        return added.get();
    }

    @Test
    public void anAlarmOpenedFromItsListIsDeletedFromItsScreen() throws Exception {
        DeviceMamboActivity page = openBandPage();
        // The alarm rings Monday to Friday at 7 and is switched on; it is added before the list
        // opens, so it is the list's first row.
        assertEquals("ok", addAlarm(7, "1111100"));
        DeviceAlarmActivity alarms = openSetting(page, R.string.me_lfiesense_band_setting_alarms, DeviceAlarmActivity.class);
        ListView list = alarms.findViewById(R.id.deviceAlarmListView);
        // Tapping row 0 opens that alarm's own screen, where the title bar's first right button is
        // delete.
        list.performItemClick(list.getChildAt(0), 0, 0);
        DeviceAlarmSetActivity set = next(alarms, DeviceAlarmSetActivity.class);
        View delete = set.findViewById(R.id.first_right);
        assertTrue(delete.isShown());
        delete.performClick();
        // The manager may return null or an empty list once no alarms remain; either passes.
        until(() -> DeviceManager.getInstance().getAlarmClocks(device.getId()) == null || DeviceManager.getInstance().getAlarmClocks(device.getId()).isEmpty());
    }

    @Test
    public void aNewStepTargetSavedIsSetOnTheBand() throws Exception {
        until(() -> DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS);
        // The request count taken before the screen opens lets the wait below know when the screen
        // has loaded the current target, so that load can't overwrite the value set after it.
        int before = SERVER.get().requestCount("UserGetTargetStep");
        MineActTargetActivity target = Robolectric.buildActivity(MineActTargetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineActTargetActivity.class).putExtra("is_mid", true)).setup().get();
        until(() -> SERVER.get().requestCount("UserGetTargetStep") > before);
        ((SeekBar) target.findViewById(R.id.seek_step)).setProgress(7); // 10000 steps
        target.findViewById(R.id.layout_right).performClick();

        // The new target reaches the band as its encourage setting, a value of 10000.
        until(() -> DeviceManager.getInstance().getEncourageCfg(device.getId()) != null
                && DeviceManager.getInstance().getEncourageCfg(device.getId()).getValue() == 10000);
    }

    /** The days (1 to 7) ticked on the week row. */
    private static List<Integer> weekDays(WeekSelectLayout days) {
        // getWeek() is seven characters from Monday, '1' for ticked: "0000011" gives [6, 7].
        List<Integer> ticked = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            if (days.getWeek().charAt(day) == '1') ticked.add(day + 1);
        }
        return ticked;
    }

    @Test
    public void sedentaryReminderSwitchedOnIsSetOnTheBand() throws Exception {
        DeviceSitActivity sit = openSetting(openBandPage(), R.string.me_lfiesense_band_setting_move_reminder, DeviceSitActivity.class);
        // The second interval choice, which the test later expects as 120.
        sit.findViewById(R.id.deviceFreRV).performClick();
        pick(R.id.dialog_listview, 1);
        sit.findViewById(R.id.deviceBeginRV).performClick();
        pickHour(9);
        sit.findViewById(R.id.deviceEndRV).performClick();
        pickHour(18);
        // the user waits for each change to reach the band: the app sends each change on a thread of its own, so
        // changes made at once can reach the band out of order
        until(() -> Integer.valueOf(18).equals(clock(0x6E).get("endHour")));
        WeekSelectLayout days = sit.findViewById(R.id.weekSelectLayout);
        // Children 5 and 6 are the sixth and seventh days. A tap switches a day over rather than
        // setting it, so the expected days are read back from the row instead of being written
        // down.
        days.getChildAt(5).performClick();
        until(() -> weekDays(days).equals(clock(0x6E).get("weeks")));
        days.getChildAt(6).performClick();
        List<Integer> setDays = weekDays(days);
        until(() -> setDays.equals(clock(0x6E).get("weeks")));
        // The reminder's switch is turned on last, after its days, times and interval are already
        // on the band.
        sit.findViewById(R.id.deviceMsg).performClick();

        until(() -> Integer.valueOf(1).equals(clock(0x6E).get("isOpen")) && setDays.equals(clock(0x6E).get("weeks")));
        Map<String, Object> reminder = clock(0x6E);
        // In order, the expected values are: on, 120 interval, 9:00 start and 18:00 end.
        assertEquals(List.of(1, 120, 9, 0, 18, 0), List.of(reminder.get("isOpen"), reminder.get("interval"), reminder.get("startHour"),
                reminder.get("startMinute"), reminder.get("endHour"), reminder.get("endMinute")));
        // the app keeps the reminder once the band has answered
        until(() -> DeviceManager.getInstance().getSedentaryCfg(device.getId()) != null
                && DeviceManager.getInstance().getSedentaryCfg(device.getId()).isEnable());
        SedentaryCfg saved = DeviceManager.getInstance().getSedentaryCfg(device.getId());
        assertEquals(120, saved.getSedentaryTime());
        // each value beside its label, the switch beside its own
        AppServer.besideLabel(sit.findViewById(R.id.deviceMsg), sit.getString(R.string.Me_calrovia_band_setting_move_tittle_move_reminder));
        AppServer.besideLabel(sit.findViewById(R.id.deviceFreTV), sit.getString(R.string.device_sit_interval));
        assertEquals("09:00", text(sit, R.id.deviceBeginTV));
        AppServer.besideLabel(sit.findViewById(R.id.deviceBeginTV), sit.getString(R.string.Me_calrovia_band_setting_move_start));
    }

    @Test
    public void nightModeTimesAndSwitchAreSetOnTheBand() throws Exception {
        DeviceNightModeActivity night = openSetting(openBandPage(), R.string.me_lfiesense_band_setting_night_mode, DeviceNightModeActivity.class);
        // Only the end time is changed, to 7, before the switch is turned on.
        night.findViewById(R.id.deviceEndRV).performClick();
        pickHour(7);
        night.findViewById(R.id.deviceMsg).performClick();

        until(() -> DeviceManager.getInstance().getNightMode(device.getId()) != null
                && DeviceManager.getInstance().getNightMode(device.getId()).isOpen());
        assertEquals(7, DeviceManager.getInstance().getNightMode(device.getId()).getEndHour());
        AppServer.besideLabel(night.findViewById(R.id.deviceMsg), night.getString(R.string.Me_calrovia_band_setting_nightmode));
        // The end row's text updates after the band answers, so the test waits for "07:00".
        until(() -> "07:00".equals(text(night, R.id.deviceEndTV)));
        AppServer.besideLabel(night.findViewById(R.id.deviceEndTV), night.getString(R.string.Me_calrovia_band_setting_night_end));
    }

    @Test
    public void heartRateModeChosenIsSetOnTheBand() throws Exception {
        DeviceHeartModeActivity mode = openSetting(openBandPage(), R.string.me_lfiesense_band_setting_HR_detection, DeviceHeartModeActivity.class);
        // The type before the tap, so the tap can be shown to have changed it.
        int before = DeviceManager.getInstance().getHeartRateSwitchType(device.getId());
        ListView modes = mode.findViewById(R.id.listModes);
        modes.getChildAt(0).performClick();

        // The screen reports RESULT_OK once it has applied the mode.
        until(() -> shadowOf(mode).getResultCode() == Activity.RESULT_OK);
        assertTrue(before != DeviceManager.getInstance().getHeartRateSwitchType(device.getId()));
    }

    @Test
    public void heartRateAlertSwitchedIsSetOnTheBand() throws Exception {
        DeviceHeartRateAlertActivity alert = openSetting(openBandPage(), R.string.device_heart_rate_alert, DeviceHeartRateAlertActivity.class);
        // The alert starts off for a newly bound band, so the single tap below turns it on.
        assertFalse(DeviceManager.getInstance().getHeartRateRemind(device.getId()).isOpen());
        AppServer.besideLabel(alert.findViewById(R.id.slip_button_alert_enable), alert.getString(R.string.device_heart_rate_alert));
        alert.findViewById(R.id.slip_button_alert_enable).performClick();

        // The limit row shows only while the alert is on, so the test waits for both.
        until(() -> DeviceManager.getInstance().getHeartRateRemind(device.getId()).isOpen() && alert.findViewById(R.id.tv_heart_rate_alert).isShown());
        // the limit beside its label; the zone numbers along the bar, left to right, rising
        AppServer.besideLabel(alert.findViewById(R.id.tv_heart_rate_alert), alert.getString(R.string.heart_rate_edit_upper_hr));
        int[] zones = {R.id.alert_max_threshold2_text_17, R.id.alert_max_threshold3_text_17, R.id.alert_max_threshold4_text_17,
                R.id.alert_max_threshold5_text_17};
        // Each pair of neighbours from left to right: four zones give three pairs, and each number
        // is smaller than the one after it.
        for (int i = 1; i < zones.length; i++) {
            TextView left = alert.findViewById(zones[i - 1]);
            TextView right = alert.findViewById(zones[i]);
            assertTrue(AppServer.beside(left, right));
            assertTrue(Integer.parseInt(left.getText().toString()) < Integer.parseInt(right.getText().toString()));
        }
    }

    @Test
    public void screenContentTickedIsSetOnTheBand() throws Exception {
        DeviceScreenContentActivity content = openSetting(openBandPage(), R.string.me_lfiesense_band_setting_display_setting, DeviceScreenContentActivity.class);
        ListView rows = content.findViewById(R.id.listScreenContent);
        // Ticking row 1 adds a second content to the screen's list, so there are more than one
        // afterwards.
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        until(() -> shadowOf(content).getResultCode() == Activity.RESULT_OK);
        assertTrue(DeviceManager.getInstance().getScreenContents(device.getId()).size() > 1);
        assertTrue(AppServer.beside(rows.getChildAt(1).findViewById(R.id.cbcontent), rows.getChildAt(1).findViewById(R.id.tvcontent)));
    }

    @Test
    public void sportTickedIsShownOnTheBand() throws Exception {
        DeviceSportItemActivity sports = openSetting(openBandPage(), R.string.device_sport_item_setting, DeviceSportItemActivity.class);
        ListView rows = sports.findViewById(R.id.listSport);
        // Ticking the first sport leaves the band's sport list non-empty.
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        until(() -> shadowOf(sports).getResultCode() == Activity.RESULT_OK);
        assertTrue(!DeviceManager.getInstance().getSportTypes(device.getId()).isEmpty());
        assertTrue(AppServer.beside(rows.getChildAt(0).findViewById(R.id.tvcontent), rows.getChildAt(0).findViewById(R.id.cbcontent)));
    }

    @Test
    public void wechatNotificationsSwitchedOnAreSetOnTheBand() throws Exception {
        DeviceMamboActivity page = openBandPage();
        DeviceNotificationManagerActivity notices = openSetting(page, R.string.Me_calrovia_band_setting_text_notification,
                DeviceNotificationManagerActivity.class);
        // The WeChat switch and its label share one row; the label is the row's first child.
        ViewGroup wechatRow = (ViewGroup) notices.findViewById(R.id.sp_wechat).getParent();
        assertEquals("WeChat", ((TextView) wechatRow.getChildAt(0)).getText().toString());
        notices.findViewById(R.id.sp_wechat).performClick();

        until(() -> DeviceManager.getInstance().isMsgReminderEnabled(device.getId(), LSEMsgReminderAlertType.WECHAT));
    }

    @Test
    public void bandPageTurnsConnectedWhenTheBandLogsIn() throws Exception {
        // bandPage() doesn't wait for the connection, so this can catch the page before the band
        // has logged in.
        DeviceMamboActivity page = bandPage();
        // it opens on connecting, or on connected where the band's login came first (on a busy machine it may)
        String connected = page.getString(R.string.Me_set_up_device_connectting_success);
        assertTrue(text(page, R.id.deviceConnect), Set.of(page.getString(R.string.me_lfiesense_band_setting_connecting), connected)
                .contains(text(page, R.id.deviceConnect)));

        until(() -> connected.equals(text(page, R.id.deviceConnect)));
        // The page shows the battery level that the band reports, 80%.
        until(() -> "80%".equals(text(page, R.id.devicePowerTV)));
        assertEquals(DeviceHelper.formatSnWithSpaces(device.getSn()), text(page, R.id.adm_deviceSn_tv));
        View alarms = ((ListView) page.findViewById(R.id.deviceObviousListView)).getChildAt(0);
        assertEquals(page.getString(R.string.me_lfiesense_band_setting_alarms), ((TextView) alarms.findViewById(R.id.deviceObviousTitle)).getText().toString());
        assertEquals(page.getString(R.string.me_lfiesense_band_setting_not_open), ((TextView) alarms.findViewById(R.id.deviceObviousValue)).getText().toString());
        // each value stands beside its label (the SN's, the firmware's with the version)
        assertTrue(AppServer.beside(alarms.findViewById(R.id.deviceObviousTitle), alarms.findViewById(R.id.deviceObviousValue)));
        AppServer.besideLabel(page.findViewById(R.id.adm_deviceSn_tv), page.getString(R.string.Me_set_up_device_sn));
        // The upgrade entry and the version text share a container: the version sits one level
        // deeper.
        assertSame(page.findViewById(R.id.deviceUpgrade).getParent(), page.findViewById(R.id.adm_deviceVersion_tv).getParent().getParent());
        assertEquals("T2.0", text(page, R.id.adm_deviceVersion_tv));
        // the band's hardware and software versions under its name and state
        TextView versions = page.findViewById(R.id.deviceVersion);
        assertTrue(versions.isShown() && AppServer.readable(versions, versions));
        // Both versions come from the knowDevice call in bindABand: hardware H1.0 and software
        // T2.0, on two lines.
        assertEquals(page.getString(R.string.me_lfiesense_band_setting_hardware_version) + "H1.0\n"
                + page.getString(R.string.me_lfiesense_band_setting_software_version) + "T2.0", versions.getText().toString());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void callRemindersSwitchedOnAreSetOnTheBand() throws Exception {
        // the user has let the app watch calls (its accessibility service)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                RuntimeEnvironment.getApplication().getPackageName() + "/.CallService");
        DeviceNotificationManagerActivity notices = openSetting(openBandPage(), R.string.Me_calrovia_band_setting_text_notification,
                DeviceNotificationManagerActivity.class);
        notices.findViewById(R.id.sp_call).performClick();

        until(() -> DeviceManager.getInstance().isCallReminderEnabled(device.getId()));
    }

    @Test
    public void dialStylePickedIsSetOnTheBand() throws Exception {
        DeviceDialStyleActivity dial = openSetting(openBandPage(), R.string.device_dial_style, DeviceDialStyleActivity.class);
        RecyclerView styles = dial.findViewById(R.id.recycler_view);
        // The second face is style 2, Digits, from the productProperties the server gave in
        // bindABand.
        styles.getChildAt(1).performClick();

        until(() -> DeviceManager.getInstance().getDialType(device.getId()) == 2);
        // each watch face ticked by its name
        CheckBox digits = styles.getChildAt(1).findViewById(R.id.check_box);
        until(digits::isChecked);
        assertEquals("Digits", digits.getText().toString());
        // A fresh band page shows the picked face's name as the row's value.
        View dialRow = settingRow(openBandPage(), R.string.device_dial_style);
        assertEquals("Digits", ((TextView) dialRow.findViewById(R.id.deviceObviousValue)).getText().toString());
    }

    @Test
    public void callAndMessagesReachTheBandAndALaterSettingStillArrives() throws Exception {
        // the user has let the app read notifications and watch calls
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The secure setting of notification listeners that the system reads, here naming the
        // app's NotificationService.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                app + "/" + NotificationService.class.getName());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app + "/" + NotificationAccessService.class.getName());
        DeviceMamboActivity page = openBandPage();
        int before = messages.get();
        // A ringing broadcast with a number, as the phone sends for an incoming call.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        // The service is built and created directly, and the posts below are fed to it as the
        // system would.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        String[] texts = {"Ann: see you at six", "Ann: bring the map"};
        for (int id = 0; id < texts.length; id++) {
            Notification wechat = new Notification.Builder(service, "chat").setContentTitle("Ann").setContentText(texts[id]).build();
            // Both posts come from the WeChat package com.tencent.mm, with ids 1 and 2 so that
            // neither replaces the other.
            service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", id + 1, null, 1000, 1, wechat,
                    Process.myUserHandle(), null, System.currentTimeMillis()));
        }
        // The call and the two messages should make at least three packets on the message channel,
        // counted from the number before them.
        until(() -> messages.get() >= before + 3);

        DeviceNightModeActivity night = openSetting(page, R.string.me_lfiesense_band_setting_night_mode, DeviceNightModeActivity.class);
        night.findViewById(R.id.deviceEndRV).performClick();
        pickHour(6);
        // A setting sent after that message traffic must still reach the band: the latest 0x77
        // command carries end hour 6.
        until(() -> commands.containsKey(0x77) && Integer.valueOf(6).equals(commands.get(0x77).get("endHour")));
    }

    @Test
    public void callsAndMessagesSwitchedOnAWatchsPageAreSetOnTheWatch() throws Exception {
        // the user has let the app read notifications
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                RuntimeEnvironment.getApplication().getPackageName() + "/" + NotificationService.class.getName());
        // An LS415-F watch bound by its serial number, with firmware T810.
        DeviceMamboActivity page = bindBySerialNumber("LS415-F", "T810");
        DeviceCallActivity calls = openSetting(page, R.string.me_lfiesense_band_setting_call_notification, DeviceCallActivity.class);
        SlipButton callSwitch = calls.findViewById(R.id.deviceSliip);
        assertTrue(callSwitch.isChecked()); // on from the binding
        AppServer.besideLabel(callSwitch, calls.getString(R.string.Me_calrovia_band_setting_call_title_call_notificaiton));
        callSwitch.performClick();
        // Turning the switch off must send type 1 off (0) to the band and leave the switch
        // unchecked; the next tap turns both back on.
        until(() -> Integer.valueOf(0).equals(reminders.get(1)) && !callSwitch.isChecked());
        callSwitch.performClick();
        until(() -> Integer.valueOf(1).equals(reminders.get(1)) && callSwitch.isChecked());

        DeviceNotificationActivity notices = openSetting(page, R.string.me_lfiesense_band_setting_text_notification, DeviceNotificationActivity.class);
        View messageSwitch = notices.findViewById(R.id.deviceSliip);
        AppServer.besideLabel(messageSwitch, notices.getString(R.string.Me_calrovia_band_setting_text_notification));
        messageSwitch.performClick();
        // Type 2, messages, must arrive switched on (1).
        until(() -> Integer.valueOf(1).equals(reminders.get(2)));
        // the hint the switch brings up lies under it, not above
        View hint = notices.findViewById(R.id.swipeMenuListView);
        until(hint::isShown);
        // The hint's top is at or below the bottom of the switch's row.
        assertTrue(hint.getTop() >= ((View) messageSwitch.getParent()).getBottom());
    }

    @Test
    public void theCallPagesNoticeOffersIgnoreInSmallDarkGreyText() throws Exception {
        openBandPage();
        // Built without extras after the band is connected; the notice row appears when the app
        // may not read the phone's state.
        DeviceCallActivity calls = Robolectric.buildActivity(DeviceCallActivity.class).setup().get();
        // the app may not read the phone's state: the notice row says so, with Ignore behind it
        ViewGroup menu = (ViewGroup) ((ViewGroup) ((ListView) calls.findViewById(R.id.swipeMenuListView)).getChildAt(0)).getChildAt(0);
        TextView ignore = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        assertEquals(calls.getString(R.string.device_ignore), ignore.getText().toString());
        assertEquals(Color.parseColor("#414141"), ignore.getCurrentTextColor());
        // The text size in pixels divided by scaledDensity gives the size in sp, expected to be
        // 13.
        assertEquals(13, ignore.getTextSize() / calls.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void screenDirectionPickedOnAGoldBandsPageIsSetOnTheBand() throws Exception {
        // An LS418-F bound by its serial number.
        DeviceScreenDirActivity directions = openSetting(bindBySerialNumber("LS418-F", "T2.0"), R.string.me_lfiesense_band_setting_display_mode,
                DeviceScreenDirActivity.class);
        ListView rows = directions.findViewById(R.id.listScreenDir);
        assertEquals(directions.getString(R.string.Me_lifesensebandsetting_display_horizontal),
                ((TextView) rows.getChildAt(1).findViewById(R.id.tvdir)).getText().toString());
        assertTrue(AppServer.beside(rows.getChildAt(0).findViewById(R.id.tvdir), rows.getChildAt(0).findViewById(R.id.cbdir)));
        rows.getChildAt(1).performClick();

        // Picking the horizontal row must send 0x7D with direct 0 to the band.
        until(() -> commands.containsKey(0x7D) && Integer.valueOf(0).equals(commands.get(0x7D).get("direct")));
        assertEquals(Activity.RESULT_OK, shadowOf(directions).getResultCode());
    }

    @Test
    public void homeDrawsAndScrollsTheBandsCards() throws Exception {
        // The home screen is left running while the band is paired, so it draws the band's cards.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.mainListView);
        String sleep = main.get().getString(R.string.home_sleep);
        String exercise = main.get().getString(R.string.home_exercise);
        Set<String> seen = new HashSet<>();
        // a short window: the cards come in as the list scrolls down
        until(() -> {
            // A 300 px tall window shows only a few cards at a time, so the loop scrolls to bring
            // the rest into view.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 300);
            // The list scrolls down 150 px per round until its last item is visible, then jumps
            // back to the top with -10000 and starts again.
            list.scrollListBy(list.getLastVisiblePosition() < list.getCount() - 1 ? 150 : -10000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView type = list.getChildAt(i).findViewById(R.id.main_common_type);
                // Cards without a type label are skipped; the labels seen are gathered across
                // rounds until both sleep and exercise have appeared.
                if (type != null) seen.add(type.getText().toString());
            }
            return seen.contains(sleep) && seen.contains(exercise);
        });
        // The home activity is destroyed at the end, so its page stops running once the test is
        // over.
        main.pause().stop().destroy();
    }
}
