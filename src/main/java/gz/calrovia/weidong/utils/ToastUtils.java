/*
 * Two builders do all the work: toast for plain text, iconToast for an icon over text; every
 * public method only chooses the context, text and duration and calls one of them. Both check the
 * current thread's looper and post to the shared main-thread Handler when they are not on the main
 * thread. The resource-id overloads turn the id into a string before handing it on. showDebug
 * sends each message to the log and also shows it when the application is marked debuggable.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.foundation.ApplicationHolder;

/**
 * Short messages at the bottom of the screen. Without a context the application's is used, and a
 * call from another thread shows its toast on the main thread.
 */
public class ToastUtils {

    /**
     * One Handler on the main looper, shared by every call; posting to it moves toast work onto
     * the UI thread, since a Toast cannot be made on a thread without a Looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Null or zero-length text returns at once, before any context is looked up, so nothing is
     * shown and nothing is posted.
     */
    private static void toast(final Context context, final CharSequence text, final int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        // The context is resolved once, here, and captured as a final for the posted Runnable; it
        // is null only if no context was passed and ApplicationHolder holds no application.
        final Context toastContext = context != null ? context : ApplicationHolder.getApplication();
        // On the main thread the toast shows before this method returns; from a worker thread,
        // where myLooper is null or a different looper, it shows later, when the main thread runs
        // the posted Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(toastContext, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(toastContext, text, duration).show();
                }
            });
        }
    }

    /**
     * Returns false when no application is registered, so showDebug then only logs; otherwise it
     * is true only if the FLAG_DEBUGGABLE bit is set in the application's flags.
     */
    private static boolean isDebuggable() {
        Context c = ApplicationHolder.getApplication();
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Shown only in a debuggable build; always logged. */
    public static void showDebug(String text) {
        // Logged under the tag "ToastUtils" before the build check, so the text reaches the log in
        // every build.
        Log.d("ToastUtils", text);
        if (isDebuggable()) {
            // Null context makes toast use the application's context.
            toast(null, text, Toast.LENGTH_SHORT);
        }
    }

    /** A toast with an icon above the text. */
    private static void iconToast(final Context context, final int iconResId, final CharSequence text, final int duration) {
        // Off the main thread the method posts a call to itself with the same arguments and
        // returns; that second call runs on the main thread and goes on to build the view.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    iconToast(context, iconResId, text, duration);
                }
            });
            return;
        }
        // A vertical, centred layout; adding the icon before the TextView is what places it above
        // the text.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        // The Toast is built empty and given the custom view rather than made with makeText;
        // CENTER gravity with zero offsets shows it mid-screen.
        Toast t = new Toast(context);
        t.setView(layout);
        t.setDuration(duration);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * iconToast builds views from this context, so it must not be null; there is no application
     * fallback on this path.
     */
    public static void showIconToast(Context context, int iconResId, CharSequence text) {
        iconToast(context, iconResId, text, Toast.LENGTH_SHORT);
    }

    public static void showIconToast(Context context, int iconResId, int textResId) {
        // The string is looked up here, on the caller's thread, before any posting to the main
        // thread.
        iconToast(context, iconResId, context.getString(textResId), Toast.LENGTH_SHORT);
    }

    public static void showLongIconToast(Context context, int iconResId, CharSequence text) {
        iconToast(context, iconResId, text, Toast.LENGTH_LONG);
    }

    /**
     * This and each Context-and-text method below shows a LENGTH_SHORT toast through toast; only
     * showLongToast uses LENGTH_LONG, so the names differ but the behaviour does not.
     */
    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showContextToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showFailedToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The only plain-text method that uses LENGTH_LONG.
     */
    public static void showLongToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessageToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showPrompt(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTipToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWarningToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithContext(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The text-only overloads pass null, so the application's context is used.
     */
    public static void show(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * The string is resolved with the given context before toast runs, so this context must not be
     * null even though toast itself accepts null; a resource that resolves to empty text is
     * dropped like any empty text.
     */
    public static void show(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastById(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string through the registered application, so ApplicationHolder must hold one
     * before this is called.
     */
    public static void show(int resId) {
        toast(null, ApplicationHolder.getApplication().getString(resId), Toast.LENGTH_SHORT);
    }
}
