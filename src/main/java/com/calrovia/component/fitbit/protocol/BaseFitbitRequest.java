/*
 * Common setup for Fitbit API requests: a bearer authorization header, JSON accept and form
 * content-type headers, and a URL built from a registered pattern and the user id.
 */
package com.calrovia.component.fitbit.protocol;

import android.text.TextUtils;

import com.calrovia.commonlogic.config.ProtocolInfo;
import com.calrovia.commonlogic.config.ProtocolLoader;
import com.calrovia.commonlogic.protocolmanager.request.BaseCustomUrlRequest;

public abstract class BaseFitbitRequest extends BaseCustomUrlRequest
{

    private final String userId;
    private static final String HEADER_AUTH = "Authorization";

    public BaseFitbitRequest(String userId, String accessToken)
    {
        addHeader(HEADER_AUTH, "Bearer " + accessToken);
        addHeader("Accept", "application/json");
        addHeader("Content-Type", "application/x-www-form-urlencoded");

        // A null or empty user id falls back to "-".
        if (TextUtils.isEmpty(userId)) {
            this.userId = "-";

        }
        else {
            this.userId = userId;
        }
    }


    @Override
    public String getUrl()
    {
        String ret = null;
        ProtocolInfo info = ProtocolLoader.getProtocol(getmRequestName());
        if (info != null) {
            // The protocol URL is a format pattern that takes the user id; getUrl returns null if
            // no protocol is registered under the request name.
            ret = String.format(info.getUrl(), userId);
        }

        return ret;
    }
}
