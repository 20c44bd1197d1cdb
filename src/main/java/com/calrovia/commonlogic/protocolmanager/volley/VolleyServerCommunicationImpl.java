/*
 * Sends ProtocolRequest objects through a Volley request queue, with the dispatch work posted to
 * one dedicated HandlerThread. sendRequest gives each request a new ID and builds a Volley request
 * that matches its content type. It then stores the protocol request in pendingRequests under that
 * ID and tags the Volley request with the same ID. onResponse and onErrorResponse find the
 * protocol request again by that tag, build a typed ProtocolResponse by reflection, parse it,
 * notify its delegate and drop the map entry. Cookies from every response's headers are saved
 * through a hook on the HTTP stack. Downloads skip the map and report straight to a
 * DownloadListener2. In debug builds a simulator may answer instead, returning through onResult.
 */
package com.calrovia.commonlogic.protocolmanager.volley;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.volley.IVolleyHeadsResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.DefaultRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocol.ProtocolError;
import com.calrovia.commonlogic.protocolmanager.ProtocolCookieManager;
import com.calrovia.commonlogic.protocolmanager.ProtocolCookieStore;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.ProtocolSimulator;
import com.calrovia.commonlogic.protocolmanager.RequestDelegate;
import com.calrovia.commonlogic.protocolmanager.RequestIdGenerator;
import com.calrovia.commonlogic.protocolmanager.callback.DownloadListener2;
import com.calrovia.commonlogic.protocolmanager.callback.ResponseListener;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;
import com.calrovia.commonlogic.protocolmanager.request.UploadFileRequest;
import com.calrovia.commonlogic.request.HeaderDownloadRequest;
import com.calrovia.commonlogic.request.HeaderJsonRequest;
import com.calrovia.commonlogic.request.HeaderUploadRequest;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.error.NetworkError2;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyServerCommunicationImpl extends ProtocolManagerBase implements Response.ErrorListener, Response.Listener, ResponseListener {

    private static final String TAG = "VolleyServerCommunicationImpl";

    /**
     * Supplies the IDs used both as pendingRequests keys and as Volley request tags, for regular
     * requests and downloads alike.
     */
    protected RequestIdGenerator requestIdGenerator;
    private RequestQueue requestQueue;
    /**
     * In-flight protocol requests by ID. An entry is added only after a Volley request was built,
     * and it is removed once its response or error has been delivered.
     */
    protected Map<Integer, ProtocolRequest> pendingRequests;
    /**
     * Bound to the dedicated thread's looper; it is shared with the request queue and the
     * simulator.
     */
    private Handler handler;
    private ProtocolCookieManager cookieJar = null;


    public VolleyServerCommunicationImpl() {
        HandlerThread handlerThread = new HandlerThread("VolleyServerCommunicationImpl");
        // The thread must be started before getLooper is called, because a HandlerThread that has
        // not been started yields no looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        HurlStack hurlStack = new HurlStack();
        hurlStack.setVolleyCookieSave(new IVolleyHeadsResponse() {
            @TargetApi(9)
            @Override
            public void onResponseHeads(URI uri, Map<String, List<String>> responseHeaders) {
                // Headers that are null or empty are skipped; otherwise cookies are stored against
                // the response URI in the lazily created cookie store.
                if (responseHeaders == null || responseHeaders.isEmpty()) {
                    return;
                }
                getCookieHandler().storeCookies(uri, responseHeaders);
            }
        });
        requestQueue = Volley.newRequestQueue(ApplicationHolder.getApplication().getApplicationContext(), hurlStack, handler);
        requestIdGenerator = new RequestIdGenerator();
        pendingRequests = new HashMap<>();
        // Loading the simulator config only in debug matches the debug-only check in isSimulated.
        if (AppConfig.isDebug()) {
            ProtocolSimulator.getInstance().loadConfig("config/protocol/ProtocolSimulator.xml");
        }
    }

    @Override
    public ProtocolCookieStore getCookieHandler() {
        // Created on first use, after which the same instance is returned, including to the header
        // hook set up in the constructor.
        if (cookieJar == null) {
            cookieJar = new ProtocolCookieManager();
        }
        return cookieJar;
    }

    @Override
    public void sendRequest(final ProtocolRequest protocolRequest) {
        // Posting keeps ID assignment, request building and queueing on the handler thread, in
        // submission order.
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                VolleyServerCommunicationImpl.this.dispatchRequest(protocolRequest);
            }
        });
    }

    private void dispatchRequest(ProtocolRequest protocolRequest) {
        // The ID is set before simulation, but a simulated request is never stored in
        // pendingRequests; its answer reaches onResult holding the request object itself.
        protocolRequest.setmRequestID(requestIdGenerator.nextId());

        if (isSimulated(protocolRequest)) {
            Logger.info(TAG, String.format("Request from simulater data with name = %s", protocolRequest.getmRequestName()));
            return;
        }

        String urlStr = protocolRequest.getUrl();
        // A request without a URL is only logged; its delegate is never called.
        if (urlStr == null) {
            Logger.error(TAG, String.format("request(%s) url no found, please check the protocol config", protocolRequest.getmRequestName()));
            return;
        }
        urlStr = buildUrl(urlStr, protocolRequest);

        String body = protocolRequest.dictToBody();

        String contentType = protocolRequest.getContentType();
        // Null or empty content types become "" so that the equals checks below fall through to
        // the default request builder.
        if (TextUtils.isEmpty(contentType)) {
            contentType = "";
        }

        Request volleyRequest = null;
        // The upload branch also requires an UploadFileRequest instance, and a mismatch falls to
        // the default builder. The download type is refused here because downloads go through
        // download() instead.
        if (contentType.equals(ProtocolRequest.CONTENT_TYPE_JSON)) {
            volleyRequest = buildJsonRequest(urlStr, body, protocolRequest);
        } else if (contentType.equals("content_type_upload_file") && protocolRequest instanceof UploadFileRequest) {
            volleyRequest = buildUploadRequest(urlStr, (UploadFileRequest) protocolRequest);
        } else if (contentType.equals("content_type_download_file")) {
            Logger.error(TAG, "请使用sendDownloadRequest下载文件");
            volleyRequest = null;
        } else {
            volleyRequest = buildDefaultRequest(urlStr, body, protocolRequest);
        }

        // A null result, such as from invalid JSON in buildJsonRequest, is logged and dropped
        // without any delegate callback.
        if (volleyRequest != null) {
            // The request is stored before it is queued, so a response can always find it by its
            // tag.
            storeRequest(protocolRequest);
            volleyRequest.setTag(protocolRequest.getmRequestID());
            volleyRequest.setShouldCache(false);
            requestQueue.add(volleyRequest);
            if (AppConfig.isDebug()) {
                Logger.debug(TAG, protocolRequest.getClass().getSimpleName() + "send request:" + urlStr + "\nbody:" + body);
            }
        } else {
            Logger.error(TAG, String.format("request(%s) cast volleyRequest fail, please check the contentType or bodyString", protocolRequest.getmRequestName()));
        }
    }

    private Request buildDefaultRequest(String url, String body, ProtocolRequest protocolRequest) {
        // This object acts as both listener and error listener, so results come back to onResponse
        // and onErrorResponse.
        DefaultRequest volleyRequest = new DefaultRequest(protocolRequest.getmMethod(), url, body, this, this);
        Map<String, String> mHeadMap = protocolRequest.getHeaders();
        if (mHeadMap != null && !mHeadMap.isEmpty()) {
            volleyRequest.addAllHeader(mHeadMap);
        }
        volleyRequest.setBodyContentType(protocolRequest.getContentType());
        return volleyRequest;
    }

    @Override
    public void download(final BaseDownloadRequest downloadRequest, final DownloadListener2 listener) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {

                // Downloads draw from the same ID sequence but are not put into pendingRequests.
                // Their callbacks are closures over the listener, so no tag lookup is needed.
                int requestId = requestIdGenerator.nextId();
                downloadRequest.setmRequestID(requestId);
                String urlStr = downloadRequest.getUrl();
                if (urlStr == null) {
                    Logger.error(TAG, String.format("request(%s) url no found, please check the protocol config", downloadRequest.getmRequestName()));
                    if (listener != null) {
                        // A missing URL fails at once with an empty message and code -1.
                        listener.onFailure("", -1);
                    }
                    return;
                }
                HeaderDownloadRequest volleyRequest = new HeaderDownloadRequest(urlStr, new Response.Listener() {
                    @Override
                    public void onResponse(Request request, Object o) {
                        onDownloadComplete(request, (String) o);
                    }

                    public void onDownloadComplete(Request<?> request, String response) {
                        if (listener != null) {
                            // Success reports the configured target path, not the response object.
                            listener.onSuccess(downloadRequest.getTargetPath());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        // Download errors go through the same conversion as regular requests.
                        NetworkError2 errorInfo = ErrorConverter.toErrorResult(error);
                        if (listener != null) {
                            listener.onFailure(errorInfo.getMsg(), errorInfo.getErrcode());
                        }
                    }
                }, new Response.LoadingListener() {
                    @Override
                    public void onLoading(Request<?> request, long totalBytes, long downloadedBytes) {
                        if (listener != null) {
                            // Volley passes the total first and the downloaded count second; the
                            // listener expects them in the opposite order, so they are swapped
                            // here.
                            listener.onProgress(downloadedBytes, totalBytes);
                        }
                    }
                });
                downloadRequest.setSendTime(System.currentTimeMillis());

                volleyRequest.setTag(requestId);
                // The resume flag and target path are passed on to the Volley download request.
                volleyRequest.setResume(downloadRequest.isResume());
                volleyRequest.setTarget(downloadRequest.getTargetPath());
                volleyRequest.setShouldCache(false);
                Map<String, String> mHeadMap = downloadRequest.getHeaders();
                if (mHeadMap != null && !mHeadMap.isEmpty()) {
                    volleyRequest.addHeaders(mHeadMap);
                }
                requestQueue.add(volleyRequest);
            }
        });
    }

    @Override
    public void sendVolleyRequest(final Request request) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                // Raw Volley requests are queued as they are, with no ID, no tracking and no
                // cookie or simulator handling beyond the queue's own.
                requestQueue.add(request);
            }
        });
    }

    private Request buildUploadRequest(String urlStr, UploadFileRequest protocolRequest) {

        HeaderUploadRequest volleyRequest = new HeaderUploadRequest(urlStr, null, this, this);
        // Each file entry is added to the multipart request in list order.
        for (int i = 0; i < protocolRequest.getFileDatas().size(); i++) {
            UploadFileRequest.FileData fileData = protocolRequest.getFileDatas().get(i);
            volleyRequest.addItemData(fileData.filePath, fileData.fileName, fileData.mimeType, fileData.formKey);
        }

        Map<String, String> mHeadMap = protocolRequest.getHeaders();
        if (mHeadMap != null && !mHeadMap.isEmpty()) {
            volleyRequest.addHeaders(mHeadMap);
        }
        return volleyRequest;
    }

    private Request buildJsonRequest(String url, String bodyString, ProtocolRequest protocolRequest) {

        Request volleyRequest = null;
        try {
            // The body must parse as a JSON object; if it does not, the JSONException is caught
            // and null is returned to dispatchRequest.
            JSONObject jsonObj = new JSONObject(bodyString);
            volleyRequest = new HeaderJsonRequest(protocolRequest.getmMethod(), url, jsonObj, this, this);
            Map<String, String> mHeadMap = protocolRequest.getHeaders();
            if (mHeadMap != null && !mHeadMap.isEmpty()) {
                ((HeaderJsonRequest) volleyRequest).addHeaders(mHeadMap);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "request:" + protocolRequest.getmRequestName() + " body to json error body:" + bodyString);
        }

        return volleyRequest;

    }

    private String buildUrl(String urlStr, ProtocolRequest protocolRequest) {

        // The URL parameters are always appended, and the custom parameter string is added only
        // for GET. With base U, params P and custom string C, GET yields U+P+C and any other
        // method yields U+P.
        urlStr = String.format("%s%s", urlStr, protocolRequest.formatUrlParams());
        if (protocolRequest.getmMethod() == Request.Method.GET) {
            urlStr = urlStr + protocolRequest.getCustomParamString();
        }
        return urlStr;
    }

    private boolean isSimulated(ProtocolRequest protocolRequest) {
        // The simulator is consulted only in debug builds, and && stops at a false debug flag. A
        // true result means the simulator took over and will answer through the handler and this
        // ResponseListener.
        return AppConfig.isDebug() && ProtocolSimulator.getInstance().trySimulate(protocolRequest, handler, this);
    }

    private void runOnHandler(Runnable runnable) {
        handler.post(runnable);
    }

    // Response.Listener
    @Override
    public void onResponse(Request request, Object data) {
        // A response whose tag is not an Integer, or whose ID is no longer in pendingRequests, is
        // only logged.
        ProtocolRequest protocolRequest = getRequestByTag(request);
        if (protocolRequest == null) {
            writeLog("未找到对应BaseRequest,data:" + data + ":request:" + request.getUrl());
            return;
        }
        handleResponse(protocolRequest, data, request);
    }

    private void handleResponse(ProtocolRequest protocolRequest, Object data, Request request) {
        // The payload is reduced to its string form and wrapped as bytes so that createResponse
        // can hand a buffer to the response class.
        ProtocolResponse response = createResponse(protocolRequest, ByteBuffer.wrap(data.toString().getBytes()));
        // createResponse does not attach the request when it builds the typed response
        // successfully, so it is set here for every case.
        response.setmRequest(protocolRequest);
        response.setResponseTime(System.currentTimeMillis());
        try {
            // A ProtocolException becomes error code -3 and delivery carries on. Any other
            // exception is logged and rethrown, so the delegate is not called and the request
            // stays in pendingRequests.
            response.parse();
        } catch (ProtocolException e) {
            response.setmError(new ProtocolError(-3, e.toString()));
            Logger.error(TAG, e.toString());
        } catch (Exception e) {
            writeLog("数据解析闪退");
            logResponse(protocolRequest, response, data, request, true);
            throw e;
        }
        RequestDelegate delegate = protocolRequest.getmDelegate();
        if (delegate != null) {
            // isSucceed picks the delegate callback, and the log entry is marked as an error only
            // on failure.
            if (response.isSucceed()) {
                logResponse(protocolRequest, response, data, request, false);
                delegate.onRequestSuccess(response);
            } else {
                logResponse(protocolRequest, response, data, request, true);
                delegate.onRequestFail(response);
            }
        } else {
            // With no delegate the response is still parsed and logged, then dropped.
            logResponse(protocolRequest, response, data, request, false);
            writeLog("IServerCommunicationDelegate未找到");
        }
        // Removal comes after the callbacks; for simulated requests, which were never stored, it
        // does nothing.
        removeRequest(protocolRequest.getmRequestID());
    }

    // Response.ErrorListener
    @Override
    public void onErrorResponse(Request<?> request, VolleyError error) {
        ProtocolRequest protocolRequest = getRequestByTag(request);
        if (protocolRequest == null) {
            writeLog("未找到对应BaseRequest,error:" + error + " request:" + request.getUrl());
            return;
        }
        // An empty rather than null buffer sends createResponse through the name checks, so the
        // typed response class can still be built; its error is then replaced with the converted
        // Volley error.
        ProtocolResponse response = createResponse(protocolRequest, ByteBuffer.wrap(("").getBytes()));
        response.setmError(ErrorConverter.toErrorResult(error));
        response.setmRequest(protocolRequest);
        RequestDelegate delegate = protocolRequest.getmDelegate();
        if (delegate != null) {
            delegate.onRequestFail(response);
        }
        // Removal happens before logging, because logError works from the protocol request it is
        // given, not from the map.
        removeRequest(protocolRequest.getmRequestID());
        logError(protocolRequest, response, request, error);
    }

    private void logError(ProtocolRequest protocolRequest, ProtocolResponse response, Request request, VolleyError error) {
        // Builds an HTML-formatted log entry in red: request class, send and response times,
        // rebuilt URL and body, then the HTTP status code and raw body bytes, or the error itself
        // when there is no network response.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='red'>");
        builder.append(protocolRequest.getClass().getSimpleName());
        builder.append("\n发包时间：").append(DateUtils2.formatTime(protocolRequest.getSendTime()));
        builder.append("\n回包时间：").append(DateUtils2.formatTime(response.getResponseTime()));
        builder.append("\n<br>");
        builder.append(buildUrl(protocolRequest.getUrl(), protocolRequest));
        builder.append("\n<br>");
        builder.append("post:");
        builder.append("\n<br>");
        String bodyString = protocolRequest.dictToBody();
        builder.append(bodyString);

        builder.append("请求错误:");
        if (error.networkResponse != null) {
            // The response bytes are decoded with the platform default charset.
            builder.append(error.networkResponse.statusCode).append(new String(error.networkResponse.data));
        } else {
            builder.append("VolleyError:").append(error);
        }
        Logger.error(TAG, protocolRequest.getClass().getSimpleName() + "post:\n" + bodyString + "\nerrorCode:" + response.getErrorCode());
        appendCookie(request, builder);
        builder.append("</font>");
        writeLog(builder.toString());
    }

    /**
     * isError chooses the red or green style. On error the payload sits inside the red span; on
     * success only the "Response:" label is green.
     */
    private void logResponse(ProtocolRequest protocolRequest, ProtocolResponse response, Object data, Request request, boolean isError) {
        StringBuilder builder = new StringBuilder();
        builder.append(protocolRequest.getClass().getSimpleName());
        builder.append("\nsendTime：").append(DateUtils2.formatTime(protocolRequest.getSendTime()));
        builder.append("\nresponseTime：").append(DateUtils2.formatTime(response.getResponseTime()));
        builder.append("\n<br>");
        builder.append(buildUrl(protocolRequest.getUrl(), protocolRequest));
        builder.append("\n<br>");
        builder.append("body-content:\n");
        builder.append("\n<br>");
        String bodyString = protocolRequest.dictToBody();
        builder.append(bodyString);

        builder.append("\n<br>");
        if (isError) {
            builder.append("<font color='red'>");
        } else {
            builder.append("<font color='green'>");
        }
        builder.append("Response:\n");

        if (!isError) {
            builder.append("</font>");
        }
        builder.append(data);
        builder.append("</font>");
        // Cookies are added only to error entries with a real Volley request; simulated responses
        // pass null.
        if (isError && request != null) {
            appendCookie(request, builder);
        }
        writeLog(builder.toString());
        Logger.debug(TAG, protocolRequest.getClass().getSimpleName() + "post:\n" + bodyString + "\n请求回包:" + data);
    }

    private void appendCookie(Request request, StringBuilder builder) {
        try {
            // This reads Set-Cookie from the request's own headers. Any failure, including
            // Volley's AuthFailureError from getHeaders or a failed cast, is caught so that
            // logging cannot break response delivery.
            String cookieStr = (String) request.getHeaders().get("Set-Cookie");
            builder.append("cookie:").append(cookieStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ProtocolRequest getRequestById(int requestId) {
        return pendingRequests.get(requestId);
    }

    protected ProtocolRequest getRequestByTag(Request<?> request) {
        Object tagObj = request.getTag();
        // instanceof is already false for null, so a missing or non-Integer tag gives null.
        return tagObj != null && tagObj instanceof Integer ? getRequestById((Integer) tagObj) : null;
    }

    protected void storeRequest(ProtocolRequest protocolRequest) {
        Integer requestId = protocolRequest.getmRequestID();
        // The send time is stamped when the request is stored, just before it is queued; log
        // entries later read it.
        protocolRequest.setSendTime(System.currentTimeMillis());
        pendingRequests.put(requestId, protocolRequest);
    }

    protected void removeRequest(int requestId) {
        pendingRequests.remove(requestId);
    }

    /**
     * 构造Response类
     */
    public ProtocolResponse createResponse(ProtocolRequest protocolRequest, ByteBuffer data) {
        // Picks the response type in order: a null buffer gives error -4, a missing request name
        // gives -1, a missing response name gives -2. Otherwise the named class is instantiated by
        // reflection and given the buffer.
        ProtocolResponse response;
        if (data == null) {
            response = new ProtocolResponse();
            response.setmRequest(protocolRequest);
            response.setmError(new ProtocolError(-4, null));
        } else if (protocolRequest.getmRequestName() == null) {
            response = new ProtocolResponse();
            response.setmRequest(protocolRequest);
            response.setmError(new ProtocolError(-1, "Request Name Not Found in ProtocolConfig file"));
        } else {
            String responseName = protocolRequest.getResponseName();
            if (responseName == null) {
                response = new ProtocolResponse();
                response.setmRequest(protocolRequest);
                response.setmError(new ProtocolError(-2, "Reponse Name Not Found in ProtocolConfig file"));
            } else {
                try {
                    // responseName must be a fully qualified class name with an accessible
                    // no-argument constructor. A lookup failure, an instantiation failure or a
                    // failed cast to ProtocolResponse all fall back to a plain response carrying
                    // error -2.
                    Class responseClass = Class.forName(responseName);
                    response = (ProtocolResponse) responseClass.newInstance();
                    response.setmDataBuffer(data);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                    response = new ProtocolResponse();
                    response.setmRequest(protocolRequest);
                    response.setmError(new ProtocolError(-2, String.format("Response classname %s newInstance exception", responseName)));
                }
            }
        }

        return response;
    }

    @Override
    public void onResult(ProtocolRequest request, String responseString) {
        // Simulated answers arrive here and are handled like network responses, with the string as
        // the payload. The null Volley request keeps cookie details out of their log entries.
        handleResponse(request, responseString, null);
    }
}
