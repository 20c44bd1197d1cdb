// Stand-in for the Volley fork's HurlStack (replaces the served one, whose HttpStack interface needs
// Apache HttpClient classes that the Android runtime here lacks). It is a Volley Network over
// HttpURLConnection: sends the request's method, headers and body, hands the response headers to
// the IVolleyHeadsResponse hook (cookies), and turns failures into Volley errors.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.IVolleyHeadsResponse;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Network itself, so nothing from Volley's BasicNetwork runs: no retry policy and no
 * cache revalidation, and each request is tried once.
 */
public class HurlStack implements Network {
    private IVolleyHeadsResponse headsResponse;

    public void setVolleyCookieSave(IVolleyHeadsResponse headsResponse) {
        this.headsResponse = headsResponse;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            connection.setRequestMethod(methodName(request.getMethod()));
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            Map<String, List<String>> fields = connection.getHeaderFields();
            if (headsResponse != null) {
                headsResponse.onResponseHeads(URI.create(request.getUrl()), fields);
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            // notModified is always false; a 304 from cache revalidation is never handled here.
            NetworkResponse response = new NetworkResponse(status, data, headers, false, System.currentTimeMillis() - start);
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            if (status < 200 || status > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            // No retry: a timeout fails the request at once, where BasicNetwork would consult the
            // retry policy.
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String methodName(int method) {
        switch (method) {
            case Request.Method.GET: return "GET";
            case Request.Method.DELETE: return "DELETE";
            case Request.Method.PUT: return "PUT";
            case Request.Method.HEAD: return "HEAD";
            case Request.Method.OPTIONS: return "OPTIONS";
            case Request.Method.TRACE: return "TRACE";
            default: return "POST";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
