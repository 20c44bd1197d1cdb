/*
 * File upload request with form params, whose getHeaders merges base headers, cookies for the URL
 * and extras from addHeaders in that order, the extras winning on a shared key. lastHeaders keeps
 * the map most recently returned.
 */
package com.calrovia.commonlogic.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.VolleyUploadFileRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeaderUploadRequest extends VolleyUploadFileRequest {
    private Map<String, String> lastHeaders = null;
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    public HeaderUploadRequest(String url, Map<String, String> params, Response.ErrorListener errorListener,Response.Listener<String>  okListener) {
        super(url, params,errorListener,okListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> result = super.getHeaders();
        // Writing into Collections.EMPTY_MAP would throw, so it and null are replaced by a new
        // map.
        if (result == Collections.EMPTY_MAP || result == null) {
            result = new HashMap<String, String>();
        }
        // An invalid URI or a failing cookie handler is caught here, so the upload still gets its
        // other headers.
        try {
            ProtocolManagerBase.getInstance().getCookieHandler().addCookiesToHeaders(result, new URI(getUrl()));
        }catch (Exception ex){}
        result.putAll(extraHeaders);
        this.lastHeaders = result;
        return result;
    }


    /**
     * Later calls add to earlier ones, and a key given again overwrites its old value.
     */
    public void addHeaders(Map<String, String> updateHeaders) {
        extraHeaders.putAll(updateHeaders);
    }

}
