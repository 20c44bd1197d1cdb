/*
 * Receives error codes from the page and reacts on the UI thread. Code 401 calls
 * CalroviaApplication.navigateToSettings, other codes are ignored, and every report is also
 * written to the log file.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

public class GeneralEventJavaScriptInterface extends BaseLSJavascriptInterface {

    public GeneralEventJavaScriptInterface(Context context, LSWebView mWebView) {
        super(context, mWebView);
    }

    @Override
    public String getName() {
        return "generalEventDelegate";
    }

    @JavascriptInterface
    public void onUnexpectedError(final String errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty code skips parsing. A non-numeric code such as "abc" makes
                    // parseInt throw, and the catch absorbs it.
                    if (!TextUtils.isEmpty(errorCode)) {
                        int code = Integer.parseInt(errorCode);
                        switch (code) {
                            case 401:
                                CalroviaApplication.getInstance().navigateToSettings(true, false);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Runs on the calling thread right after posting, so "401" and "abc" are both logged
        // whatever the posted handler does.
        writeLogToFile("webview:onUnexpectedError:" + errorCode);
    }
}
