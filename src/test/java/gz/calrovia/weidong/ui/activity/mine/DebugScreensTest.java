package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.manager.UpdateListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.weight.WeightHealthReportActivity;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;
import standin.BackEndServer;

/** The debug screens: the server switch is reached from the debug page and shows the configured server. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    /**
     * Finds the view by id, casts it to EditText and replaces its text; an id that is not an
     * EditText throws ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The body composition debug pages (opened by the debug page's weight parameter buttons). */
    @Test
    public void bodyCompositionDebugPagesComputeFromTheTypedValuesAndOpenTheReport() throws Exception {
        // a user with the profile body composition is worked out from (the server switch test needs the configured server)
        BackEndServer server = AppServer.start();
        // The app is pointed at the server before the login, so the login and profile update reach
        // it. The finally block runs restoreApp and stop even when the login or the update fails.
        AppServer.pointAppAt(server);
        try {
            AppServer.logInAsTheApp(server);
            User user = LogicServices.getInstance().getUserManager().getLoginUser();
            user.setSex(1);
            user.setHeight(175);
            user.setBirthday(new Date(631152000000L));
            // Holds true on success or the failure description on failure, so a failed update
            // makes the assertion show the server's description.
            AtomicReference<Object> updated = new AtomicReference<>();
            LogicServices.getInstance().getUserManager().updateUser(user, new UpdateListener() {
                @Override public void onSuccess() { updated.set(true); }
                @Override public void onFailure(int code, String desc) { updated.set(desc); }
            });
            assertEquals(true, AppServer.await(updated));
        } finally {
            AppServer.restoreApp();
            server.stop();
        }
        // Built after the server is stopped; the screens below use the profile saved above.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AccountJobsTest.click(debug, "Weight param");
        // The parameter screen is built from the intent the debug page's click started, so it
        // receives that intent's extras.
        DebugWeightParamActivity param = Robolectric.buildActivity(DebugWeightParamActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        type(param, R.id.etWeight, "70");
        type(param, R.id.etVisceralFat, "9");
        type(param, R.id.etBasalMetabolism, "1500");
        type(param, R.id.etProtein, "18");
        // The action is clicked only after all four values are typed; the visceral fat row then
        // shows the typed "9".
        param.findViewById(R.id.tvAction).performClick();
        View visceral = param.findViewById(R.id.llVisceralFat);
        assertEquals("9", ((TextView) visceral.findViewById(R.id.tvParam)).getText().toString());
        assertTrue(AppServer.beside(visceral.findViewById(R.id.tvParamTitle), visceral.findViewById(R.id.tvParam)));
        AppServer.besideLabel(param.findViewById(R.id.etWeight), param.getString(R.string.weight));

        AccountJobsTest.click(debug, "Weight param self");
        DebugWeightParamSelfActivity self = Robolectric.buildActivity(DebugWeightParamSelfActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        // The fields and values are parallel arrays of nine entries, paired by index, e.g. etPbf
        // gets "21.5" and etBone gets "3".
        int[] fields = {R.id.etWeight, R.id.etVisceralFat, R.id.etBasalMetabolism, R.id.etProtein, R.id.etBmi, R.id.etPbf,
                R.id.etWater, R.id.etMuscle, R.id.etBone};
        String[] values = {"70", "9", "1500", "18", "22.9", "21.5", "55", "30", "3"};
        for (int i = 0; i < fields.length; i++) {
            type(self, fields[i], values[i]);
        }
        self.findViewById(R.id.tvAction).performClick();
        // The report intent carries the record serialized under "weightRecord"; its pbf and
        // visceral fat must equal the typed 21.5 and 9 within 0.001.
        Intent report = shadowOf(self).getNextStartedActivity();
        assertEquals(WeightHealthReportActivity.class.getName(), report.getComponent().getClassName());
        WeightRecord record = (WeightRecord) report.getSerializableExtra("weightRecord");
        assertEquals(21.5, record.getPbf(), 0.001);
        assertEquals(9, record.getVisceralFat(), 0.001);
    }

    @Test
    public void serverSwitchShowsTheConfiguredServerAndAsksBeforeSwitching() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The start is read from the application's shadow, not the debug activity's.
        debug.findViewById(R.id.btn_dev).performClick();
        assertEquals(DevChangedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The switch screen is built with a fresh intent rather than the one just started.
        DevChangedActivity screen = Robolectric.buildActivity(DevChangedActivity.class).setup().get();
        String domain = ((TextView) screen.findViewById(R.id.tv_domain)).getText().toString();
        assertTrue(domain, domain.endsWith("http://localhost:18765"));
        // each server row says which it picks
        assertNotNull(AppServer.withText(screen.findViewById(R.id.ll_qa), screen.getString(R.string.dev_changed_qa)));
        // A single ACTION_DOWN at (0,0), with equal down and event times, selects the QA row
        // before the change button is clicked; the latest dialog must then be showing.
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.ll_qa).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.findViewById(R.id.btn_changed).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
