/*
 * Shows the page named by the extra_url intent extra in a WebView, titled by extra_title, with a
 * header back button that walks back through WebView history before closing. loadPage finds the
 * views, configures the WebView, and then either loads the URL or shows the network-error view
 * when no network is available. It runs from onCreate and again from the error-reload and
 * reload-click handlers. PageClient drives the loading indicator and the empty view. Its error
 * callbacks clear loadSucceeded, which onNetworkErrorReload reads to decide whether to dismiss the
 * error view.
 */
package gz.calrovia.weidong.ui.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 内嵌的网页
 */
public class WebViewActivityBanner extends BaseActivity {

    public static final String TITLE_KEY = AppConstants.TITLE_KEY;
    public static final String URL_KEY = AppConstants.URL_KEY;

    /**
     * Builds the launch intent, putting the title and URL under the same extra names that
     * initHeader and loadPage read back.
     */
    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, WebViewActivityBanner.class)
                .putExtra("extra_title", title)
                .putExtra("extra_url", url);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        // The header back button acts like a browser: it pops one WebView history entry and
        // finishes the activity only when there is nothing left to go back to.
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) { // 判断是否能退回上一个页面
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        setHeader_Title(getIntent().getStringExtra("extra_title"));
    }

    /**
     * Reload from the network error view: the error view is dismissed here only after a failed
     * load. The WebView is made visible again because onReceivedError hides it, then loadPage
     * repeats the network check.
     */
    @Override
    protected void onNetworkErrorReload(View view) {
        if (!loadSucceeded) {
            dismissNetworkErrorView();
        }
        webView.setVisibility(View.VISIBLE);
        loadPage();
    }

    private View emptyView;
    private WebView webView;
    private String url;
    private TextView reloadTextView;
    private View errorLayout;

    private Boolean isPortrait = true; // 判断是否竖屏
    /**
     * Starts true and is set false by every error callback in PageClient; onNetworkErrorReload
     * reads it.
     */
    private boolean loadSucceeded = true;
    /**
     * Set by the legacy onReceivedError callback and cleared by onReloadClick before it reloads.
     */
    private boolean hasReceivedError = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_web_view_page); // a plain WebView (activity_web_view holds the app's LSWebView)
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before the base activity's own teardown runs.
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Each call finds the views again, reapplies every setting and installs a fresh PageClient, so
     * it can be called repeatedly for reloads. Without a network it shows the error view and a
     * toast and loads nothing; otherwise it dismisses that view and loads the URL from the intent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadPage() {
        // 根据不同设备调整对应的字体和布局
        reloadTextView = (TextView) findViewById(R.id.awv_reload_tv);
        errorLayout = findViewById(R.id.awv_error_ll);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(false);

        WebSettings setting = webView.getSettings();
        setting.setBuiltInZoomControls(false);
        // This later call is the zoom setting in effect, because it overrides the
        // setSupportZoom(false) above; built-in zoom controls stay off.
        setting.setSupportZoom(true);

        // A wide viewport plus overview mode makes the page zoom out to fit the screen width.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSaveFormData(true);
        setting.setJavaScriptEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new PageClient());

        url = getIntent().getStringExtra("extra_url");

        if (!NetworkUtils.isNetworkAvailable()) {
            showNetworkErrorView();
            ToastUtils.showToast(mContext, mContext.getString(R.string.common_network_error));
        } else {
            dismissNetworkErrorView();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity, so the page's processing
        // is held while the activity is not in the foreground.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When no empty view is set, the page is blanked and the screen closes. Back is always
        // consumed here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isEmptyViewShowing()) {
            // Loading about:blank first makes onPageFinished see that URL, which it treats as a
            // failed load.
            webView.loadUrl("about:blank");
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public boolean isEmptyViewShowing() {
        return emptyView != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave isPortrait unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
    }

    /**
     * Clears the error flag and runs the whole of loadPage again; the public View parameter
     * matches an android:onClick handler declared in a layout.
     */
    public void onReloadClick(View view) {
        hasReceivedError = false;
        loadPage();
    }

    public class PageClient extends WebViewClient {

        /**
         * Returning false lets the WebView load every link it navigates to itself, instead of
         * handing the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e(TAG, "onPageStarted() called with: " + "view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
            // The indicator shown here is dismissed in onPageFinished.
            LoadingManager.getInstance().showLoading(mContext);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e(TAG, "onPageFinished: " + url);
            LoadingManager.getInstance().dismissLoading();
            // about:blank is what onKeyDown loads before closing, so reaching it counts as no
            // content and the empty view is shown with the load-failure message. Any other
            // finished page clears the empty view and shows again the WebView that onReceivedError
            // may have hidden.
            if (url.equals("about:blank")) {
                showEmptyView(mContext.getString(R.string.common_load_web_fail));
            } else {
                dismissEmptyView();
                webView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This is the only error path that hides the WebView; onNetworkErrorReload and
         * onPageFinished make it visible again.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.setVisibility(View.GONE);
            hasReceivedError = true;
            loadSucceeded = false;
            Log.d(TAG, "onReceivedError:failingUrl ");
        }

        /**
         * The per-request error variants only mark the load as failed; the page stays visible.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error);
            loadSucceeded = false;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.e(TAG, "onReceivedHttpError: ");
            super.onReceivedHttpError(view, request, errorResponse);
            loadSucceeded = false;
        }

        /**
         * The base WebViewClient implementation cancels the load, so the page is not shown over a
         * certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            Log.e(TAG, "onReceivedSslError: ");
            loadSucceeded = false;
        }
    }

}
