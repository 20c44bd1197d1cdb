/*
 * Exposes jump under the name "control". A call writes the view type and data to the log and posts
 * a runnable whose body is empty.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * 控制类js
 */
public class FagmentActivityJavaScript extends BaseLSJavascriptInterface {


    public FagmentActivityJavaScript(Context context, LSWebView mWebView) {
        super(context, mWebView);
    }

    @Override
    public String getName() {
        return "control";
    }

    /**
     * Both arguments come from page script and may be null; they are only concatenated into the
     * log message.
     */
    @JavascriptInterface
    public void jump(final String viewType, final String data) {
        Log.i("WebJs", "JavaScriptInterface jump viewType = " + viewType + " data = " + data);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
