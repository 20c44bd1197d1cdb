/*
 * Checks that a route action dispatched through the jump-action manager singleton starts its
 * target screen with the values put into it. It also checks that the parameter bundle reads its
 * values as text. The handler is registered on the singleton before each dispatch, and
 * Robolectric's shadow of the starting context records the started intent for inspection.
 */
package com.calrovia.jumpaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calrovia.jumpaction.action.RouteAction;
import com.calrovia.jumpaction.bean.LsBundle;
import com.calrovia.jumpaction.extras.IntentExtras;
import com.calrovia.jumpaction.handler.impl.JumpActionHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpActionManagerTest {

    @Test
    public void routeActionFromTheAppStartsItsScreenWithItsExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JumpActionManager.getInstance().register(new JumpActionHandler());
        RouteAction action = new RouteAction(Activity.class, app);
        // The JSON gives count as the string "42"; the extras reader below still returns it as the
        // int 42.
        action.putInt("tab", 2).putAll(new JSONObject("{\"url\":\"http://localhost/a\",\"count\":\"42\"}"));
        JumpActionManager.getInstance().dispatch(action);

        // The application context, not an activity, started this screen, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that, so the flag is checked below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(2, IntentExtras.getIntExtra("tab", started, 0));
        assertEquals(42, IntentExtras.getIntExtra("count", started, 0));
        assertEquals("http://localhost/a", IntentExtras.getStringExtra("url", started, ""));
    }

    @Test
    public void fromAnActivityNoNewTaskIsAdded() {
        // A created activity as the starting context lets the screen start in the activity's own
        // task, so the new-task flag must stay unset.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        JumpActionManager.getInstance().register(new JumpActionHandler());
        JumpActionManager.getInstance().dispatch(new RouteAction(Activity.class, activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void bundleValuesReadThroughTheirText() {
        // "x7" is not a number, so getInt falls back to the default -1, while the stored 7 reads
        // back as 7.
        LsBundle bundle = new LsBundle().put("n", "x7").put("m", 7);
        assertEquals(-1, bundle.getInt("n", -1));
        assertEquals(7, bundle.getInt("m", -1));
        assertEquals("dflt", bundle.getString("missing", "dflt"));
        Bundle carrier = new Bundle();
        // The bundle travels under the action_data key of the intent's extras; a key absent from
        // it gives back the null default passed in.
        carrier.putParcelable("action_data", bundle);
        Intent intent = new Intent().putExtras(carrier);
        assertNull(IntentExtras.getStringExtra("missing", intent, null));
    }
}
