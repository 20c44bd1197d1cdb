/*
 * Outcome of a splash-info request: response JSON on success, error message and code on failure.
 */
package gz.calrovia.weidong.logic.splash.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import org.json.JSONObject;

/**
 * 获取广告响应
 */
public interface SplashCallback extends Delegate {
    public void onSuccess(JSONObject json);
    public void onFail(String errorMsg, int errorCode);
}
