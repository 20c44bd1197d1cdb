/*
 * Shows a text message in a dialog with confirm and cancel buttons, using the same argument flow
 * for every text. newInstance stores the texts with type 2 in a Bundle, and onCreate reads them
 * back. onCreateDialog inflates the wifi-setting layout for type 2 or the one-button layout
 * otherwise. Each click hands this fragment to the matching listener, if one is set, and then
 * dismisses the dialog.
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

public class WifiSettingDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 2 selects the wifi-setting layout with both buttons. Any other value, including 0 when the
     * key is absent, selects the one-button layout.
     */
    private int type; // 1表示一个按钮，2表示两个按钮
    private String content, confirmText, cancelText;
    private TextView contentView, confirmView, cancelView;
    /**
     * Set through the setters and not kept in the arguments, so after the system recreates the
     * fragment both listeners are null until set again.
     */
    private ConfirmListener confirmCallback;
    private CancelListener cancelCallback;

    /**
     * 生成 Fragment
     *
     * @return 两个按钮
     */
    public static WifiSettingDialogFragment newInstance(String content, String confirmText, String cancelText) {
        // Always creates the two-button form, so only the wifi-setting layout is reached through
        // this factory.
        WifiSettingDialogFragment fragment = new WifiSettingDialogFragment();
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
            // Read only for the two-button form; otherwise the cancel text stays null.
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
            v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wifi_setting, null);
            contentView = (TextView) v.findViewById(R.id.tv_content);
            confirmView = (TextView) v.findViewById(R.id.tv_confirm);
            cancelView = (TextView) v.findViewById(R.id.tv_cancel);
            // Null texts become empty strings, so the TextViews never receive null.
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

    public void setConfirmCallback(ConfirmListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setCancelCallback(CancelListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The listener receives this fragment and runs before the dismiss below.
                if (confirmCallback != null) confirmCallback.onConfirm(this);
                break;
            case R.id.tv_cancel:
                // Only the wifi-setting layout has a tv_cancel view, so this case cannot fire in
                // the one-button form.
                if (cancelCallback != null) cancelCallback.onCancel(this);
                break;
        }
        // Runs for either button and whether or not a listener is set, so every click closes the
        // dialog.
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm(DialogFragment dialogFragment);
    }


    public interface CancelListener {
        void onCancel(DialogFragment dialogFragment);
    }

}
