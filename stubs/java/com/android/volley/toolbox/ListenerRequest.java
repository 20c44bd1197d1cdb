// Part of the Volley stand-ins (not in the app's imports): the common base of JsonUTF8Request,
// DownloadRequest, VolleyUploadFileRequest and ext.DefaultRequest. It delivers results and errors
// to the fork's two-argument listeners, on top of the served Volley Request.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ListenerRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    protected ListenerRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(this, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        Response.ErrorListener errorListener = getErrorListener();
        if (errorListener != null) {
            errorListener.onErrorResponse(this, error);
        }
    }
}
