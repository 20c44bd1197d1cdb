/*
 * Shows the forced-offline notice as a DialogFragment. onCreateDialog builds a Dialog from the
 * kick-off layout with a custom window animation, and the confirm button dismisses the fragment.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import gz.calrovia.weidong.R;

/**
 * @description：强制下线提示
 */
public class KickOffDialogFragment extends DialogFragment implements View.OnClickListener {
    public static KickOffDialogFragment newInstance() {
        KickOffDialogFragment f = new KickOffDialogFragment();
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog();
        return dialog;
    }

    private Dialog createDialog() {
        Dialog kickoffDialog = new Dialog(getActivity(),R.style.MyDialogStyleWithWhite);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint_user_kick_off, null);
        // The animation style is written into the attributes of the new dialog's window.
        kickoffDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        bindViews(dialogView);
        kickoffDialog.setContentView(dialogView);
        return kickoffDialog;
    }

    private void bindViews(View dialogView) {
        View confirmBtn = dialogView.findViewById(R.id.hduko_confirm_btn);
        // The fragment handles the click itself, so a tap on confirm only calls dismiss().
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
