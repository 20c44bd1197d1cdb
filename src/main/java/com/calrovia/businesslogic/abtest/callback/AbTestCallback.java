/*
 * Callback contract for A/B test loading: success gives a source flag and the JSON, failure gives
 * an error message and code.
 */
package com.calrovia.businesslogic.abtest.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import org.json.JSONObject;

public interface AbTestCallback extends Delegate {
    void onGetAbtestSucceed(int source,JSONObject data);

    void onGetAbtestFail(String message,int errorCode);

}
