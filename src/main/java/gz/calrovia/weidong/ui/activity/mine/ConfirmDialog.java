/*
 * Two-button confirm dialog built on CommonDialogFragment. The factory methods put the message and
 * button texts into the base argument bundle. onCreate fills any missing button text with the
 * app's own OK and cancel strings. The listener setters wrap an OnConfirmListener into the base
 * ConfirmCallback.
 */
package gz.calrovia.weidong.ui.activity.mine;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.dialog.CommonDialogFragment;

/**
 * A question with cancel and confirm buttons (the app's two-button dialog); the confirm button
 * runs the listener, either button closes the dialog.
 */
public class ConfirmDialog extends CommonDialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Adds nothing to OnConfirmListener; setConfirmListener and setListener both just pass it on
     * to setOnConfirmListener.
     */
    public interface ConfirmListener extends OnConfirmListener {
    }

    /** With the app's own cancel and confirm texts. */
    public static ConfirmDialog newInstance(String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(CommonDialogFragment.newInstance(message, null, null).getArguments());
        return dialog;
    }

    public static ConfirmDialog newInstance(String message, String cancelText, String confirmText) {
        ConfirmDialog dialog = new ConfirmDialog();
        // The base factory takes the confirm text before the cancel text, the reverse of this
        // method's parameter order, so the two are swapped here on purpose.
        dialog.setArguments(CommonDialogFragment.newInstance(message, confirmText, cancelText).getArguments());
        return dialog;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        android.os.Bundle args = getArguments();
        // Null texts, as left by the one-argument factory, get defaults before super.onCreate
        // reads the arguments. An explicit text, even an empty string, is kept.
        if (args.getString("confirmText") == null) args.putString("confirmText", getString(R.string.common_ok));
        if (args.getString("cancelText") == null) args.putString("cancelText", getString(R.string.common_cancel));
        super.onCreate(savedInstanceState);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        // Passing null removes the callback instead of wrapping a null listener that would fail on
        // confirm.
        setConfirmCallback(listener == null ? null : new ConfirmCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }
}
