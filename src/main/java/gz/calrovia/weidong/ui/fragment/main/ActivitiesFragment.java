/*
 * Shows a remote activities page inside a pull-to-refresh container, with a tappable title, a
 * loading overlay and a network-error layout, and sends link taps elsewhere in the app instead of
 * navigating in place. initData configures the web view, installs a JavaScript bridge, registers
 * this fragment as the web view listener, pushes login cookies and then selects tab 1. selectTab
 * checks the tab, colours the title and calls loadTab, which either shows the error layout when
 * offline or shows the loading overlay and loads the tab's page. The listener callbacks then hide
 * the overlay, stop the refresh spinner and, through the loadFailed flag, decide whether the error
 * layout stays up.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.webview.js.FagmentActivityJavaScript;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.SuperSwipeRefreshLayout;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebViewListener;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>活动</p>
 */
public class ActivitiesFragment extends BaseFragment implements WebViewListener {

    /**
     * Page loaded for tab 1; onReceivedError also compares failing URLs against it while
     * currentTab is 1.
     */
    private static final String defaultUrl = AppConstants.activitiesUrl;
    /**
     * Page loaded for tab 2, and the URL onReceivedError matches against whenever currentTab is
     * not 1.
     */
    private static final String fallbackUrl = AppConstants.activitiesUrl;
    /**
     * Tab ids must stay 1 and 2: selectTab resets anything outside 1..2 to 1, and onReceivedError
     * tests currentTab == 1 directly.
     */
    private static final int tabActivities = 1;
    private static final int tabDetail = 2;
    private final String logTag = "FragmentActivities";
    /**
     * Last tab passed to selectTab after range checking; the reload button and the error layout
     * reload this tab.
     */
    private int currentTab = 1;
    /**
     * 标题文本
     */
    private TextView titleText;
    /**
     * 网络状态异常布局
     */
    private View disconnectLayout;
    /**
     * 加载中布局
     */
    private View loadingLayout;
    /**
     * 标题栏
     */
    private View titleBar;
    /**
     * 刷新控件
     */
    private SuperSwipeRefreshLayout refreshLayout;
    /**
     * h5容器
     */
    private LSWebView webView;

    /**
     * Title colours for tab 1 and tab 2, in the #AARRGGBB form that Color.parseColor reads in
     * selectTab.
     */
    private final String headerColor = "#ffffffff";
    private final String transparentColor = "#b2ffffff";
    /**
     * 用于处理网络错误情况
     */
    private boolean loadFailed = false;

    public ActivitiesFragment() {
    }

    @Override
    public void onClick(View v) {
        // The title always returns to tab 1, while the reload button and a tap anywhere on the
        // error layout retry whichever tab is current.
        switch (v.getId()) {
            case R.id.tv_title_activities:
                selectTab(tabActivities);
                break;
            case R.id.tv_reload:
                selectTab(currentTab);
                break;
            case R.id.layout_network_disconnect:
                selectTab(currentTab);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities, container, false);
    }

