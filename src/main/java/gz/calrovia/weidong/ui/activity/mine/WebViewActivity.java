/*
 * Shows a web page whose URL and header title come from intent extras, and closes the screen if
 * the URL is empty. Before loading, it may replace a trailing lang value with the app's language
 * and reads a numeric requestParam from the query. It registers two JavaScript bridges: a share
 * object and a sleep control built from the "content" extra. The share bridge calls back
 * onSetShareType, which sets the header share icon and decides what the right header button does.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.extras.IntentExtras;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.webview.delegate.IShareJavaScriptInterDelegate;
import gz.calrovia.weidong.logic.webview.js.ShareJavaScriptLocalObj;
import gz.calrovia.weidong.logic.webview.js.SleepInJavaScriptControl;
import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;
import gz.calrovia.weidong.utils.AppConstants;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 使用webView 添加activity
 *
 */
public class WebViewActivity extends BaseWebViewActivity implements IShareJavaScriptInterDelegate {
    public static final String PARAM_NAME = AppConstants.PARAM_NAME;
    public static final String PARAM_VALUE = AppConstants.PARAM_VALUE;

    private ShareJavaScriptLocalObj shareControl;
    private SleepInJavaScriptControl sleepControl;
    private String currentUrl;
    private int requestType = 0;//url中requestParam的值


    /**
     * The "content" extra is not set here, so the sleep control gets an empty device id unless the
     * caller adds it.
     */
    public static Intent newIntent(Context ctx, String title, String url) {
        return new Intent(ctx, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url);
    }

    public static Intent createIntent(Context ctx, String title, String url) {
        return newIntent(ctx, title, url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        this.initPageFromIntent();
    }

    public void initPageFromIntent() {

        isUseWebTitle = false;
        // A missing extra defaults to "", which takes the finish path below.
        currentUrl = IntentExtras.getStringExtra("url", this.getIntent(), "");
        if (TextUtils.isEmpty(currentUrl)) {
            // finish() does not stop this method, so the return keeps the bridges from being set
            // up and nothing is loaded.
            finish();
            return;
        }

        // Only a page whose last query parameter is the language gets the app's language there.
        if (!currentUrl.contains("file:///") && currentUrl.matches(".*[?&]lang=[^&=]*")) {
            // The regex forbids any '=' after the lang value, so the text after the last '=' is
            // that value; for example "...?a=1&lang=en" with app language "zh" becomes
            // "...?a=1&lang=zh".
            String key = currentUrl.substring(currentUrl.lastIndexOf("=") + 1);
            if (!key.equals(AppConstants.getUrlParam(ApplicationHolder.getApplication()))) {
                currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("=") + 1);
                currentUrl += AppConstants.getUrlParam(ApplicationHolder.getApplication());
            }
        }

        this.setHeader_Title(IntentExtras.getStringExtra("title", this.getIntent(), ""));

        this.shareControl = new ShareJavaScriptLocalObj(this.mContext, this.mWebView);
        // With this activity as delegate, the page's script can reach onSetShareType.
        this.shareControl.setDelegate(this);
        this.addJavascriptInterface(this.shareControl);
        isUseWebTitle = false;


        //处理requestParam
        parseRequestParam();

        String deviceId = IntentExtras.getStringExtra("content", this.getIntent(), "");
        this.sleepControl = new SleepInJavaScriptControl(this.mContext, this.mWebView, deviceId);
        this.addJavascriptInterface(this.sleepControl);


        //加载URL
        this.loadUrl(currentUrl);
    }

    /**
     * 处理requestParam字段
     */
    private void parseRequestParam() {
        try {
            // If the URL has characters URI.create rejects, the outer catch skips the reset below
            // and requestType keeps its old value.
            List<NameValuePair> parameters = URLEncodedUtils.parse(URI.create(currentUrl), "UTF-8");
            requestType = 0;
            if (parameters == null || parameters.isEmpty()) {
                return;
            }

            String type = "";
            // Only the first requestParam counts.
            for (NameValuePair param : parameters) {
                if ("requestParam".equals(param.getName())) {
                    type = param.getValue();
                    break;
                }
            }

            try {
                // If requestParam is missing, type stays "", parsing fails and requestType stays
                // 0; "?requestParam=3" gives 3.
                requestType = Integer.parseInt(type);
            } catch (Exception e) {

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    //------WebView Share 监听------------
    @Override
    protected void onRightClick() {

        // Stays false until the page reports a non-zero share type, so until then the base class
        // handles the click.
        if (shareEnabled) {
            shareControl.showShareDialog(this);
        } else {
            super.onRightClick();
        }
    }

    @Override
    public void onSetShareType(int type) {
        applyShareType(type);
    }

    private boolean shareEnabled = false;

    /**
     * 判断是否支持分享
     */
    private void applyShareType(int type) {
        // Any non-zero type turns sharing on; 0 turns it off and passes resource id 0 to clear the
        // icon.
        if (type != 0) {
            shareEnabled = true;
            setHeader_RightImage(R.mipmap.btn_share);
        } else {
            shareEnabled = false;
            setHeader_RightImage(0);
        }
    }
    //------Webview Share End-------------

}
