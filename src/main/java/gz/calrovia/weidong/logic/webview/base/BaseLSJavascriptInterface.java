/*
 * Base for objects that an LSWebView exposes to JavaScript, and for calling JavaScript back from
 * native code. bindWebView registers the object with the view, setDelegate attaches the handler
 * that subclasses forward to, and unbindWebView drops both references. Calls into the page are
 * built as javascript: strings and run on the view's thread through post.
 */
package gz.calrovia.weidong.logic.webview.base;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calrovia.util.Logger;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;

import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public abstract class BaseLSJavascriptInterface<T extends BaseJsDelegate> implements Serializable {

    public static final String TAG = "LSJavascriptInterface";

    protected Context mContext;

    protected LSWebView mWebView;

    protected T mDelegate;

    public BaseLSJavascriptInterface(Context context, LSWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 绑定webview，和js 相互关联
     */
    public void bindWebView() {
        mWebView.bindJavascriptInterface(this);
    }

    /**
     * 解除webview绑定
     */
    public void unbindWebView() {
        mWebView = null;
        mDelegate = null;
    }

    /**
     * js 调用时使用的接口名称
     */
    public abstract String getName();

    /**
     * 设置js委托对象
     */
    public void setDelegate(T delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Posts to the web view's message queue. Once the view is unbound, the runnable is dropped
     * without running.
     */
    public void runOnUiThread(Runnable r) {
        if (mWebView != null) {
            mWebView.post(r);
        }
    }

    /**
     * The only method in this class marked for JavaScript access, and it does nothing.
     */
    @JavascriptInterface
    public void blank() {
    }

    /**
     * Skips null or empty messages and wraps the rest in a blue font tag before logging.
     */
    public void writeLogToFile(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            // write data to local file
            ProtocolManagerBase
                    .writeLog("<font color='blue'> " + errorMsg + " </font>");
        }
    }

    /**
     * 调用js 方法
     */
    protected void callJsMethod(String methodName, final ArrayList<Object> arrayList) {
        // Spaces are stripped from the name, so "set Title" becomes setTitle. A web view must be
        // bound when this is called, because the post goes through mWebView directly.
        final String finalMethod = methodName.replace(" ", "");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The view is read again inside the runnable, so a call queued before
                // unbindWebView returns without doing anything.
                final LSWebView webView = mWebView;
                if (webView == null) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("javascript:"); //格式化java调用js方法

                builder.append(finalMethod);
                builder.append("(");

                // Arguments are joined with commas; for 1 and "it's" the result is
                // javascript:setTitle(1,'it\'s').
                if (null != arrayList && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        Object param = arrayList.get(i);
                        if (i > 0) {
                            builder.append(",");
                        }

                        // Integer, Long, Float and Double are written without quotes. Every other
                        // value, including Boolean and null, goes through String.valueOf and
                        // becomes a quoted string such as 'true' or 'null'.
                        if (param instanceof Integer) {
                            builder.append(((Integer) param).intValue());
                        } else if (param instanceof Long) {
                            builder.append(((Long) param).longValue());
                        } else if (param instanceof Float) {
                            builder.append(((Float) param).floatValue());
                        } else if (param instanceof Double) {
                            builder.append(((Double) param).doubleValue());
                        } else {
                            // 转义字符串参数，避免破坏js语句
                            String text = String.valueOf(param)
                                    .replace("\\", "\\\\")
                                    .replace("'", "\\'")
                                    .replace("\n", "\\n")
                                    .replace("\r", "\\r");
                            builder.append("'");
                            builder.append(text);
                            builder.append("'");
                        }
                    }
                }
                builder.append(")");

                writeLogToFile("call js code:" + builder);
                Logger.debug(TAG, "call js code:" + builder);
                webView.loadJavascript(builder.toString());
            }
        });
    }
}
