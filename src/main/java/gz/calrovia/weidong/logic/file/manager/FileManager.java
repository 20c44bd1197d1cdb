/*
 * Uploads files through the base manager's request pipeline and downloads files through the shared
 * protocol manager. An upload sends a FileUploadRequest with the caller's listener as delegate.
 * The response handlers cast that delegate back to FileUploadListener, and on success they also
 * notify every FileStateObserver registered under the file-state key. Downloads do not use that
 * pipeline: protocol callbacks are re-posted to the manager's handler before they reach the
 * FileDownloadListener, and a success or failure is followed by onFinish.
 */
package gz.calrovia.weidong.logic.file.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.ext.RequestInfo;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.callback.DownloadListener2;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.logic.file.protocol.FileUploadRequest;
import gz.calrovia.weidong.logic.file.protocol.FileUploadResponse;

import java.util.List;

public class FileManager extends BaseAppLogicManager {

    private FileUploadListener delegate;
    private String TAG = getClass().getSimpleName();
    /**
     * Key for registering file observers. It is also passed with each upload request.
     */
    private String KEY_OB_FILE_STATE = "KEY_OB_FILE_STATE";

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String key, Intent dataIntent) {
        // Other response types are ignored. The listener may be null; handleUploadSuccess checks
        // for that, and the observers are told either way.
        if (response instanceof FileUploadResponse) {
            FileUploadResponse res = (FileUploadResponse) response;
            FileUploadListener listener = (FileUploadListener) delegate;
            handleUploadSuccess(res, listener);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String key, Intent dataIntent) {
        // Base handling runs first. The listener hears of the failure only when both the response
        // and the delegate are present.
        super.processFailResponse(response, delegate, key, dataIntent);
        Log.e(TAG, "before processFailResponse() called with: response = [" + response + "], delegate = [" + delegate + "], key = [" + key + "], dataIntent = [" + dataIntent + "]");
        if (response != null && delegate != null) {
            FileUploadListener listener = (FileUploadListener) delegate;
            listener.onUploadFailed(response.getErrorMsg(), response.getErrorCode());
        }
    }


    private void handleUploadSuccess(FileUploadResponse res, FileUploadListener listener) {
        // The listener receives the file name and remote URL carried by the response.
        if (listener != null) listener.onUploadSuccess(res.fileName, res.url);
        List<Object> observers = getObservers(KEY_OB_FILE_STATE);
        if (observers != null) {
            for (FileStateObserver observe : (List<FileStateObserver>) (List) observers) {
                observe.onFileUploaded();
            }
        }
    }

    private void handleUploadFailed(FileUploadResponse res, FileUploadListener listener) {
        if (listener != null) {
            listener.onUploadFailed(res.getErrorMsg(), res.getErrorCode());

        }
    }


    /**
     * Results arrive later through the response handlers, not as a return value. FeedbackManager's
     * log upload reads the URL from onUploadSuccess.
     */
    public void upload(String fileUrl,
                       FileUploadListener listener) {
        FileUploadRequest req = new FileUploadRequest(fileUrl);
        sendRequest(req, listener, KEY_OB_FILE_STATE);
    }


    /**
     * Observers are called after every successful upload response, whether or not that response
     * had a listener.
     */
    public void addFileUploadStateObserver(FileStateObserver ob) {
        addObserver(KEY_OB_FILE_STATE, ob);
    }

    public void removeFileUploadStateObserver(FileStateObserver ob) {
        removeObserver(KEY_OB_FILE_STATE, ob);
    }

    /**
     * 文件下載
     *
     * @param fileUrl
     * @param targetPath
     * @param listener
     */
    public void downloadFile(final String fileUrl, final String targetPath, final FileDownloadListener listener) {

        // RequestInfo serves only as the source of the headers that are copied onto the download
        // request.
        RequestInfo req = new RequestInfo();
        req.url = fileUrl;
        Logger.log(TAG, "downloadFile request:" + fileUrl + "\ntargetPath:" + targetPath);
        BaseDownloadRequest request = new BaseDownloadRequest(targetPath, fileUrl);
        request.setResume(true);
        request.addHeaders(req.getHeaders());
        ProtocolManagerBase.getInstance().download(request, new DownloadListener2() {
            @Override
            public void onSuccess(final String fileUrl) {
                // Each protocol callback is re-posted to mLogicManagerHandler, so the listener
                // runs on that handler's thread.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Success and failure both end with onFinish, so a listener can clean
                            // up in one place.
                            listener.onSuccess(fileUrl);
                            listener.onFinish();
                        }
                    }
                });
            }
            @Override
            public void onFailure(final String errMsg, final int code) {
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(errMsg, code);
                            listener.onFinish();
                        }
                    }
                });
            }
            @Override
            public void onProgress(final long totalSize, final long realSize) {
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(totalSize, realSize);
                        }
                    }
                });
            }
        });
        // onStart is called directly on the caller's thread after the download has been handed
        // off, not through the handler.
        if (listener != null) listener.onStart();

        // For an empty URL, the listener also gets an error with code 404 and an empty message,
        // followed by onFinish.
        if (TextUtils.isEmpty(fileUrl) && listener != null) {
            listener.onError("", 404);
            listener.onFinish();
        }
    }
}
