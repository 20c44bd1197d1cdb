/*
 * Shows a web page whose title and URL arrive as intent extras, inside the base activity's frame.
 * When the user leaves, it sends them to the guide or main screen according to first-launch and
 * login state, then closes. initWebView runs from onCreate, from the network-error reload and from
 * the reload click. Each run re-reads the views, reapplies the settings, installs a fresh client,
 * and loads the URL only when the network is available. The client shows and hides a loading
 * indicator and records failures in loadSucceeded, which the reload path checks.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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

import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class WebViewActivitySplash extends BaseActivity {

    private String url;
    private WebView webView;
    private TextView reloadText;

    /**
     * The extra keys here must match the ones initHeader reads for the title and initWebView reads
     * for the URL.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivitySplash.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button walks back through the WebView history first; only when
                // there is no earlier page does it open the home route and close this screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    returnToHome();
                    finish();
                }
            }
        });
        setHeader_Title(getIntent().getStringExtra("extra_title"));
    }

    /**
     * Starts true and is set false by every error callback in SplashWebViewClient;
     * onNetworkErrorReload reads it to decide whether an error view needs dismissing.
     */
    private boolean loadSucceeded = true;

    @Override
    protected void onNetworkErrorReload(View viewHolder) {
        if (!loadSucceeded) {
            dismissNetworkErrorView();
        }
        // The legacy onReceivedError hides the WebView, so a reload must make it visible again
        // before loading.
        webView.setVisibility(View.VISIBLE);
        initWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_web_view_page); // a plain WebView (activity_web_view holds the app's LSWebView)
        // Must follow setCenterView, because initWebView looks up its views in that layout.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before super.onDestroy so it stops before the
        // activity is torn down.
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // The lookups are repeated on every call and return the same views each time, so calling
        // initWebView again is harmless.
        reloadText = (TextView) findViewById(R.id.awv_reload_tv);
        errorLayout = findViewById(R.id.awv_error_ll);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(false);
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setBuiltInZoomControls(false);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport combined with overview mode makes the page load zoomed out to fit the
        // screen width.
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setSaveFormData(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setGeolocationEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Each call installs a new client, so the callbacks below always act on the current load.
        webView.setWebViewClient(new SplashWebViewClient());
        url = getIntent().getStringExtra("extra_url");
        // When offline, nothing is loaded; the error view and toast are shown, and a later reload
        // re-enters this check.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNetworkErrorView();
            ToastUtils.showToast(mContext, getString(R.string.common_network_error));
        } else {
            dismissNetworkErrorView();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView together with the activity stops its page processing
        // while the screen is hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * The back key is always consumed; the home route runs only while no error view is recorded,
     * otherwise the press does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!hasErrorView()) {
                    returnToHome();
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View errorView;
    private View errorLayout;

    public boolean hasErrorView() {
        return errorView != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

    public class SplashWebViewClient extends WebViewClient {
        /**
         * Returning false keeps every link inside this WebView instead of handing it to another
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LoadingManager.getInstance().showLoading(WebViewActivitySplash.this);
        }

        /**
         * The loading indicator shown in onPageStarted is dismissed here for each page, whether
         * the page succeeded or not.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LoadingManager.getInstance().dismissLoading();
            // A finish on about:blank counts as a failed load and shows the empty view with the
            // failure text; any other URL clears the empty view and shows the WebView.
            if (url.equals("about:blank")) {
                WebViewActivitySplash.this.showEmptyView(getString(R.string.common_load_web_fail));
            } else {
                WebViewActivitySplash.this.dismissEmptyView();
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.setVisibility(View.GONE);
            loadSucceeded = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadSucceeded = false;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            loadSucceeded = false;
        }

        /**
         * Besides flagging the failure, cancelling the handler stops the load, so a page with
         * certificate errors is never displayed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            loadSucceeded = false;
            handler.cancel();
        }
    }

    /**
     * Public, with a single View parameter, the signature that layout onClick handlers use; it
     * restarts the same setup as onCreate.
     */
    public void onReloadClick(View view) {
        initWebView();
    }

    /**
     * The guide flag is cleared first. A first launch goes to the guide with (false, false);
     * otherwise a logged-in user goes to MainActivity. With no user, the guide-login flag chooses
     * between guide (false, true) and guide (false, false). The transition animation applies to
     * whichever screen was started.
     */
    private void returnToHome() {
        if (PreferenceUtils.getGuideFlag()) {
            PreferenceUtils.setGuideFlag(false);
        }
        User user = LogicServices.getInstance().getUserManager().getLoginUser();
        if (PreferenceUtils.isFirstLaunch(this)) {
            startActivity(GuideActivity.createIntent(this, false, false));
        } else {
            if (user != null) {
                startActivity(MainActivity.newIntent(this, false));
            } else if (PreferenceUtils.getGuideLoginFlag()) {
                startActivity(GuideActivity.createIntent(this, false, true));
            } else {
                startActivity(GuideActivity.createIntent(this, false, false));
            }
        }
        overridePendingTransition(R.anim.guide_push_in, R.anim.guide_push_exit);
    }

}
