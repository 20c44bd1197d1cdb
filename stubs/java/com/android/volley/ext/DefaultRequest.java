// Stand-in for the Volley fork's ext.DefaultRequest: sends a text body with the content type and
// extra headers it is given and hands the reply on as text (UTF-8).
package com.android.volley.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ListenerRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DefaultRequest extends ListenerRequest<String> {
    private final String body;
    private final Map<String, String> headers = new HashMap<String, String>();
    private String bodyContentType;

    public DefaultRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    public void addAllHeader(Map<String, String> map) {
        headers.putAll(map);
    }

    public void setBodyContentType(String contentType) {
        this.bodyContentType = contentType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType != null ? bodyContentType : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes as UTF-8 whatever charset the headers name, unlike Volley's StringRequest, and
        // gives no cache entry, so replies are never cached.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
    }
}
