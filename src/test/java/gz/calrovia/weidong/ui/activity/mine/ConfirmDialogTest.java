/*
 * Checks ConfirmDialog's two factories on a plain FragmentActivity. The three-text factory puts
 * the message, cancel and confirm texts into their views, and its confirm tap runs the listener
 * and removes the dialog. The one-text factory gives the confirm button the app's common_ok
 * string.
 */
package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gz.calrovia.weidong.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    @Test
    public void confirmButtonCarriesTheThirdTextAndRunsTheListener() {
        // A bare FragmentActivity only supplies the support fragment manager that the dialog is
        // shown through.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are the message, then the cancel text, then the confirm text, as the
        // assertions below check.
        ConfirmDialog dialog = ConfirmDialog.newInstance("Log out now?", "Cancel", "Log out");
        // A one-element array lets the anonymous listener change the flag, since captured locals
        // must be effectively final.
        final boolean[] confirmed = {false};
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        // The fragment transaction is committed asynchronously, so the looper is idled before the
        // dialog's views are read.
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();

        TextView confirm = (TextView) dialog.getDialog().findViewById(R.id.tv_confirm);
        assertEquals("Log out", confirm.getText().toString());
        assertEquals("Cancel", ((TextView) dialog.getDialog().findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("Log out now?", ((TextView) dialog.getDialog().findViewById(R.id.tv_content)).getText().toString());
        // The click also posts work, so the looper is idled again before checking the flag and the
        // removal.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        // A confirm tap is expected to remove the dialog fragment as well as run the listener.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void oneTextGetsTheAppsButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With only a message, the confirm text comes from the app's resources rather than from
        // the caller.
        ConfirmDialog dialog = ConfirmDialog.newInstance("Unbind the scale?");
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView confirm = (TextView) dialog.getDialog().findViewById(R.id.tv_confirm);
        assertEquals(activity.getString(R.string.common_ok), confirm.getText().toString());
    }
}
