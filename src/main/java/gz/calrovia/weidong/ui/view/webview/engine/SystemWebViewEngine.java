/*
 * Engine backed by the platform WebView. The constructor wraps its settings. prepare first copies
 * cookies through the base class and then installs the chrome, page and download clients, so it
 * must run before pages load for events to reach the listener. File picking goes through the top
 * activity with request code 333, and the pending callback is kept until onActivityResult delivers
 * the pick and clears it. JavaScript alert and confirm become app dialogs, downloads are routed to
 * openUrl, and cookies can be written from HttpCookie lists or raw string lists.
 */
package gz.calrovia.weidong.ui.view.webview.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewListener;
import gz.calrovia.weidong.ui.view.webview.settings.SystemWebSettings;
import gz.calrovia.weidong.utils.LoadingManager;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class SystemWebViewEngine extends BaseWebViewEngine<WebView> {

    /**
     * Must match the case 333 in onActivityResult, or picked files are never delivered.
     */
    private final    int     requestCode      = 333;

    /**
     * Pending file chooser callback. A new pick replaces it, and it is cleared after delivery.
     */
    private ValueCallback<Uri[]> fileCallback;

    private SystemWebSettings settings;

    public SystemWebViewEngine(WebView view, WebViewListener listener) {
        super(view, listener);
        // Built once around the view's own settings object and returned by getSettings.
        settings = new SystemWebSettings(this, view.getSettings());
    }

    @Override
    public WebSettingsWrapper getSettings() {
        return settings;
    }

    @Override
    public int getScrollOffset() {
        return view.getScrollY();
    }

    @Override
    public void prepare() {
        super.prepare();

        view.setWebViewClient(webViewClient);
        view.setWebChromeClient(chromeClient);
        view.setDownloadListener(downloadListener);
    }

    @Override
    protected void setCookies(String url, List<HttpCookie> list) {
        super.setCookies(url, list);

        // A null list or a missing application skips cookie writing entirely.
        if (list != null) {
            Application application = ApplicationHolder.getApplication();

            if (application != null) {
                final int API_LEVEL = Build.VERSION.SDK_INT;
                // Below API 21, CookieSyncManager must exist before cookies are set, and its sync
                // persists them. From API 21 on, flush does that job instead.
                if (API_LEVEL < 21) {
                    CookieSyncManager.createInstance(application);
                }

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                for (int i = 0; i < list.size(); i++) {
                    HttpCookie cookie = list.get(i);
                    if (cookie != null) {
                        cookieManager.setCookie(url, cookie.toString());
                    }
                }

                if (Build.VERSION.SDK_INT < 21) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    cookieManager.flush();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 333:
                if (fileCallback != null) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // parseResult turns the activity result into a Uri array, or null on
                        // cancel, which the WebView reads as no file chosen.
                        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    } else {
                        try {
                            // Older builds get a one-element array holding the picked URI, or null
                            // when the pick did not succeed or returned no data.
                            Uri[] results = { resultCode == Activity.RESULT_OK && data != null ? data.getData() : null };
                            fileCallback.onReceiveValue(results);
                        } catch (Exception e) {}
                    }

                    // Each callback is answered once, and clearing it keeps a later result from
                    // reusing it.
                    fileCallback = null;
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    @Override
    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    /**
     * Sets raw cookie strings for url in list order, so the list must not be null. Unlike the
     * HttpCookie overload, it uses the view's context and skips no entries.
     */
    @Override
    public void setCookies(String url, ArrayList<String> cookies) {
        final int API_LEVEL = Build.VERSION.SDK_INT;
        if (API_LEVEL < 21) {
            CookieSyncManager.createInstance(view.getContext());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public boolean canGoBack() {
        return view.canGoBack();
    }

    @Override
    public void goBack() {
        view.goBack();
    }

    @Override
    public void onResume() {
        view.onResume();
    }

    @Override
    public void onPause() {
        view.onPause();
    }

    @Override
    public void destroy() {
        view.destroy();
    }

    @Override
    public void reload() {
        view.reload();
    }

    @Override
    public void loadData(String url, String data, String mimeType, String encoding, String historyUrl) {
        // url becomes the base for relative links and the page origin, and historyUrl becomes the
        // back-history entry.
        view.loadDataWithBaseURL(url, data, mimeType, encoding, historyUrl);
    }


    /**
     * Created as a field initializer during construction. It reads listener at callback time, so a
     * later setListener takes effect without reinstalling the client.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returns whether the chooser activity started.
            return SystemWebViewEngine.this.openFileChooser(filePathCallback, fileChooserParams);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            listener.onReceivedTitle(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A null message counts as handled and never reaches the listener.
            if (consoleMessage == null) {
                return true;
            }

            return listener.onConsoleMessage(consoleMessage.message());
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The alert is answered here, before the dialog appears, so page script does not wait
            // for the user.
            result.cancel();
            result.confirm();

            try {
                showDialog(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                        LoadingManager.getInstance().dismissDialog();
                    }
                });
            } catch (Exception ignore) {}

            // Returning true stops the WebView from showing its own alert, and failures to show
            // the dialog are ignored.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The dialog buttons answer the confirm; closing it by back or a tap outside answers
            // false. If the dialog cannot be shown, it resolves as false.
            try {
                // With no top activity, showConfirmDialog returns null, so the chained
                // setOnCancelListener throws and the catch answers false.
                showConfirmDialog(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                        LoadingManager.getInstance().dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.cancel();
                        LoadingManager.getInstance().dismissDialog();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
            } catch (Exception ignore) {
                result.cancel();
            }

            // Returning true means the app answers the confirm, so the WebView shows no dialog of
            // its own.
            return true;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // When the listener returns true, the WebView does not load the url itself.
            return listener.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            listener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            listener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            listener.onReceivedError(errorCode, description, failingUrl);
        }
    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Every download URL goes to openUrl, so .apk links open this app's store listing and
            // other links go to an external viewer.
            SystemWebViewEngine.this.openUrl(SystemWebViewEngine.this.getView().getContext(), url);
        }
    };

    /**
     * Any exception, such as no activity being able to handle the intent, leaves isOpen false.
     */
    protected boolean openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean isOpen = false;

        try {
            Intent intent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // createIntent builds a picker intent from the page's file request.
                intent = fileChooserParams.createIntent();
                fileCallback = filePathCallback;
                // The result arrives in the top activity's onActivityResult, which must forward it
                // to this engine with the same request code.
                CalroviaApplication.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
            } else {
                // Older builds open a generic content picker that accepts any type.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                CalroviaApplication.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
            }

            isOpen = true;
        } catch (Exception e) {}

        return isOpen;
    }
}