    /**
     * On API 19 and above, gives the header strip the main blue colour and a height equal to the
     * status bar; below that the header keeps its layout size.
     */
    private void applyHeaderInset() {
        if (Build.VERSION.SDK_INT >= 19) {
            View statusBg = getView().findViewById(R.id.bar_header);
            statusBg.setBackgroundColor(getResources().getColor(R.color.main_blue));
            ViewGroup.LayoutParams layoutParams = statusBg.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
            statusBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        titleBar = rootView.findViewById(R.id.layout_title);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_activities);
        disconnectLayout = rootView.findViewById(R.id.layout_network_disconnect);
        disconnectLayout.findViewById(R.id.tv_reload).setOnClickListener(this);
        refreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setTouchSlop(DisplayUtils.dipToPx(15));
        webView = (LSWebView) rootView.findViewById(R.id.webview);

        // Pull-to-refresh is enabled only while the page is at its top, so a downward drag inside
        // a scrolled page scrolls the page; at scrollY 240 the refresh layout is disabled, back at
        // 0 it is enabled again.
        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                refreshLayout.setEnabled(webView.getViewScrollY() == 0);
            }
        });
        // A pull reloads the current page; the spinner is stopped later by onPageFinished or
        // onReceivedError.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.refreshPage();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.main_blue);

        applyHeaderInset();
        titleText.setOnClickListener(this);
        disconnectLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroyWebView();
    }

    @Override
    protected void initData() {
        ViewUtils.appendAppUserAgent(getContext(), webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.addJsBridge(new FagmentActivityJavaScript(getActivity(), webView));
        webView.setWebViewListener(this);
        // Bridge, listener and cookies are all set before selectTab starts the first load, so that
        // first request already carries the cookies and its callbacks reach this fragment.
        syncCookies();
        selectTab(tabActivities);
    }

    /**
     * Builds one cookie string per entry as key=value;domain=...;path=/ and hands them to the web
     * view for the base URL. The access token is added only when non-empty, userId always; user id
     * 42 with token abc yields an accessToken=abc and a userId=42 cookie, in HashMap iteration
     * order.
     */
    private void syncCookies() {
        String url = "https://vendor.example/";
        Map<String, String> cookie = new HashMap<>();
        if (!StringUtils.isEmpty(LogicServices.getInstance().getUserManager().getAccessTokenV2())) {
            cookie.put("accessToken", LogicServices.getInstance().getUserManager().getAccessTokenV2());
        }
        cookie.put("userId", String.valueOf(CalroviaApplication.getLoginUserId()));
        List<String> cookielist = new ArrayList<String>();
        Set<String> set = cookie.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = cookie.get(key);
            StringBuffer sb = new StringBuffer();
            sb.append(key + "=" + value + ";").append("domain=vendor.example;").append("path=/");
            cookielist.add(sb.toString());
        }
        webView.setCookies(url, cookielist);
    }

    @Override
    public void onActiveChanged(boolean isActive) {
        super.onActiveChanged(isActive);
        // When the fragment becomes active again the title bar background is forced back to full
        // opacity (alpha 255); a missing bar or background is skipped.
        if (isActive && titleBar != null && titleBar.getBackground() != null) {
            titleBar.getBackground().setAlpha(255);
        }
    }

    public void reload() {
    }

    private void loadTab(int tab) {
        // The offline check comes first: the error layout replaces the refresh container, nothing
        // loads and no loading overlay is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            disconnectLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        disconnectLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // A tab other than 1 or 2 would only change layout visibility and load nothing; selectTab
        // prevents that by range checking first.
        switch (tab) {
            case tabActivities:
                webView.loadPage(defaultUrl);
                break;
            case tabDetail:
                webView.loadPage(fallbackUrl);
                break;
            default:
                break;
        }
    }

    private void selectTab(int tab) {
        // Out-of-range input falls back to tab 1, e.g. 0 or 3 both load tab 1.
        if (tab > 2 || tab < 1) {
            tab = 1;
        }
        switch (tab) {
            case tabActivities: {
                titleText.setTextColor(Color.parseColor(headerColor));
                loadTab(tabActivities);
                break;
            }
            case tabDetail: {
                titleText.setTextColor(Color.parseColor(transparentColor));
                loadTab(tabDetail);
                break;
            }
            default:
                break;
        }
        // Recorded even when loadTab found no network, so a later retry tap targets the same tab.
        currentTab = tab;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Every navigation the page starts is reported as an information_entry_click event and
        // handed to the jump manager; returning true keeps the web view from loading the URL
        // itself, so this page stays displayed.
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(getActivity(), true, true, "information_entry_click", null, null, null, null);
        LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(getActivity(), url);
        return true;
    }

    @Override
    public void onPageStarted(String url, Bitmap facicon) {
        // A new load starts clean, discarding a failure flag left by the previous page.
        loadFailed = false;
    }

    @Override
    public void onPageFinished(String url) {
        // Re-shows the error layout for a load that onReceivedError marked failed, then in every
        // case hides the loading overlay, stops the spinner and clears the flag for the next load.
        if (loadFailed) {
            disconnectLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        loadFailed = false;
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public boolean onConsoleMessage(String message) {
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        loadingLayout.setVisibility(View.GONE);
        // Only a failure of the current tab's own page marks the load failed and switches to the
        // error layout; errors for other URLs just hide the loading overlay.
        String url = currentTab == 1 ? defaultUrl : fallbackUrl;
        if (failingUrl.equals(url)) {
            loadFailed = true;
            disconnectLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }
}
