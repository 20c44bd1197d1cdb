/*
 * Wraps an engine created once in the constructor and passes nearly every call on to it. Several
 * methods are other names for one action: loadPage and loadWebUrl call loadUrl, refreshPage and
 * reloadPage call reload, and addJsBridge calls bindJavascriptInterface. The WebViewListener
 * callbacks go to the screen's listener when one is set. The boolean callbacks return false when
 * no listener is set, and the others do nothing.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.engine.BaseWebViewEngine;

/**
 * The app's web view: hosts the engine that {@link LSWebViewFactory} builds, hands the page
 * events on to the screen's {@link WebViewListener}, and binds the app's JavaScript interfaces
 * under their names.
 */
public class LSWebView extends FrameLayout implements WebViewListener {

    /**
     * Created in the constructor from this view, and used by every public method.
     */
    private final BaseWebViewEngine engine;
    private WebViewListener webViewListener;
    /**
     * Only loadUrl and its other names set this. loadDataWithBaseURL, goBack and reload leave it
     * unchanged, and getUrl returns it without asking the engine.
     */
    private String currentUrl;

    public LSWebView(Context context) {
        this(context, null);
    }

    public LSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = LSWebViewFactory.createEngine(this);
    }

    public BaseWebViewEngine getEngine() {
        return engine;
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    public WebSettingsWrapper getSettings() {
        return engine.getSettings();
    }

    public int getViewScrollY() {
        return engine.getScrollOffset();
    }

    public void bindJavascriptInterface(BaseLSJavascriptInterface javascriptInterface) {
        // The interface supplies its own name, so callers pass only the object.
        engine.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
    }

    public void addJsBridge(BaseLSJavascriptInterface javascriptInterface) {
        bindJavascriptInterface(javascriptInterface);
    }

    /** Runs a line of JavaScript in the page, on the view's thread. */
    public void loadJavascript(final String script) {
        // The script runs later, from the view's message queue, not during this call.
        post(new Runnable() {
            @Override
            public void run() {
                // The "javascript:" prefix makes loadUrl evaluate the script in the current page;
                // for example "init()" becomes "javascript:init()".
                engine.loadUrl("javascript:" + script);
            }
        });
    }

    /** Loads a page after handing the app session's cookies to the engine. */
    public void loadUrl(String url) {
        currentUrl = url;
        // prepare runs before every load, not only the first, and always before loadUrl.
        engine.prepare();
        engine.loadUrl(url);
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }

    public String getUrl() {
        return currentUrl;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        engine.loadData(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void setCookies(String url, List<String> cookies) {
        // The cookies are copied into a new ArrayList because the engine takes that type. A null
        // list throws here.
        engine.setCookies(url, new ArrayList<String>(cookies));
    }

    public boolean canGoBack() {
        return engine.canGoBack();
    }

    public void goBack() {
        engine.goBack();
    }

    public void reload() {
        engine.reload();
    }

    public void refreshPage() {
        reload();
    }

    public void reloadPage() {
        reload();
    }

    public void resumeWebView() {
        engine.onResume();
    }

    public void pauseWebView() {
        engine.onPause();
    }

    public void destroy() {
        engine.destroy();
    }

    public void destroyWebView() {
        // The child views are removed before the engine is destroyed; destroy alone leaves them
        // attached.
        removeAllViews();
        destroy();
    }

    @Override
    public boolean onConsoleMessage(String message) {
        // With no listener set, this returns false, meaning the message is not handled;
        // shouldOverrideUrlLoading below works the same way.
        return webViewListener != null && webViewListener.onConsoleMessage(message);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return webViewListener != null && webViewListener.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onPageStarted(String url, Bitmap bitmap) {
        // With no listener set, this and the later void callbacks are dropped.
        if (webViewListener != null) webViewListener.onPageStarted(url, bitmap);
    }

    @Override
    public void onPageFinished(String url) {
        if (webViewListener != null) webViewListener.onPageFinished(url);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (webViewListener != null) webViewListener.onReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedTitle(String title) {
        if (webViewListener != null) webViewListener.onReceivedTitle(title);
    }
}
