/*
 * Keeps at most one loading indicator, one message dialog and one bottom popup at a time, in the
 * fields of one shared instance. Each show method first closes what its slot holds and then stores
 * the new dialog. Each dismiss method closes its slot and clears it, so the getters return null
 * after a close. The many differently named methods forward to showLoading, the full showDialog,
 * showPopup or a dismiss method. The static show(Dialog) and createDialog stay outside the slots.
 */
package gz.calrovia.weidong.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.dialog.DialogConfig;
import gz.calrovia.weidong.utils.dialog.DialogFactory;

/**
 * The one loading indicator, message dialog and bottom popup the app shows at a time. Showing a
 * new one of a kind closes the one before; {@link #dismiss()} closes all of them.
 */
public class LoadingManager {

    /**
     * Created with the class, so every caller of getInstance shares these slots, and any screen
     * can close a dialog that another screen left open.
     */
    private static final LoadingManager INSTANCE = new LoadingManager();

    /**
     * The current loading indicator; null before the first init and after dismissLoading.
     */
    private ProgressDialog loadingDialog;
    /**
     * The current message dialog from either showDialog family; null after dismissDialog.
     */
    private Dialog dialog;
    /**
     * The bottom popup and its inflated layout; popupView keeps the last layout even after
     * dismissPopup clears popup.
     */
    private Dialog popup;
    private View popupView;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /** Shows a dialog that was built elsewhere. */
    public static void show(Dialog dialog) {
        // Showing only when not already showing avoids a second show on an open dialog; the dialog
        // is not stored, so dismiss() does not close it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void close(Dialog dialog) {
        // Accepts null and already closed dialogs, so every dismiss method may be called any
        // number of times.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ---- loading indicator ----

    /** Prepares the loading indicator of this screen without showing it. */
    public void init(Context context) {
        // An indicator left by an earlier screen is closed before it is replaced; the new one is
        // bound to this context and starts cancelable, with the common processing text.
        close(loadingDialog);
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(context.getString(R.string.common_processing));
        loadingDialog.setCancelable(true);
    }

    public void showLoading(Context context, String message, boolean cancelable) {
        // Every call builds a fresh indicator through init, so no message or cancel setting
        // carries over from the last call; a null message keeps the default text.
        init(context);
        if (message != null) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void showLoading(Context context) {
        showLoading(context, null, true);
    }

    public void show(Context context) {
        showLoading(context, null, true);
    }

    public void show(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable);
    }

    public void showProgress(Context context) {
        showLoading(context, null, true);
    }

    public void showLoadingDialog(Context context, String message, boolean cancelable) {
        showLoading(context, message, cancelable);
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public void dismissLoading() {
        close(loadingDialog);
        loadingDialog = null;
    }

    public void hide() {
        dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void hideLoadingWithError() {
        dismissLoading();
    }

    public void dismissWithSuccess() {
        dismissLoading();
    }

    /** Closes the loading indicator, the message dialog and the popup. */
    public void dismiss() {
        dismissLoading();
        dismissDialog();
        dismissPopup();
    }

    // ---- message dialogs ----

    private View.OnClickListener orDismiss(View.OnClickListener listener) {
        // The default listener calls dismissDialog on click, so it closes whatever dialog the slot
        // holds at that moment.
        return listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        };
    }

    /**
     * A dialog with a title (none when empty), a message and up to two buttons: the first on the
     * right, the second on the left, each left out when its text is null. A button without a
     * listener closes the dialog; one with a listener leaves closing to it.
     */
    public Dialog showDialog(Context context, String title, CharSequence content, String firstText,
                             View.OnClickListener firstListener, String secondText,
                             View.OnClickListener secondListener, boolean cancelable) {
        // Any earlier message dialog is closed first, since the slot holds only one.
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content).setCancelable(cancelable);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (firstText != null) {
            // Buttons are added here without a listener and get their real listener after show.
            builder.setPositiveButton(firstText, null);
        }
        if (secondText != null) {
            builder.setNegativeButton(secondText, null);
        }
        AlertDialog alert = builder.create();
        dialog = alert;
        alert.show();
        // getButton returns the button only after show has built the views. A listener set on the
        // button itself replaces the dialog's own close on click, so orDismiss supplies one that
        // closes.
        if (firstText != null) {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(orDismiss(firstListener));
        }
        if (secondText != null) {
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(orDismiss(secondListener));
        }
        return alert;
    }

    /** A dialog with a title, a message and one button. */
    public Dialog showDialog(Context context, String title, CharSequence content, String buttonText,
                             View.OnClickListener listener, boolean cancelable) {
        return showDialog(context, title, content, buttonText, listener, null, null, cancelable);
    }

    /** A message with a left and a right button; the listener belongs to the right one. */
    public Dialog showDialog(Context context, String message, String leftText, String rightText,
                             View.OnClickListener rightListener) {
        // The right button goes in first, as the positive one; the left one gets no listener, so
        // it just closes the dialog.
        return showDialog(context, null, message, rightText, rightListener, leftText, null, true);
    }

    public Dialog showDialog(Context context, String message, String leftText, String rightText,
                             View.OnClickListener rightListener, View.OnClickListener leftListener) {
        // As above, but the left button runs leftListener instead of closing, and that listener
        // then has to close the dialog itself.
        return showDialog(context, null, message, rightText, rightListener, leftText, leftListener, true);
    }

    /** A dialog of the app's own one-button layout. */
    public Dialog showDialog(DialogConfig config) {
        // The built dialog takes the slot, so dismissDialog and dismiss() close it too.
        dismissDialog();
        dialog = DialogFactory.getInstance().createDialog(config);
        dialog.show();
        return dialog;
    }

    public Dialog showConfirmDialog(Context context, String title, CharSequence content, String firstText,
                                    View.OnClickListener firstListener, String secondText,
                                    View.OnClickListener secondListener, boolean cancelable) {
        return showDialog(context, title, content, firstText, firstListener, secondText, secondListener, cancelable);
    }

    public Dialog showConfirmDialog(Context context, String title, CharSequence content, String buttonText,
                                    View.OnClickListener listener, boolean cancelable) {
        return showDialog(context, title, content, buttonText, listener, cancelable);
    }

    public Dialog showConfirmDialog(Context context, String message, String leftText, String rightText,
                                    View.OnClickListener rightListener) {
        return showDialog(context, message, leftText, rightText, rightListener);
    }

    public Dialog showChoiceDialog(Context context, String title, CharSequence content, String firstText,
                                   View.OnClickListener firstListener, String secondText,
                                   View.OnClickListener secondListener, boolean cancelable) {
        return showDialog(context, title, content, firstText, firstListener, secondText, secondListener, cancelable);
    }

    public Dialog showTipDialog(Context context, String title, CharSequence content, String buttonText,
                                View.OnClickListener listener, boolean cancelable) {
        return showDialog(context, title, content, buttonText, listener, cancelable);
    }

    public Dialog show(Context context, String title, CharSequence content, String buttonText,
                       View.OnClickListener listener, boolean cancelable) {
        return showDialog(context, title, content, buttonText, listener, cancelable);
    }

    /** A dialog of the given layout, not yet shown. */
    public Dialog createDialog(int layoutId, Context context) {
        // Not stored in any slot: the caller shows and closes it, for example with the static
        // show(Dialog).
        return AppDialog.createLargeDialog(context, layoutId);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        close(dialog);
        dialog = null;
    }

    public void dismissCustomDialog() {
        dismissPopup();
    }

    public void onDialogClosed() {
        dismissDialog();
    }

    // ---- popups from the bottom ----

    /** Shows the layout at the bottom of the screen; {@link #getPopupView()} gives its views. */
    public void showPopup(Context context, int layoutId) {
        // An earlier popup is closed first; the layout is inflated without a parent, so its size
        // comes from the window settings below.
        dismissPopup();
        popupView = LayoutInflater.from(context).inflate(layoutId, null);
        popup = new Dialog(context);
        // The framework needs the title feature requested before setContentView.
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(popupView);
        Window window = popup.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The popup takes the full screen width and the layout's own height, anchored to the
        // bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.show();
    }

    public void show(Context context, int layoutId) {
        showPopup(context, layoutId);
    }

    public void showCustomDialog(Context context, int layoutId) {
        showPopup(context, layoutId);
    }

    public View getPopupView() {
        return popupView;
    }

    public View getView() {
        return popupView;
    }

    public View getCustomDialogView() {
        return popupView;
    }

    public void dismissPopup() {
        close(popup);
        popup = null;
    }
}
