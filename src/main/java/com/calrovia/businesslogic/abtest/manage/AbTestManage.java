/*
 * Fetches A/B test configuration from the server and caches it in shared preferences as a JSON
 * string. requestAbtest sends the current user id, app type, channel and app version, and the
 * response hooks then report to an AbTestCallback. A successful response with data is saved and
 * returned tagged NETWORK. A successful response without data, or a failed request, falls back to
 * the cached copy tagged LOCATION. If the cache is empty too, the callback gets the error message
 * and code from the response.
 */
package com.calrovia.businesslogic.abtest.manage;

import android.content.Intent;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;
import com.calrovia.businesslogic.abtest.protocol.AbTestRequest;
import com.calrovia.businesslogic.abtest.protocol.AbTestResponse;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManage extends BaseAppLogicManager implements AbTestService {

    private final String ABTEST_VERSION = "abtest_version";
    private final String ABTEST_JSON = "abtest_json";

    /**
     * Source flags passed to onGetAbtestSucceed: LOCATION (0) for the cached copy, NETWORK (1) for
     * fresh server data.
     */
    public static final int LOCATION = 00;
    public static final int NETWORK = 01;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AbTestManage sAbTestManage;

    public AbTestManage() {

    }

    public static AbTestService getInstance() {
        if (sAbTestManage == null) {
            synchronized (AbTestManage.class) {
                if (sAbTestManage == null) {
                    sAbTestManage = new AbTestManage();
                }
            }
        }
        return sAbTestManage;
    }

    @Override
    public void requestAbtest(AbTestCallback callback) {
        long id = LSAccountManager.getInstance().getUserIdWithLong();
        int appType = AppConfig.getAppType();
        String chanel = ApplicationHolder.getChannelName();
        String version = ApplicationHolder.getAppVersionName();
        AbTestRequest request = new AbTestRequest(id, appType, chanel, version);
        sendRequest(request, callback);

    }

    @Override
    public JSONObject getLocationAbtest() {
        return getAbtestData();
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, Delegate delegate, String logicName, Intent logicIntent) {
        super.processFailResponse(protocolResponse, delegate, logicName, logicIntent);
        // The base handling runs first, and the cache fallback only happens when the delegate is
        // an AbTestCallback.
        if (delegate != null && (delegate instanceof AbTestCallback)) {
            loadLocationData(protocolResponse, (AbTestCallback) delegate);
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, Delegate delegate, String logicName, Intent logicIntent) {
        super.processSuccessResponse(protocolResponse, delegate, logicName, logicIntent);
        // Only responses to an AbTestRequest are handled here, and the cast to AbTestResponse
        // below depends on that request type.
        if (protocolResponse.getmRequest() instanceof AbTestRequest) {
            AbTestResponse response = (AbTestResponse) protocolResponse;
            // The cache is overwritten only when the server returned data, so a reply without data
            // keeps the previous copy for the fallback.
            if (response.getABTestData() != null) {
                saveAbtestData(response);
            }
            if (delegate != null && (delegate instanceof AbTestCallback)) {
                if (response.getABTestData() != null) {
                    ((AbTestCallback) delegate).onGetAbtestSucceed(NETWORK, response.getABTestData());
                } else {
                    loadLocationData(protocolResponse, (AbTestCallback) delegate);
                }
            }
        }
    }

    private void loadLocationData(ProtocolResponse protocolResponse, AbTestCallback delegate) {
        JSONObject data = getAbtestData();
        // getAbtestData yields an empty object for a missing or unreadable cache, so a length of 0
        // is what signals there is nothing to fall back to.
        if (data == null || data.length() == 0) {
            delegate.onGetAbtestFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        } else {
            delegate.onGetAbtestSucceed(LOCATION, data);
        }
    }

    private String getVersion() {
        return SharedPreferencesHelper.getInstance().getString(ABTEST_VERSION, "1.0.0");
    }

    private void saveAbtestData(AbTestResponse response) {
        SharedPreferencesHelper.getInstance().putString(ABTEST_JSON, response.getABTestData().toString());
    }

    private JSONObject getAbtestData() {
        // With the "{}" default, a first run parses to an empty object instead of throwing.
        String json = SharedPreferencesHelper.getInstance().getString(ABTEST_JSON, "{}");
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            object = new JSONObject();
            e.printStackTrace();
        }
        return object;
    }
}
