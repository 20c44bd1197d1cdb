// Stand-in for the Response class of the Volley fork the app was written against: it replaces the
// served Volley's Response so that listeners are told which request answered
// (onResponse(request, result), onErrorResponse(request, error)) and downloads report progress.
// The fields and factory methods the served dispatchers use are kept as they are.
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(Request<?> request, T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Request<?> request, VolleyError error);
    }

    public interface LoadingListener {
        void onLoading(Request<?> request, long totalBytes, long downloadedBytes);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    public boolean intermediate = false;

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
