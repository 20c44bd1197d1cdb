// Stand-in for the Volley fork's ext.RequestInfo: the url of a request and the extra headers to
// send with it.
package com.android.volley.ext;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public String url;
    public Map<String, String> headers = new HashMap<String, String>();

    public Map<String, String> getHeaders() {
        return headers;
    }
}
