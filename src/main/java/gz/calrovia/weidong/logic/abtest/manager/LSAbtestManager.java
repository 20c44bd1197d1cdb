/*
 * Connects the shared AB test service to this app. reqConfigInfo registers a one-shot delegate and
 * starts a request. The success callback then hands that delegate the parsed app config and
 * switches ANR monitoring to match it. The config is parsed lazily from the locally stored AB test
 * result and cached in a field, so later calls return the same object.
 */
package gz.calrovia.weidong.logic.abtest.manager;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;
import com.calrovia.businesslogic.abtest.manage.AbTestManage;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.anr.AnrManager;

import org.json.JSONObject;

/**
 * AB test 控制类
 */
public class LSAbtestManager extends BaseAppLogicManager implements
        AbTestCallback, AppConfigProvider {
    private AppConfigProperties2 appConfigProperties = null;
    private AppConfigDelegate mIAppConfigDelegate;

    @Override
    public AppConfigProperties2 getAppConfigProperties() {
        // Cached after the first call. Defaults from the no-arg constructor are used if the stored
        // result is null or empty, or if its function object is missing or empty.
        if (appConfigProperties == null) {
            JSONObject result = AbTestManage.getInstance().getLocationAbtest();
            if (result != null && result.length() != 0) {
                JSONObject appConfigJson = result.optJSONObject("function");
                if (appConfigJson != null && appConfigJson.length() > 0) {
                    appConfigProperties = AppConfigProperties2.fromJson(appConfigJson);
                }
            } else {
                appConfigProperties = new AppConfigProperties2();
            }
            if (appConfigProperties == null) {
                appConfigProperties = new AppConfigProperties2();
            }
        }
        return appConfigProperties;
    }

    /**
     * The result argument is not read; values come from getAppConfigProperties. The delegate is
     * cleared afterward, so it is notified at most once per request.
     */
    @Override
    public void onGetAbtestSucceed(int requestCode, JSONObject result) {
        if (mIAppConfigDelegate != null) {
            mIAppConfigDelegate.onAppConfigReady(getAppConfigProperties());
        }
        AnrManager.getInstance().setEnabled(getAppConfigProperties().isAnrListener());
        mIAppConfigDelegate = null;
    }

    @Override
    public void onGetAbtestFail(String errMsg, int requestCode) {
        if (mIAppConfigDelegate != null) {

        }
        mIAppConfigDelegate = null;
    }

    /**
     * Replaces any pending delegate, so only the most recent caller is notified when the request
     * completes.
     */
    public void reqConfigInfo(AppConfigDelegate interfaceDelegate) {
        mIAppConfigDelegate = interfaceDelegate;
        AbTestManage.getInstance().requestAbtest(LSAbtestManager.this);

    }
}
