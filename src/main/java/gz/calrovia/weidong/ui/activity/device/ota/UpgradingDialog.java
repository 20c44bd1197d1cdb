/*
 * Builds a one-button notice that the device is already being upgraded. newInstance marks the base
 * dialog's argument bundle with type 1, and onCreate fills in the message and OK text.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.dialog.CommonDialogFragment;

/** One-button notice that the device is already being upgraded. */
public class UpgradingDialog extends CommonDialogFragment {

    public static UpgradingDialog newInstance() {
        UpgradingDialog dialog = new UpgradingDialog();
        Bundle args = CommonDialogFragment.newInstance(null, null, null).getArguments();
        args.putInt("type", 1);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are written into the arguments before super.onCreate, so they are already in place
        // when the base class's onCreate runs; getString is called here, where the fragment has a
        // context.
        getArguments().putString("content", getString(R.string.ota_device_continue_update));
        getArguments().putString("confirmText", getString(R.string.common_ok));
        super.onCreate(savedInstanceState);
    }
}
