/*
 * JSON request that builds its headers the same way as the download request: base headers first,
 * then cookies for the URL from ProtocolManagerBase's cookie handler, then the extras collected by
 * addHeaders. Each step can replace keys set by the one before.
 */
package com.calrovia.commonlogic.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonUTF8Request;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeaderJsonRequest extends JsonUTF8Request {
    private Map<String, String> lastHeaders = null;
    private Map<String, String> extraHeaders = new HashMap<String, String>();

    public HeaderJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> result = super.getHeaders();
        // The shared empty map is read-only, so it and null are swapped for a HashMap the steps
        // below can fill.
        if (result == Collections.EMPTY_MAP || result == null) {
            result = new HashMap<String, String>();
        }
        // Errors, including a URL that fails URI parsing, are swallowed, and the headers are
        // returned without cookies.
        try {
            ProtocolManagerBase.getInstance().getCookieHandler().addCookiesToHeaders(result, new URI(getUrl()));
        }catch (Exception ex){}
        result.putAll(extraHeaders);
        this.lastHeaders = result;
        return result;
    }
    /**
     * Extras accumulate across calls; a repeated key keeps the latest value.
     */
    public void addHeaders(Map<String, String> updateHeaders) {
        extraHeaders.putAll(updateHeaders);
    }
}
