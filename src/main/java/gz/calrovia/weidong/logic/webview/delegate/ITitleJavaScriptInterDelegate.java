/*
 * Receives title bar changes requested from JavaScript: the title text, the right-side text, the
 * right-side image URI, and the menu items to show.
 */
package gz.calrovia.weidong.logic.webview.delegate;

import gz.calrovia.weidong.logic.webview.js.NavigationBarJavaScriptInterface;

/**
 * 标题展示js委托定义
 */

public interface ITitleJavaScriptInterDelegate extends BaseJsDelegate {

    void onJsTitleTextChange(String text);

    void onJsRightTextChange(String text);

    void onJsRightImageChange(String imageUri);

    void onJsShowMenuListenre(NavigationBarJavaScriptInterface.MenuItems items);
}
