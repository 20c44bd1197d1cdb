/*
 * Shows a web page in a dialog with cancel and agree buttons, and the dialog ignores key presses.
 * onCreate reads the title and URL from the arguments and rewrites the URL's version suffix to the
 * running app version. onCreateDialog binds the views, loads the URL, and configures the WebView
 * with settings, two JavaScript bridges and login cookies. WebView callbacks drive a progress bar
 * and an error panel through the shared loadFailed flag, and the navigation bridge can replace the
 * title. Agree dismisses the dialog and stores the agreement in preferences, while cancel finishes
 * the host activity.
 */
package gz.calrovia.weidong.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.util.StringUtils;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.ITitleJavaScriptInterDelegate;
import gz.calrovia.weidong.logic.webview.js.GeneralEventJavaScriptInterface;
import gz.calrovia.weidong.logic.webview.js.NavigationBarJavaScriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewListener;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserProtocolDialog extends DialogFragment implements ITitleJavaScriptInterDelegate,
        WebViewListener {

    private TextView titleView;
    private LSWebView webView;
    private TextView cancelView, agreeView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private String title;
    private String url;
    private Context context;
    private NavigationBarJavaScriptInterface navigationInterface;
    private GeneralEventJavaScriptInterface eventInterface;
    /**
     * Set by onReceivedError and cleared by onReloadClick. While it is set, onPageFinished leaves
     * the error panel showing.
     */
    private boolean loadFailed = false;
    /**
     * When true, onReceivedTitle may forward page titles, but only if a non-empty title came from
     * the arguments.
     */
    protected boolean autoTitle = true;
    /**
     * Keeps every bridge added through addJsInterface referenced for the life of this fragment.
     */
    private ArrayList<BaseLSJavascriptInterface> jsInterfaces = new ArrayList<BaseLSJavascriptInterface>();

    // 生成带标题的 DialogFragment
    public static UserProtocolDialog newInstance(String title, @NonNull String url) {
        // The URL must not be null, because onCreate calls contains and substring on it.
        UserProtocolDialog dialog = new UserProtocolDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("URL", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("TITLE");
        url = getArguments().getString("URL");
        // Local file URLs are left alone. For other URLs, the text after the last '=' is compared
        // with the app version and replaced if it differs. For example, a URL ending in v=1.0
        // while the app runs version 2.0 becomes the same URL ending in v=2.0.
        if (!url.contains("file:///") && !url.substring(url.lastIndexOf("=") + 1).equals(AppConstants.getAppVersion(ApplicationHolder.getApplication()))) {
            url = url.substring(0, url.lastIndexOf("=") + 1) + AppConstants.getAppVersion(ApplicationHolder.getApplication());

        }
        // Kept for shouldOverrideUrlLoading, which passes it to the jump manager.
        context = getActivity();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_web_view, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;  // 添加动画
        dialog.setContentView(v);
        // Returning true consumes every key event, so the back key cannot close the dialog and
        // only the two buttons leave it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        // bindViews must run first, because loadUrl and setupWebView use the webView field it
        // fills.
        bindViews(v);
        loadUrl(url);
        setupWebView();
        return dialog;
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.dialog_web_view_title);
        webView = (LSWebView) v.findViewById(R.id.dialog_web_view_content);
        cancelView = (TextView) v.findViewById(R.id.dialog_web_view_cancel);
        cancelView.setOnClickListener(clickListener);
        agreeView = (TextView) v.findViewById(R.id.dialog_web_view_agree);
        agreeView.setOnClickListener(clickListener);
        errorLayout = (LinearLayout) v.findViewById(R.id.awv_error_ll);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_loading_web);
        titleView.setText(title);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 实现了 web page 内容相关的操作
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     * load url
     */
    protected void loadUrl(String url) {
        Log.e("UserProtocolDialog", "loadUrl: " + url);
        // Each URL is logged both to logcat and through the protocol manager's log before it is
        // loaded.
        ProtocolManagerBase.writeLog("webview load url:" + url);
        webView.loadUrl(url);

    }

    private void onTitleChanged(String title) {
    }

    private void onCancelClick() {
        // Declining finishes the whole host activity, not just this dialog.
        getActivity().finish();
    }

    private void onAgreeClick() {
        dismiss();
        // The agreement flag is written only here, so leaving through cancel never sets it.
        PreferenceUtils.setUserProtocolAgreed(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        ViewUtils.appendAppUserAgent((Context) getActivity(), webView);


        // Registers this fragment for the page start, finish, error, title and URL-override
        // callbacks handled below.
        webView.setWebViewListener(this);

        navigationInterface = new NavigationBarJavaScriptInterface(getActivity(), webView);
        navigationInterface.setDelegate(this);
        // The navigation bridge reports title changes back to this fragment as its delegate.
        addJsInterface(navigationInterface);
        eventInterface = new GeneralEventJavaScriptInterface(getActivity(), webView);
        addJsInterface(eventInterface);

        // 设置 cache
        WebSettingsWrapper webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);


        // 设置是否启用 JavaScript
        WebSettingsWrapper settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the version check.
            // Compatibility mode lets some insecure content load inside secure pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);

        // Cookies are set last, after the bridges and settings, and carry the current login state.
        syncCookies();

    }

    protected void syncCookies() {
        Map<String, String> urlMap = new HashMap<String, String>();

        // The token cookie is added only when a non-empty token exists. userId and versionName are
        // always sent.
        if (!StringUtils.isEmpty(LogicServices.getInstance().getAccountManager().getAccessTokenV2())) {
            urlMap.put("accessToken", LogicServices.getInstance().getAccountManager().getAccessTokenV2());
        }
        urlMap.put("userId", String.valueOf(CalroviaApplication.getLoginUserId()));
        urlMap.put("versionName", ApplicationHolder.getAppVersionName());

        String domainUrl = "https://health-app.example/";
        ArrayList<String> cookieArr = new ArrayList<String>();
        // Each map entry becomes one cookie string scoped to the fixed domain and root path. For
        // example, userId 42 gives "userId=42;" followed by the domain and path attributes.
        // HashMap iteration order is not defined, so the order of the cookies may vary.
        for (String key : urlMap.keySet()) {
            String value = urlMap.get(key);
            StringBuffer keyValue = new StringBuffer();
            keyValue.append(key + "=" + value + ";");
            keyValue.append("domain=health-app.example;path=/");
            cookieArr.add(keyValue.toString());
        }
        webView.setCookies(domainUrl, cookieArr);
    }

    protected void addJsInterface(BaseLSJavascriptInterface jsInterface) {
        // Null bridges are ignored; any other bridge is kept and bound to the WebView.
        if (jsInterface != null) {
            jsInterfaces.add(jsInterface);
            jsInterface.bindWebView();
        }
    }

    /**
     * Clears the failure state before reloading, so a successful reload lets onPageFinished hide
     * the error panel.
     */
    public void onReloadClick(View view) {
        loadFailed = false;
        setErrorVisible(false);
        webView.reloadPage();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // JS bridge callback，实现了jsbridge的逻辑
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void postToUi(Runnable runnable) {
        // Runs the work on the activity's UI thread, where the fields and views touched by these
        // callbacks are used. The activity must still be attached when this is called.
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void onJsTitleTextChange(final String title) {
        postToUi(new Runnable() {

            @Override
            public void run() {
                // A null title from the page is ignored and the previous title is kept.
                if (title != null) {
                    UserProtocolDialog.this.title = title;
                    onTitleChanged(title);
                }
            }
        });
    }

    @Override
    public void onJsRightTextChange(final String title) {
        postToUi(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public final void onJsRightImageChange(final String image) {
        postToUi(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onJsShowMenuListenre(NavigationBarJavaScriptInterface.MenuItems menuItems) {
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // WebView callback
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // false lets the WebView load the URL itself; true means this code handled it.
        boolean result = false;
        Uri uri = Uri.parse(url);
        // lswearable scheme特殊处理
        if (!TextUtils.isEmpty(url)) {
            // The scheme is lower-cased and matched by containment, so any scheme that includes
            // the lswearable value goes to the jump manager and is not loaded.
            String scheme = uri.getScheme().toLowerCase();
            // lswearable schema 特殊处理
            if (scheme.contains(JumpActionManage.lswearable)) {
                LogicServices.getInstance().getJumpManager().parseLswearableScheme(context, uri);
                return true;
            }
        }

        return result;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The progress bar shows from page start until onPageFinished.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        Log.e("UserProtocolDialog", "onPageFinished: " + url);
        progressBar.setVisibility(View.GONE);
        // Only a load with no reported error hides the error panel.
        if (!loadFailed) {
            setErrorVisible(false);
        }
    }

    @Override
    public boolean onConsoleMessage(String msg) {
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description,
                                String failingUrl) {
        Log.e("UserProtocolDialog", "webview onReceivedError: " + errorCode + " desc="
                + description);
        // The flag keeps the panel visible, so a later onPageFinished does not hide it.
        loadFailed = true;
        setErrorVisible(true);
    }


    @Override
    public void onReceivedTitle(String title) {
        // Titles containing "http" are skipped, which filters out a URL used as the title. Other
        // titles are forwarded only when autoTitle is on and the dialog was given a non-empty
        // title.
        if (!title.contains("http")) {
            if (!TextUtils.isEmpty(this.title) && autoTitle) {
                onTitleChanged(title);
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id between the two buttons bound in bindViews.
            switch (v.getId()) {
                case R.id.dialog_web_view_cancel:
                    onCancelClick();
                    break;
                case R.id.dialog_web_view_agree:
                    onAgreeClick();
                    break;
            }
        }
    };

    private void setErrorVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
