/*
 * Builds Dialogs in R.style.Theme_dialog and sets the window's size and gravity right after the
 * content view. The public constructors center either an explicit size or a full-screen window,
 * and the static factories derive sizes from the display's pixels. createBlurDialog instead
 * returns a BlurDialog and resets the activity's system UI flags when that dialog is dismissed or
 * cancelled. showNotCancelable and dismissSafely work as a pair, the latter turning cancelling
 * back on before closing.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import gz.calrovia.weidong.R;

public class AppDialog extends Dialog {
	public AppDialog(Context context, int textWidth, int textHeight, int layoutId) {
		super(context, R.style.Theme_dialog);
		// The content view is set before the window attributes are read, so the size below applies
		// to the window holding that layout.
		setContentView(layoutId);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		params.width = textWidth;
		params.height = textHeight;
		params.gravity = Gravity.CENTER;
		// Writing the params back through setAttributes is what applies the new size and gravity
		// to the window.
		window.setAttributes(params);
	}

	/**
	 * Private, so only createBottomDialog can choose a gravity other than center.
	 */
	private AppDialog(Context context, int textWidth, int textHeight, int layoutId, int gravity) {
		super(context, R.style.Theme_dialog);
		setContentView(layoutId);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = textWidth;
		params.height = textHeight;
		params.gravity = gravity;
		window.setAttributes(params);
	}

	public AppDialog(Context context, int layoutId) {
		super(context, R.style.Theme_dialog);
		setContentView(layoutId);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	public static AppDialog createLargeDialog(Context context,int layoutId) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen gives 918x1056 px; the casts truncate.
		int width=(int) (displayMetrics.widthPixels * 0.85);
		int height=(int) (displayMetrics.heightPixels * 0.55);;
		return new AppDialog(context,width,height,layoutId);
	}

	public static AppDialog createMediumDialog(Context context,int layoutId) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// On a 1080x1920 screen this gives 756x768 px.
		int width=(int) (displayMetrics.widthPixels * 0.7);
		int height=(int) (displayMetrics.heightPixels * 0.4);;
		return new AppDialog(context,width,height,layoutId);
	}

	public static AppDialog createBottomDialog(Context context,int layoutId) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int width=displayMetrics.widthPixels;
		// Full screen width, with the height taken from the content and the window anchored at the
		// bottom.
		int height=ViewGroup.LayoutParams.WRAP_CONTENT;
		return new AppDialog(context,width,height,layoutId,Gravity.BOTTOM);
	}

	public static BlurDialog createBlurDialog(final Activity activity, int layoutId) {
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		BlurDialog dialog = new BlurDialog(activity, layoutId);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// View.VISIBLE is 0, so this clears every system UI visibility flag on the
				// activity's decor view.
				activity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
			}
		});

		return dialog;
	}

	/**
	 * 显示但是不可点击dialog外面cancel
	 */
	public void showNotCancelable(){
		// Blocks both back-key and outside-touch cancellation until dismissSafely turns it back
		// on.
		this.setCancelable(false);
		show();
	}

	public void dismissSafely(){
		// Does nothing when the dialog is not showing; any exception from dismiss is swallowed.
		if (isShowing()){
			try{
				// Undoes showNotCancelable so a later plain show() is cancelable again.
				this.setCancelable(true);
				dismiss();
			}catch (Exception e){
			}
		}
	}
}
