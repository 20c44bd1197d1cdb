/*
 * Answers the page's synchronous request for sleep data with the string supplied at construction.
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
public class SleepInJavaScriptControl extends BaseLSJavascriptInterface {

    private String mExtraData;

    public SleepInJavaScriptControl(Context context, LSWebView mWebView, String mExtraData) {
        super(context, mWebView);
        this.mExtraData = mExtraData;
    }

    @Override
    public String getName() {
        return "control";
    }

    /**
     * The timestamp argument only reaches the log. Every call returns the same mExtraData, which
     * is null if the constructor was given null.
     */
    @JavascriptInterface
    public String getSleepData(long initestamp) {
        Log.i("WebJs", "InJavaScriptControl getSleepData11 date = " + initestamp);
        return mExtraData;
    }
}
