/*
 * Shows a rename dialog whose edit field starts with a name passed through the fragment arguments,
 * with the cursor at the end and the soft keyboard requested. newInstance stores the name and
 * onCreate reads it back, which happens before onCreateDialog builds the view, so the field can be
 * filled during setup. Confirm hands the entered text to the listener set through
 * setRenameListener and closes the dialog; cancel only closes it.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 重命名对话框
 */
public class RenameDialogFragment extends DialogFragment implements View.OnClickListener {
    private String tag = getClass().getSimpleName();
    private boolean initialized = true;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    private ClearEditText nameEditText;

    private String initialName;
    private OnRenameListener renameListener;

    public static RenameDialogFragment newInstance(String initialName) {
        RenameDialogFragment dialogFragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        // The initial name travels under the key "extra_type", and onCreate reads the same key, so
        // both must change together.
        args.putString("extra_type", initialName);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialName = getArguments().getString("extra_type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       return createRenameDialog();
    }

    private Dialog createRenameDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.show_rename_frag, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialogWindowAnim;
        bindViews(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.sw_title_tv);

        cancelView = (TextView) view.findViewById(R.id.srf_cancel_tv);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.srf_confirm_tv);
        confirmView.setOnClickListener(this);

        nameEditText = (ClearEditText) view.findViewById(R.id.srf_name_cet);
        nameEditText.setText(initialName);
        // Puts the cursor after the last character, for example after the 5th one of a pre-filled
        // 5-character name, so typing appends instead of inserting at the start.
        nameEditText.setSelection(nameEditText.getText().length());
        nameEditText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard at once for the focused field; flag 0 means no special show
        // options.
        imm.showSoftInput(nameEditText, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.srf_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.srf_confirm_tv) {
            // Blank input, including input made only of spaces, shows a toast and keeps the dialog
            // open without calling the listener.
            if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                ToastUtils.showToast(getContext(), R.string.me_input_name);
            } else {
                if (renameListener != null) {
                    // The untrimmed text is passed on, so a name like " Bob " reaches the listener
                    // with its spaces. Without a listener the dialog still closes.
                    renameListener.onRename(nameEditText.getText().toString());
                }
                dismiss();
            }
        }
    }

    public void setRenameListener(OnRenameListener renameListener) {
        this.renameListener = renameListener;
    }

    public interface OnRenameListener {
        void onRename(String newName);
    }
}
