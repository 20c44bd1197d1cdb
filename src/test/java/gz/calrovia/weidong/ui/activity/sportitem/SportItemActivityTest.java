/*
 * Robolectric checks on the sport record list screens, each run against a fresh AppServer. The
 * first test saves a run directly through the database manager, then opens the list and polls it
 * until a row shows the run's kilometres and minutes. The second opens the older records screen,
 * refreshes it twice and destroys it. It then reads the sport manager's observer list by
 * reflection to check that the screen is gone.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.AppServer;

/** The exercise history: a stored run is listed with its kilometres and minutes. */
@RunWith(RobolectricTestRunner.class)
public class SportItemActivityTest {

    @Rule
    public final AppServer.Running server = new AppServer.Running();

    @Test
    public void aStoredRunIsListedWithItsDistanceAndTime() throws Exception {
        AppServer.logInAsTheApp(server.get());
        SportItem run = new SportItem();
        run.setId("run-1");
        // The owner is the user logged in just above, written as a string.
        run.setUserId(String.valueOf(CalroviaApplication.getLoginUserId()));
        run.setStartTime("2026-12-10 08:00:00");
        run.setEndTime("2026-12-10 08:30:00");
        // 5000 m over 1800 s are the figures the row is expected to render as "5" and "30".
        run.setDistance(5000f);
        run.setExerciseTime(1800);
        run.setExerciseType(1);
        run.setDeleted(0);
        run.setIsUpload(1);
        run.setDataType(0);
        DataService.getInstance().getSportItemDBManager().saveSportItem(run);

        SportItemActivity activity = Robolectric.buildActivity(SportItemActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.swipeMenuXListView);
        boolean listed = false;
        // The records are read on the manager's thread and grouped on an Rx scheduler.
        for (int i = 0; i < 50 && !listed; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // A ListView builds no child rows until it is measured and laid out, so each pass
            // forces an exact 720 by 4000 pixel layout first.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            listed = rowShows(list, "5", "30");
        }
        assertTrue(listed);
    }

    @Test
    public void theOldRecordsScreenClosedAfterTwoPullsLeavesTheSportManager() throws Exception {
        AppServer.logInAsTheApp(server.get());
        ActivityController<Old_SportItemActivity> screen = Robolectric.buildActivity(Old_SportItemActivity.class).setup();
        screen.get().onRefresh();
        screen.get().onRefresh();
        screen.pause().stop().destroy();
        // getObservers is reached by reflection with the sport item state key. The destroyed
        // screen must not be in the list it returns.
        List<Object> observers = ReflectionHelpers.callInstanceMethod(LogicServices.getInstance().getSportItemManager(),
                "getObservers", ClassParameter.from(String.class, "key_ob_sport_item_state"));
        assertFalse(observers.contains(screen.get()));
    }

    /**
     * Depth-first search for a view whose subtree shows both texts. On a group, findViewById
     * returns the first matching descendant, so the list itself matches only when its first row
     * does. The recursion then tries each child in turn, so a later row is still found; false
     * means no view matched.
     */
    private static boolean rowShows(View v, String km, String minutes) {
        TextView step = (TextView) v.findViewById(R.id.tv_step);
        TextView time = (TextView) v.findViewById(R.id.tv_sport_time);
        if (step != null && time != null && km.contentEquals(step.getText()) && minutes.contentEquals(time.getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (rowShows(((ViewGroup) v).getChildAt(i), km, minutes)) return true;
            }
        }
        return false;
    }
}
