// Stand-in for the Volley fork's response-header hook: HurlStack hands every response's headers
// (with the request URI) to it, which the app uses to keep cookies.
package com.android.volley;

import java.net.URI;
import java.util.List;
import java.util.Map;

public interface IVolleyHeadsResponse {
    void onResponseHeads(URI uri, Map<String, List<String>> responseHeaders);
}
