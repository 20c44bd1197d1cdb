/*
 * Shared base for web view engines that wrap a view of type T and pass its events to a
 * WebViewListener. prepare copies the cookie handler's cookies for the protocol domain into
 * setCookies, which does nothing here and is overridden by subclasses that write the cookies into
 * their view. The dialog helpers show on the application's top activity through LoadingManager,
 * and openUrl hands links to other apps.
 */
package gz.calrovia.weidong.ui.view.webview.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewEngine;
import gz.calrovia.weidong.ui.view.webview.WebViewListener;
import gz.calrovia.weidong.utils.LoadingManager;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public abstract class BaseWebViewEngine<T extends View> implements WebViewEngine {

    protected T view;

    protected WebViewListener listener;

    public BaseWebViewEngine(T view, WebViewListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Returns this for chaining. Callbacks read the field when they fire, so the new listener
     * takes effect at once.
     */
    public BaseWebViewEngine setListener(WebViewListener listener) {
        this.listener = listener;
        return this;
    }

    public T getView() {
        return view;
    }

    public abstract int getScrollOffset();

    public abstract void addJavascriptInterface(Object object, String name);

    public abstract WebSettingsWrapper getSettings();

    public void prepare() {
        String domain = ProtocolConfig.getUrlDomain();
        // The trailing slash makes the URI, and the cookies looked up and set for it, refer to the
        // domain's root path.
        if (!domain.endsWith("/")) {
            domain += "/";
        }
        URI uri = null;
        // A malformed domain leaves uri null, and then no cookies are copied.
        try {
            uri = new URI(domain);
        } catch (Exception e) {}

        if (uri != null) {
            setCookies(domain, ProtocolManagerBase.getInstance().getCookieHandler().getCookies(uri));
        }
    }

    protected void setCookies(String url, List<HttpCookie> list) {

    }

    public void showDialog(String desc, View.OnClickListener listener) {
        Activity activity = CalroviaApplication.getInstance().getTopActivity();

        // Nothing is shown when there is no top activity, and listener handles the single allright
        // button.
        if (activity != null) {
            LoadingManager.getInstance().showDialog(
                activity,
                activity.getString(R.string.webview_info),
                desc,
                activity.getString(R.string.allright),
                listener,
                true
            );
        }
    }

    /** Returns the dialog shown, or null when there is no top activity to show it on. */
    public Dialog showConfirmDialog(String desc, View.OnClickListener borthListener, View.OnClickListener listener) {
        Activity activity = CalroviaApplication.getInstance().getTopActivity();

        if (activity != null) {
            // borthListener goes with the allright label and listener goes with the cancel label.
            return LoadingManager.getInstance().showDialog(
                    activity,
                    activity.getString(R.string.webview_info),
                    desc,
                    activity.getString(R.string.allright),
                    borthListener,
                    activity.getString(R.string.common_cancel),
                    listener,
                    true
            );
        }
        return null;
    }

    public void openUrl(Context context, String url) {
        // Any URL that contains .apk, even only in its query, opens this app's store listing
        // instead of the URL itself. A missing handler is ignored.
        if (url.contains(".apk")) {
            try {
                context.startActivity(buildMarketIntent(context));
            } catch (ActivityNotFoundException e) {}
        } else {
            Uri uri = Uri.parse(url);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {}
        }
    }

    public static Intent buildMarketIntent(Context context) {
        // A market URI built from the context's package name points at that package's own listing.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return  new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * No-op hook. The hosting activity must forward its results here for a subclass to see them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
