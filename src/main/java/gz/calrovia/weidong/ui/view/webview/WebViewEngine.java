package gz.calrovia.weidong.ui.view.webview;

import java.util.ArrayList;

/** What an engine that shows web pages in an {@link LSWebView} does. */
public interface WebViewEngine {

    void addJavascriptInterface(Object object, String name);

    void loadUrl(String url);

    /**
     * The cookies are given as strings for the one address.
     */
    void setCookies(String url, ArrayList<String> cookies);

    boolean canGoBack();

    void goBack();

    void onResume();

    void onPause();

    void destroy();

    void reload();

    /**
     * The url argument is the base address for the loaded data.
     */
    void loadData(String url, String data, String mimeType, String encoding, String historyUrl);
}
