package gz.calrovia.weidong.logic.webview.delegate;

/**
 * 分享功能js回调接口定义
 */

public interface IShareJavaScriptInterDelegate extends BaseJsDelegate {

    /**
     * 设置分享类型
     * @param shareType 分享类型
     */
    void onSetShareType(int shareType);
}
