/*
 * Hosts an LSWebView under a header bar and connects page events and JavaScript calls to native
 * header, menu, loading and error views. onCreate sets up the header, looks up the loading bar,
 * error panel and web view, then registers two JavaScript bridges, applies the settings and writes
 * login cookies. These steps run in that order because each one needs the web view found first.
 * The web view reports page events through the WebViewListener methods here. The bridges call the
 * ITitleJavaScriptInterDelegate methods to change the title, the right button and the popup menu.
 * onDestroy unbinds the registered bridges and tears the web view down.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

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
import gz.calrovia.weidong.utils.StatusBarUtils;
import gz.calrovia.weidong.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewActivity extends BaseActivity implements ITitleJavaScriptInterDelegate, WebViewListener {

    protected LSWebView mWebView;

    /**
     * Subclasses can set this to false to keep the page's own title out of the header. A title set
     * from JavaScript is applied whatever this flag says.
     */
    protected boolean isUseWebTitle = true;// 是否使用web进来的title

    /**
     * Last non-null title set from JavaScript. Once it is non-empty, onReceivedTitle stops
     * replacing the header with the page title.
     */
    private String mTitleText;// 设置标题title

    /**
     * Bridge that gets right-button and menu taps from this screen. It is created and bound in
     * initWebView, and onRightClick needs it to exist.
     */
    private NavigationBarJavaScriptInterface mTitleJavaScriptInter;
    private GeneralEventJavaScriptInterface mGeneralEventJavaScriptInterface;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLeftClick();

            }
        });
        setHeader_RightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

    }

    /**
     * The header back button closes the screen at once, unlike the hardware back key, which first
     * walks back through web history.
     */
    private void onLeftClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when there is no web view or no page history left to go back to.
        if (mWebView != null) {
            // 判断当前webview可不可以向下返回
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the web view's own onActivityResult handler, after the base class
        // has seen them.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 右点击事件通知web端
     */
    protected void onRightClick() {
        // Relies on initWebView having created the bridge during onCreate.
        mTitleJavaScriptInter.onRightTextClick();
    }

    /**
     * Empties the right header text and sets image resource 0. It is called before each navigation
     * and page start, so a button set by the previous page does not stay.
     */
    protected void clearRightClick() {
        setHeader_RightText("");
        setHeader_RightImage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the value is already in place during the base
        // class's creation step.
        isNeedBaseCommon = false;
        super.onCreate(savedInstanceState);
        // The layout must be set before the header, the views and the web view are looked up by id
        // below.
        setContentView(R.layout.activity_web_view);
        baseInitHeaderView();
        initHeader();
        StatusBarUtils.setStatusBarColor(this, R.color.wheel_press);
        initView();
        initWebView();

    }

    /**
     * Every bridge registered through addJavascriptInterface, kept so that onDestroy can unbind
     * each one.
     */
    private ArrayList<BaseLSJavascriptInterface> mBaseLSJavascriptInterfaces = new ArrayList<BaseLSJavascriptInterface>();

    /**
     * 添加需要提供js调用java内容
     *
     * @param javascriptInterface
     */
    protected void addJavascriptInterface(BaseLSJavascriptInterface javascriptInterface) {
        // A null bridge is ignored. A bridge binds itself as soon as it is added, so call this
        // only after mWebView is set.
        if (javascriptInterface != null) {
            mBaseLSJavascriptInterfaces.add(javascriptInterface);
            // 触发绑定到WebView对象
            javascriptInterface.bindWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Unbinds each bridge, blanks the page with empty HTML, removes the views from the center
        // layout and only then destroys the web view. Any exception in this chain is printed and
        // skipped, so super.onDestroy still runs.
        try {
            for (int i = 0; i < mBaseLSJavascriptInterfaces.size(); i++) {
                mBaseLSJavascriptInterfaces.get(i).unbindWebView();
            }
            mBaseLSJavascriptInterfaces.clear();
            mWebView.setVisibility(View.GONE);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            Layout_center.removeAllViews();
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private ProgressBar loadingBar;
    private TextView awvReloadTv;
    private View errorView;

    /**
     * Must run before initWebView, which uses mWebView. The reload button is wired to
     * onReloadClick.
     */
    private void initView() {
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_web);
        awvReloadTv = (TextView) findViewById(R.id.awv_reload_tv);
        errorView = findViewById(R.id.awv_error_ll);
        mWebView = (LSWebView) findViewById(R.id.webview);
        awvReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick(v);
            }
        });
    }

    protected void loadUrl(String path) {
        // Every url loaded through this method is written to the protocol log first.
        ProtocolManagerBase.writeLog("webview load url:" + path);
        mWebView.loadUrl(path);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        ViewUtils.appendAppUserAgent(this, mWebView);

        mWebView.setWebViewListener(this);

        // 提供javascript调用java的地方
        mTitleJavaScriptInter = new NavigationBarJavaScriptInterface(mContext, mWebView);
        // The bridge reports title, right-button and menu changes back to this activity through
        // the delegate methods below.
        mTitleJavaScriptInter.setDelegate(this);
        addJavascriptInterface(mTitleJavaScriptInter); // 设置title监听回调
        mGeneralEventJavaScriptInterface = new GeneralEventJavaScriptInterface(mContext, mWebView);
        addJavascriptInterface(mGeneralEventJavaScriptInterface);

        // webview设置
        WebSettingsWrapper settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDatabaseEnabled(true); // 启动数据库存储功能
        WebSettingsWrapper webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // 支持Viewport
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持调用window.open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 加载https地址和http地址在一起的页面
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setGeolocationEnabled(true);// 定位
        webSettings.setDomStorageEnabled(true);// 缓存
        setCookie();
    }

    protected void setCookie() {
        // Builds one cookie string per entry, each scoped to the fixed site domain with path "/".
        // The access token is added only when it is non-empty, while userId and versionName are
        // always sent. For example, user 42 gives "userId=42;" followed by the domain and path
        // attributes.
        Map<String, String> cookiesMap = new HashMap<String, String>();
        if (!StringUtils.isEmpty(LogicServices.getInstance().getLoginManager().getAccessTokenV2())) {
            cookiesMap.put("accessToken", LogicServices.getInstance().getLoginManager().getAccessTokenV2());
        }
        cookiesMap.put("userId", String.valueOf(CalroviaApplication.getLoginUserId()));
        cookiesMap.put("versionName", ApplicationHolder.getAppVersionName());

        ArrayList<String> oldCookies = new ArrayList<String>();
        // HashMap iteration order is unspecified, so the order of cookies in the list can vary.
        for (String key : cookiesMap.keySet()) {
            String value = cookiesMap.get(key);
            oldCookies.add(new StringBuffer().append(key + "=" + value + ";").append(
                    "domain=webapp.example;path=/").toString());
        }

        mWebView.setCookies("https://webapp.example/", oldCookies);
    }

    public void onReloadClick(View v) {
        // Resets the failure flag and hides the error panel before reloading, so a retry that
        // succeeds leaves no error shown.
        isLoadFail = false;
        showError(false);
        mWebView.reload();
    }

    @Override
    public void onJsTitleTextChange(final String title) {
        // Header changes are posted to the UI thread because bridge callbacks may arrive on
        // another thread. A null title is ignored. An empty title blanks the header but still lets
        // later page titles through, because mTitleText stays empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (title != null) {
                    mTitleText = title;
                    setHeader_Title(title);
                }
            }
        });
    }

    @Override
    public void onJsRightTextChange(final String text) {
        // Text and image share the right slot, so showing text hides the image.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    setHeader_RightText(text);
                }
                if (iv_right != null) {
                    iv_right.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final void onJsRightImageChange(final String urlImage) {
        // Hides the right text and shows the image view. If the url is empty, nothing is loaded
        // into it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setHeader_RightTextVisibility(View.GONE);
                if (iv_right != null) {
                    iv_right.setVisibility(View.VISIBLE);
                    showImageByUri(urlImage, iv_right);
                }
            }
        });
    }

    @Override
    public void onJsShowMenuListenre(final NavigationBarJavaScriptInterface.MenuItems menuItems) {
        // The menu drops down under the right header layout. A null menu list is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (menuItems != null) {
                    showPopupWindow(layout_right, menuItems);
                }
            }
        });
    }

    /***
     * 显示加载图片
     *
     * @param url
     * @param img
     */
    private void showImageByUri(String url, ImageView img) {
        // An empty url shows nothing; a url without a scheme is loaded over the network.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (!TextUtils.isEmpty(url) && uri != null) {
            // A localImage scheme takes a bundled drawable named by the url's host through
            // getImgResidByName. Any other scheme is loaded by ImageLoadUtils as a rounded image.
            if ("localImage".equalsIgnoreCase(uri.getScheme())) {
                img.setImageResource(getImgResidByName(uri.getHost()));
            } else {
                ImageLoadUtils.displayRoundedImageDefault(url, img);
            }
        }
    }

    /**
     * Subclasses can override this to map a localImage host to a drawable. This default returns
     * the same icon for every host.
     */
    public int getImgResidByName(String host) {
        return R.mipmap.icon_more;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // 清空右边按钮
        clearRightClick();
        // Returns true only when the lowercased scheme contains JumpActionManage.lswearable. Such
        // urls go to the jump manager and are not loaded by the web view. The right button is
        // cleared for every url, whether it is handled or not.
        boolean handle = false;// 是否由本地处理
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(url) && uri.getScheme().toLowerCase().contains(JumpActionManage.lswearable)) {
            LogicServices.getInstance().getJumpActionManage().parseLswearableScheme(mContext, uri);
            handle = true;
        }

        return handle;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        clearRightClick();
        // The right button is cleared again here, because a page can start without passing through
        // shouldOverrideUrlLoading.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        Log.e(TAG, "onPageFinished: " + url);
        loadingBar.setVisibility(View.GONE);
        // While a failure is flagged, the error panel stays up even when the failed load reports
        // it has finished.
        if (!isLoadFail) {
            showError(false);
        }
    }

    /**
     * Set by onReceivedError and cleared only by onReloadClick, so an error stays shown until the
     * user retries.
     */
    private boolean isLoadFail = false;

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Log.e(TAG, "webview onReceivedError: " + errorCode + " desc=" + description);
        isLoadFail = true;
        showError(true);
    }

    @Override
    public void onReceivedTitle(String title) {
        // Titles containing "http" are skipped, since they are usually just the url. A web title
        // is used only while no JavaScript title has been set and isUseWebTitle allows it.
        if (!title.contains("http") && TextUtils.isEmpty(mTitleText) && isUseWebTitle) {
            setHeader_Title(title);
        }
    }

    @Override
    public boolean onConsoleMessage(String message) {
        // Reports every console message as not handled.
        return false;
    }

    /**
     * Cached popup and the menu list it was built for. showPopupWindow compares them by reference.
     */
    private PopupWindow mPop;
    private NavigationBarJavaScriptInterface.MenuItems mPopItems;

    /**
     * 在指定的锚点下方显示菜单
     *
     * @param v 锚点
     */
    private void showPopupWindow(View v, NavigationBarJavaScriptInterface.MenuItems meniItems) {
        if (v != null) {
            // The popup is rebuilt whenever a different menu list is passed in; otherwise it is
            // reused.
            if (mPop == null || mPopItems != meniItems) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.group_webview_pop, null);
                LinearLayout ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                // With fewer than five entries, the list area is sized to one margin_50 row per
                // entry; for example, 3 items give a height of 3 × margin_50. Five or more entries
                // keep the layout's own height.
                if (meniItems.getMenuItems().size() < 5) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
                    params.height = meniItems.getMenuItems().size()
                            * mContext.getResources().getDimensionPixelOffset(R.dimen.margin_50);
                    ll_layout.setLayoutParams(params);
                }
                // The focusable popup takes key and touch focus while it is shown.
                mPop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);

                ListView listView = (ListView) view.findViewById(R.id.listview);
                MenuItemAdapter menuItemAdapter = new MenuItemAdapter(meniItems);
                listView.setAdapter(menuItemAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is passed to the bridge as the menu index, in the
                        // order of getMenuItems.
                        mPop.dismiss();
                        if (mTitleJavaScriptInter != null) {
                            mTitleJavaScriptInter.onMenuClick(position);
                        }
                    }
                });
                // A transparent background drawable is set so the popup draws nothing behind its
                // own layout.
                mPop.setBackgroundDrawable(new ColorDrawable(0x0));
                mPopItems = meniItems;
            }
            // 在锚点正下方显示
            mPop.showAsDropDown(v);
        }
    }

    /**
     * Lists each menu entry's title and icon. getItem returns null and getItemId returns 0, so
     * clicks are identified by position alone.
     */
    public class MenuItemAdapter extends BaseAdapter {

        private NavigationBarJavaScriptInterface.MenuItems menuItems;

        public MenuItemAdapter(NavigationBarJavaScriptInterface.MenuItems menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return menuItems.getMenuItems().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView is inflated; recycled rows are reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_webview_menu, parent, false);
            }

            NavigationBarJavaScriptInterface.MenuItem menuItem = menuItems.getMenuItems().get(position);

            TextView tv_text = (TextView) DisplayUtils.findView(convertView, R.id.tv_text);
            ImageView iv_icon = (ImageView) DisplayUtils.findView(convertView, R.id.iv_icon);
            tv_text.setText(menuItem.getTitle());
            // Icons follow the same rule as the right header image: localImage for a bundled
            // drawable, otherwise a network load.
            showImageByUri(menuItem.getImageUrl(), iv_icon);
            return convertView;
        }
    }

    /**
     * Toggles the error panel between VISIBLE and GONE. It needs initView to have found errorView.
     */
    private void showError(boolean isShow) {
        int value = View.GONE;
        if (isShow) {
            value = View.VISIBLE;
        }
        errorView.setVisibility(value);
    }
}
