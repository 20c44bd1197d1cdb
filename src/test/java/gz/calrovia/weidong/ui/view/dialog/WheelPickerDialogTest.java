/*
 * Shows a WheelPickerDialog from a FragmentActivity and presses its positive button without moving
 * the wheels, checking that the listener receives the day offset, hour and minute as strings, with
 * the minute padded to two digits.
 */
package gz.calrovia.weidong.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPickerDialogTest {

    @Test
    public void confirmedTimeComesBackAsDayHourAndMinuteTexts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is later cast to the support AlertDialog, which needs an AppCompat theme on
        // the activity.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        // With these arguments and untouched wheels, the confirmed values come back as day 0, hour
        // 23 and minute 05.
        WheelPickerDialog picker = WheelPickerDialog.newInstance(1, 0, 23, 5, "Went to sleep");
        final String[] picked = new String[3];
        picker.setTimeListener(new WheelPickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String dayOffset, String hour, String minute) {
                picked[0] = dayOffset;
                picked[1] = hour;
                picked[2] = minute;
            }
        });
        picker.show(activity.getSupportFragmentManager(), null);
        // show commits the fragment transaction asynchronously; idling the main looper lets the
        // dialog be created before getDialog is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again runs any posted work from the click, so the listener has filled the array
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", picked[0]);
        assertEquals("23", picked[1]);
        assertEquals("05", picked[2]);
    }
}
