/*
 * Carries a web page's report of whether a doctor is bound to the native IDoctorRelationDelegate.
 * The page calls onGetDoctorRelationSucceed, and the boolean is handed through runOnUiThread to
 * whichever delegate is set when the runnable runs.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

public class DoctorRelationJavaScriptInterface extends BaseLSJavascriptInterface<IDoctorRelationDelegate> {
    public DoctorRelationJavaScriptInterface(Context context, LSWebView mWebView) {
        super(context, mWebView);
    }

    @Override
    public String getName() {
        return "doctorRelationDelegate";
    }

    @Override
    public void setDelegate(IDoctorRelationDelegate delegate) {
        super.setDelegate(delegate);
    }

    /**
     * 获取绑定医生结果成功或失败的回调  true：已绑定  false：未绑定
     */
    @JavascriptInterface
    public void onGetDoctorRelationSucceed(final boolean result) {
        // Nothing is posted while no delegate is set. The field is read again inside the runnable
        // because it may change between posting and running, so a delegate cleared in between
        // receives nothing.
        if (mDelegate != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDelegate != null) {
                        mDelegate.onGetDoctorRelationSucceed(result);
                    }
                }
            });
        }
    }
}
