package gz.calrovia.weidong.ui.activity.device.ota;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.dialog.CommonDialogFragment;

/**
 * Dialog about an unfinished or failed firmware upgrade: the confirm button upgrades again
 * (onUpdate / onRetry), the cancel button gives up (onCancel). The message can be changed while
 * the dialog is shown.
 */
public class OtaUpgradeDialog extends CommonDialogFragment {

    /** Screens implement the name they use; onUpdate hands on to onRetry. */
    public interface OtaDialogListener {
        /**
         * A screen that overrides only onRetry gets it from the confirm button too; overriding
         * onUpdate replaces the retry unless it calls onRetry.
         */
        default void onUpdate() {
            onRetry();
        }

        default void onRetry() {
        }

        default void onCancel() {
        }
    }

    private OtaDialogListener listener;

    public static OtaUpgradeDialog newInstance() {
        return newInstance(null);
    }

    public static OtaUpgradeDialog newInstance(String message) {
        return newInstance(message, null, null, null);
    }

    /** The title, when given, stands above the message. */
    public static OtaUpgradeDialog newInstance(String message, String cancelText, String title, String confirmText) {
        OtaUpgradeDialog dialog = new OtaUpgradeDialog();
        // E.g. title "Failed" and message "Try again" give "Failed\nTry again". With only one of
        // them, that one is used; with neither, onCreate puts in the default text.
        String content = title == null ? message : (message == null ? title : title + "\n" + message);
        // Only the arguments of the common dialog are taken; the listener stays with this class.
        dialog.setArguments(CommonDialogFragment.newInstance(content, confirmText, cancelText).getArguments());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set, as newInstance does. Missing texts get the upgrade defaults:
        // failure message, continue upgrade and cancel.
        if (args.getString("content") == null) args.putString("content", getString(R.string.ota_device_fail));
        if (args.getString("confirmText") == null) args.putString("confirmText", getString(R.string.ota_continue_update));
        if (args.getString("cancelText") == null) args.putString("cancelText", getString(R.string.common_cancel));
        super.onCreate(savedInstanceState);
    }

    public void setListener(OtaDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        // Kept in the arguments so a recreated dialog shows the new message too; the shown text
        // changes at once when the view is there.
        getArguments().putString("content", message);
        if (getDialog() != null) {
            android.widget.TextView content = (android.widget.TextView) getDialog().findViewById(R.id.tv_content);
            if (content != null) content.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before super.onClick; with no listener, the buttons only do what the
        // common dialog does.
        if (listener != null) {
            if (v.getId() == R.id.tv_confirm) listener.onUpdate();
            else if (v.getId() == R.id.tv_cancel) listener.onCancel();
        }
        super.onClick(v);
    }
}
