/*
 * Entry points for requesting A/B test data from the server and for reading the locally cached
 * copy.
 */
package com.calrovia.businesslogic.abtest.manage;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;

import org.json.JSONObject;

public interface AbTestService {
    void requestAbtest(AbTestCallback callback);
    JSONObject getLocationAbtest();
}
