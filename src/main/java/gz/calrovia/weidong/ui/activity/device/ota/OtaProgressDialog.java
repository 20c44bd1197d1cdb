/*
 * Builds an AlertDialog in code that holds a horizontal progress bar and a percent label. The
 * latest percent is kept in a static field, and the dialog that was created last registers itself
 * in shown. updateProgress can therefore reach it from the update screen, and a dialog opened
 * later starts at the last value. onDestroyView removes the registration.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Shows the progress of the upgrade that is running (opened from the device screen while its
 * device upgrades); the update screen reports the percentage to it.
 */
public class OtaProgressDialog extends DialogFragment {

    /**
     * Kept even while no dialog exists, so a dialog opened mid-upgrade starts at the current
     * value; it is 0 before the first report.
     */
    private static int progress;
    private static OtaProgressDialog shown;
    private ProgressBar progressBar;
    private TextView percentView;

    public static OtaProgressDialog create() {
        return new OtaProgressDialog();
    }

    /** Called by the update screen as the upgrade moves on (0 to 100). */
    static void updateProgress(int percent) {
        progress = percent;
        // show does nothing until onCreateDialog has built the views.
        if (shown != null) shown.show(percent);
    }

    private void show(int percent) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
            percentView.setText(percent + "%");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2 this is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(getContext());
        content.addView(progressBar);
        content.addView(percentView);
        // Fills the new views with the latest value before registering, so the dialog never opens
        // at 0 mid-upgrade.
        show(progress);
        shown = this;
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.ota_device_continue_update)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        // Clears the registration only when it still points at this instance, so tearing down an
        // older dialog does not unhook a newer one.
        if (shown == this) shown = null;
        super.onDestroyView();
    }
}
