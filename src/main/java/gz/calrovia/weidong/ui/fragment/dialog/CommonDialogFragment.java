/*
 * Shows a text message in a dialog with a confirm button and, for type 2, a cancel button.
 * newInstance packs the texts and the type into a Bundle, and onCreate reads them back into
 * fields. onCreateDialog then inflates one of two layouts and wires the buttons to this fragment's
 * onClick. A click runs the matching callback, if one is set, and then dismisses the dialog.
 */
package gz.calrovia.weidong.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments. 2 selects the two-button layout; any other value, including 0 when
     * the key is absent, selects the one-button layout.
     */
    private int type; // 1表示一个按钮，2表示两个按钮
    private String content, confirmText, cancelText;
    private TextView contentView, confirmView, cancelView;
    /**
     * Held only in this field and not in the arguments, so a fragment recreated by the system has
     * no callback until one is set again.
     */
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    /**
     * 生成 Fragment
     *
     * @return 两个按钮
     */
    public static CommonDialogFragment newInstance(String content, String confirmText, String cancelText) {
        // Always creates the two-button form. Any of the texts may be null and is then shown as an
        // empty string.
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("content", content);
        bundle.putString("confirmText", confirmText);
        bundle.putString("cancelText", cancelText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        content = getArguments().getString("content");
        confirmText = getArguments().getString("confirmText");
        if (type == 2) {
            // The cancel text is read only for the two-button form, so it stays null otherwise.
            cancelText = getArguments().getString("cancelText");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View v;
        if (type == 2) {
            // 两个按钮
            v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_two_button, null);
            contentView = (TextView) v.findViewById(R.id.tv_content);
            confirmView = (TextView) v.findViewById(R.id.tv_confirm);
            cancelView = (TextView) v.findViewById(R.id.tv_cancel);
            confirmView.setText(confirmText == null ? "" : confirmText);
            confirmView.setOnClickListener(this);
            cancelView.setText(cancelText == null ? "" : cancelText);
            cancelView.setOnClickListener(this);
            contentView.setText(content == null ? "" : content);
        } else {
            // 一个按钮
            v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one_button, null);
            contentView = (TextView) v.findViewById(R.id.tv_content);
            confirmView = (TextView) v.findViewById(R.id.tv_confirm);
            confirmView.setText(confirmText == null ? "" : confirmText);
            confirmView.setOnClickListener(this);
            contentView.setText(content == null ? "" : content);
        }
        dlg.setContentView(v);
        return dlg;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The one-button layout has no tv_cancel view, so there only this case can fire.
            case R.id.tv_confirm:
                if (confirmCallback != null) confirmCallback.onConfirm();
                break;
            case R.id.tv_cancel:
                if (cancelCallback != null) cancelCallback.onCancel();
                break;
        }
        // Runs after the callback for either button, so the dialog closes whether or not a
        // callback is set.
        dismiss();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }


    public interface CancelCallback {
        void onCancel();
    }

}
