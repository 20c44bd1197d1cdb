/*
 * Two-button dialog on CommonDialogFragment that passes the dialog itself to its confirm and
 * cancel listeners. onClick first calls the listener matching the clicked view's id, then runs the
 * base click handling only if the fragment is still added.
 */
package gz.calrovia.weidong.ui.fragment.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

import gz.calrovia.weidong.R;

/**
 * Two-button dialog whose listeners get the dialog itself (and decide whether to close it).
 */
public class ConfirmDialogFragment extends CommonDialogFragment {

    public interface OnConfirmClickListener {
        void onConfirm(DialogFragment dialog);
    }

    public interface OnCancelClickListener {
        void onCancel(DialogFragment dialog);
    }

    /**
     * Plain fields, not arguments, so a fragment recreated by the system has no listeners until
     * they are set again.
     */
    private OnConfirmClickListener confirmClickListener;
    private OnCancelClickListener cancelClickListener;

    public static ConfirmDialogFragment newInstance(String content, String confirmText, String cancelText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(CommonDialogFragment.newInstance(content, confirmText, cancelText).getArguments());
        return fragment;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && confirmClickListener != null) {
            confirmClickListener.onConfirm(this);
        } else if (v.getId() == R.id.tv_cancel && cancelClickListener != null) {
            cancelClickListener.onCancel(this);
        }
        // A listener may dismiss the dialog itself, and then the base handling is skipped. Clicks
        // with another id or with no listener go straight to the base.
        if (isAdded()) super.onClick(v);
    }
}
