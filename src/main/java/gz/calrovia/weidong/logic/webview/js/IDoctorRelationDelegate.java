/*
 * Callback the doctor-relation bridge invokes with true when a doctor is bound and false when not.
 */
package gz.calrovia.weidong.logic.webview.js;

import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;

/**
 * 获取医生绑定回调
 */

public interface IDoctorRelationDelegate extends BaseJsDelegate {
    void onGetDoctorRelationSucceed(boolean result);
}
