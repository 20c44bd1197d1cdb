/*
 * Shows a white, animated prompt dialog with three actions: the bind button opens the device scan
 * screen and then closes the dialog, while the buy button and the close icon only close it.
 * onCreateDialog builds the dialog from an inflated layout, and the fragment is the click listener
 * for all three views.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;

/**
 * 未绑定设备情况下提示
 *
 */

public class BindDeviceHintDialogFragment extends DialogFragment implements View.OnClickListener {
    private String tag = getClass().getSimpleName();

    public static BindDeviceHintDialogFragment newInstance() {
        return new BindDeviceHintDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createBindHintDialog();
    }

    private Dialog createBindHintDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint_bind_device, null);
        // The window's attribute object is changed in place, so the dialog shows and hides with
        // the dialogWindowAnim style.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialogWindowAnim;
        bindButtons(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.dhbd_bind_btn).setOnClickListener(this);
        view.findViewById(R.id.dhbd_buy_btn).setOnClickListener(this);
        view.findViewById(R.id.dhbd_close_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dhbd_bind_btn:
                // The scan screen is started first and the dialog is then closed, so this prompt
                // is gone when the user returns from scanning.
                startActivity(DeviceScanActivity.newIntent(getActivity()));
                dismiss();
                break;
            case R.id.dhbd_buy_btn:
                dismiss();
                break;
            case R.id.dhbd_close_iv:
                dismiss();
                break;
        }
    }
}
