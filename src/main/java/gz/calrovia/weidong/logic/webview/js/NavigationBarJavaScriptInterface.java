/*
 * Lets a page drive the native navigation bar and receive taps back. The page sends a title, a
 * menu description or a right-button description as JSON. Each description is parsed into
 * MenuItems or BarButtonInfo, stored in a field, and handed to the ITitleJavaScriptInterDelegate
 * through mWebView.post. onMenuClick and onRightTextClick later read those stored objects to call
 * the page's named callback through callJsMethod, so a menu or button must be set before a tap on
 * it can reach the page.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.ITitleJavaScriptInterDelegate;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBarJavaScriptInterface extends BaseLSJavascriptInterface<ITitleJavaScriptInterDelegate> {
    /**
     * Last button sent by setNavigationBarButton. It stays null until then, which makes
     * onRightTextClick do nothing.
     */
    private BarButtonInfo mBarButtonInfo;
    /**
     * Last menu built by showNavigationBarMenu; onMenuClick reads its callback name.
     */
    private MenuItems mMenuItems;

    public NavigationBarJavaScriptInterface(Context context, LSWebView mWebView) {
        super(context, mWebView);

    }

    @Override
    public String getName() {
        return "navigationBarControl";
    }

    /**
     * 设置导航栏标题
     *
     * @param title 导航栏标题
     */
    @JavascriptInterface
    public void setNavigationBarTitle(final String title) {
        // View.post moves the delegate call onto the UI thread, because page calls arrive on a
        // WebView background thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onJsTitleTextChange(title);
                }
            }
        });
    }

    /**
     * {"menuItems":[{"imageUrl":"http://xxx.example/menu1.svg","title":"分享"},{"imageUrl":"http://xxx.example/menu2.png","title":"图片"}],"callbackFunctionName":"myWebViewMenuItemsClick(menuIndex)"}
     */
    @JavascriptInterface
    public void showNavigationBarMenu(String jsonStr) {
        writeLogToFile("webview  showNavigationBarMenu:" + jsonStr);
        try {
            // A string that is not a JSON object throws here, before mMenuItems is touched, so the
            // earlier menu stays and the delegate is not notified.
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optJSONArray returns null when menuItems is absent or not an array, which leaves the
            // item list empty. optString yields an empty string for any missing key.
            JSONArray menuItems = jsonObject.optJSONArray("menuItems");
            String callbackFunctionName = jsonObject.optString("callbackFunctionName");
            mMenuItems = new MenuItems();
            List<MenuItem> items = new ArrayList<>();
            if (menuItems != null) {
                for (int i = 0; i < menuItems.length(); i++) {
                    JSONObject jsonObject1 = menuItems.getJSONObject(i);
                    MenuItem menuItem = new MenuItem();
                    menuItem.setTitle(jsonObject1.optString("title"));
                    menuItem.setImageUrl(jsonObject1.optString("imageUrl"));
                    items.add(menuItem);
                }
            }
            mMenuItems.setMenuItems(items);
            mMenuItems.setCallbackFunctionName(callbackFunctionName);
            if (mDelegate != null) {
                // The delegate is checked before posting and again on the UI thread, since the
                // field may change in between.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onJsShowMenuListenre(mMenuItems);
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置右上角的按钮：
     * {"buttonId":2323, "title":"设置", "callbackFunctionName":"myWebViewButtonClick()"}
     * {"buttonId":0,"imageUrl":"http://xxx.example/button.jpg","callbackFunctionName":"myWebViewButtonClick(buttonId)"}
     */
    @JavascriptInterface
    public void setNavigationBarButton(final String jsonStr) {
        writeLogToFile("webview  setNavigationBarButton:" + jsonStr);
        try {
            final BarButtonInfo barButtonInfo = new BarButtonInfo();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString turns a numeric buttonId into text: 2323 becomes "2323" and 0 becomes "0".
            // A missing key gives an empty string.
            barButtonInfo.setButtonId(jsonObject.optString("buttonId"));
            barButtonInfo.setTitle(jsonObject.optString("title"));
            barButtonInfo.setImageUrl(jsonObject.optString("imageUrl"));
            barButtonInfo.setCallbackFunctionName(jsonObject.optString("callbackFunctionName"));
            mBarButtonInfo = barButtonInfo;
            if (mDelegate != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate == null) {
                            return;
                        }
                        // An image URL takes precedence over the title. The documented example
                        // with imageUrl shows an image; the one with only a title shows text.
                        if (!TextUtils.isEmpty(barButtonInfo.getImageUrl())) {
                            mDelegate.onJsRightImageChange(barButtonInfo.getImageUrl());
                        } else {
                            mDelegate.onJsRightTextChange(mBarButtonInfo.getTitle());
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the given text as a toast through ToastUtils on the UI thread.
     */
    @JavascriptInterface
    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(text);
            }
        });
    }


    /**
     * Calls the page's stored button callback, passing the button id as the only argument when one
     * was sent. For example, buttonId 2323 gives callJsMethod("myWebViewButtonClick()", ["2323"]).
     * If no callback name is stored, nothing is called.
     */
    public void onRightTextClick() {
        if (mBarButtonInfo != null) {
            if (!TextUtils.isEmpty(mBarButtonInfo.getCallbackFunctionName())) {
                ArrayList<Object> objects = new ArrayList<>();
                if (!TextUtils.isEmpty(mBarButtonInfo.getButtonId())) {
                    objects.add(mBarButtonInfo.getButtonId());
                }
                callJsMethod(mBarButtonInfo.getCallbackFunctionName(), objects);
            }
        }
    }

    /**
     * Holds one right-button description; each setter returns this so calls can be chained.
     */
    public class BarButtonInfo {
        private String buttonId;
        private String title;
        private String imageUrl;
        private String callbackFunctionName;

        public String getImageUrl() {
            return imageUrl;
        }

        public BarButtonInfo setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public BarButtonInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getButtonId() {
            return buttonId;
        }

        public BarButtonInfo setButtonId(String buttonId) {
            this.buttonId = buttonId;
            return this;
        }

        public String getCallbackFunctionName() {
            return callbackFunctionName;
        }

        public BarButtonInfo setCallbackFunctionName(String callbackFunctionName) {
            this.callbackFunctionName = callbackFunctionName;
            return this;
        }
    }

    /**
     * Reports a tapped menu entry to the page by calling the stored callback with the position as
     * its single Integer argument. Does nothing before a menu has been set or when the callback
     * name is empty.
     */
    public void onMenuClick(int position) {
        if (mMenuItems != null) {
            if (!TextUtils.isEmpty(mMenuItems.getCallbackFunctionName())) {
                ArrayList<Object> objects = new ArrayList<>();
                objects.add(position);
                callJsMethod(mMenuItems.getCallbackFunctionName(), objects);
            }
        }
    }


    /**
     * A parsed menu: its items in JSON order plus the callback name that onMenuClick uses.
     */
    public static class MenuItems {
        private List<MenuItem> mMenuItems;
        private String callbackFunctionName;

        public String getCallbackFunctionName() {
            return callbackFunctionName;
        }

        public MenuItems setCallbackFunctionName(String callbackFunctionName) {
            this.callbackFunctionName = callbackFunctionName;
            return this;
        }

        public List<MenuItem> getMenuItems() {
            return mMenuItems;
        }

        public MenuItems setMenuItems(List<MenuItem> menuItems) {
            mMenuItems = menuItems;
            return this;
        }
    }

    /**
     * One menu entry; either field is an empty string when the JSON left it out.
     */
    public static class MenuItem {
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public MenuItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public MenuItem setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }
    }


}
