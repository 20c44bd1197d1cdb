/*
 * Hosts a WebView that loads the URL and shows the header title given in the intent extras
 * "extra_url" and "extra_title", with JavaScript, DOM storage and geolocation on. loadWebPage
 * looks up the views and configures the WebView. It then either starts the load with a loading
 * dialog or, when offline, shows the base activity's network error view. MatchWebViewClient ends
 * the loading state: a finished page dismisses the dialog and shows the WebView, while each error
 * callback dismisses it and clears pageLoadOk. The header back arrow and the back key first step
 * back through the page history before closing the screen.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Web特殊页面 例如：比赛内容
 *
 */
public class WebViewActivityForMatch extends BaseActivity {

    public static final String MATCH_URL = AppConstants.MATCH_URL;
    public static final String HELP_URL = AppConstants.HELP_URL;

    private ProgressBar progressBar;
    private WebView webView;
    private View errorView;
    private String url;
    private Boolean portrait = true;
    private TextView reloadTextView;
    private View emptyView;
    /**
     * Cleared by any error callback and read by onNetworkErrorReload to decide whether the error
     * view must be removed. loadWebPage does not reset it, so after one error it stays false.
     */
    private boolean pageLoadOk = true;
    private boolean errorOccurred = false;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_web);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same history rule as the back key, but without first loading a blank page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        String title =  getIntent().getStringExtra("extra_title");
        setHeader_Title(title);
    }

    @Override
    protected void onNetworkErrorReload(View v) {
        // After a failed load the error view is removed, and the WebView, which the older error
        // callback hides, is made visible again before reloading.
        if (!pageLoadOk) {
            dismissNetworkErrorView();
        }
        webView.setVisibility(View.VISIBLE);
        loadWebPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_web_view_page); // a plain WebView (activity_web_view holds the app's LSWebView)
        loadWebPage();
    }

    @Override
    protected void onDestroy() {
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebPage() {
        // Views are looked up again on each call, because loadWebPage also runs from
        // onNetworkErrorReload and onReloadClick; the settings and the client are applied again
        // each time too.
        reloadTextView = (TextView) findViewById(R.id.awv_reload_tv);
        errorView = findViewById(R.id.awv_error_ll);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // This second zoom call overrides the earlier setSupportZoom(false), so zoom support ends
        // up on while the built-in controls stay off.
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new MatchWebViewClient());
        // The URL is read again on every load, so a reload always returns to the start URL, not to
        // the page last visited.
        url = getIntent().getStringExtra("extra_url");
        // When offline no load starts, so no onPageFinished callback would dismiss a loading
        // dialog; it is only shown when a load starts.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNetworkErrorView();
            ToastUtils.showToast(mContext, getString(R.string.common_network_error));
            progressBar.setVisibility(View.GONE);
        } else {
            dismissNetworkErrorView();
            webView.loadUrl(url);
            LoadingManager.getInstance().showLoading(mContext, getString(R.string.common_processing), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. With no history left and emptyView null, back
        // blanks the page and closes the activity. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !hasEmptyView()) {
            webView.loadUrl("about:blank");
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean hasEmptyView() {
        return emptyView != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        }
    }

    /**
     * Takes a View parameter, as a layout onClick handler would; it clears errorOccurred and runs
     * the full load again.
     */
    public void onReloadClick(View view) {
        errorOccurred = false;
        this.loadWebPage();
    }

    public class MatchWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e(TAG, "onPageStarted() called with: view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
            // Each page start, including steps back through history, shows the inline progress bar
            // again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LoadingManager.getInstance().dismissLoading();
            Log.e(TAG, "onPageFinished: " + url);
            progressBar.setVisibility(View.GONE);
            // The blank page loaded when the back key closes the screen also triggers this
            // callback. Skipping it keeps the WebView from being shown again while the activity
            // finishes.
            if (!url.equals("about:blank")) {
                dismissEmptyView();
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only this older callback hides the WebView and sets errorOccurred; the newer
            // overload and the HTTP and SSL callbacks leave it visible.
            view.setVisibility(View.GONE);
            errorOccurred = true;
            pageLoadOk = false;
            Log.d(TAG, "onReceivedError:failingUrl ");
            LoadingManager.getInstance().dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error);
            // This overload also fires for failed subresources such as images or scripts, so one
            // broken resource marks the whole load as failed.
            pageLoadOk = false;
            LoadingManager.getInstance().dismissLoading();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.e(TAG, "onReceivedHttpError: ");
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP status errors of 400 and above, for the page or for any resource, also count as
            // a failed load.
            pageLoadOk = false;
            LoadingManager.getInstance().dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
            Log.e(TAG, "onReceivedSslError: ");
            pageLoadOk = false;
            LoadingManager.getInstance().dismissLoading();
        }
    }

}
