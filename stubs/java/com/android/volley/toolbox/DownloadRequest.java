// Stand-in for the Volley fork's DownloadRequest: a GET whose reply body is written to a target
// file (appended after a partial file when resuming, with a Range header), reporting the bytes
// written to a LoadingListener; the listener gets the target path.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest extends ListenerRequest<String> {
    private final Response.LoadingListener loadingListener;
    private boolean resume;
    private String target;
    private long startLength;

    public DownloadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                           Response.LoadingListener loadingListener) {
        super(Method.GET, url, listener, errorListener);
        this.loadingListener = loadingListener;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        File file = target == null ? null : new File(target);
        startLength = resume && file != null && file.isFile() ? file.length() : 0;
        if (startLength > 0) {
            headers.put("Range", "bytes=" + startLength + "-");
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // 206 means the server sent only the rest of the file: append it; otherwise start again
        boolean append = response.statusCode == 206 && startLength > 0;
        File file = new File(target);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(response.data);
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        if (loadingListener != null) {
            long total = (append ? startLength : 0) + response.data.length;
            loadingListener.onLoading(this, total, total);
        }
        return Response.success(target, null);
    }
}
