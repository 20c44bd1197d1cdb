package gz.calrovia.weidong.logic.webview.delegate;

/**
 * js 回调接口定义
 */

public interface BaseJsDelegate {
}
