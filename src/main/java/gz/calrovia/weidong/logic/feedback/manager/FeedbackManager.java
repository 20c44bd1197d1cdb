/*
 * Sends user feedback, and in the background uploads exported log files and files one logging
 * feedback entry that points at them. A feedback send goes through the base manager's sendRequest.
 * Its responses come back to processSuccessResponse and processFailResponse, which call the
 * request's listener and, on success, the registered FeedbackStateObservers. The background path
 * exports the logs and uploads each file through FileManager. It gathers the returned URLs in
 * shared counters and a list, and once every upload has succeeded it joins the URLs and sends them
 * as one feedback.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.feedback.protocol.FeedbackUploadRequest;
import gz.calrovia.weidong.logic.feedback.protocol.FeedbackUploadResponse;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackManager extends BaseAppLogicManager {

    private String TAG = getClass().getSimpleName();


    /**
     * Key under which feedback observers are registered. It is also passed with every feedback
     * request.
     */
    private String KEY_OB_FEEDBACK_STATE = "KEY_OB_FEEDBACK_STATE";
    /**
     * Counters for one background log upload; they are reset when a new run's paths are exported.
     */
    private int success_upload_ble_size = 0;
    private int totalBleSize = 0;
    private int finish_ble_size = 0;
    /**
     * Remote URLs from successful log uploads, in the order their callbacks arrive. They are
     * joined with ';' once every file has succeeded.
     */
    private List<String> mBleUrlArray = new ArrayList<>();

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String key, Intent dataIntent) {
        Log.e(TAG, "processSuccessResponse() called with: response = [" + response + "], delegate = [" + delegate + "], key = [" + key + "], dataIntent = [" + dataIntent + "]");
        if (response instanceof FeedbackUploadResponse) {
            FeedbackUploadResponse res = (FeedbackUploadResponse) response;
            // Observers are reached only through handleUploadSuccess, so a success with no
            // delegate notifies neither a listener nor the observers.
            if (delegate != null) {
                FeedbackUploadListener listener = (FeedbackUploadListener) delegate;
                handleUploadSuccess(res, listener);
            }
        }

    }


    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String key, Intent dataIntent) {
        // Base handling runs first. The delegate is then cast to FeedbackUploadListener, which is
        // the type send passes in.
        super.processFailResponse(response, delegate, key, dataIntent);
        Log.e(TAG, "processFailResponse() called with: response = [" + response + "], delegate = [" + delegate + "], key = [" + key + "], dataIntent = [" + dataIntent + "]");
        if (delegate != null) {
            FeedbackUploadListener listener = (FeedbackUploadListener) delegate;
            listener.onFailure(response.getErrorMsg(), response.getErrorCode());
        }
    }


    private void handleUploadSuccess(FeedbackUploadResponse res, FeedbackUploadListener listener) {
        if (listener != null)
            listener.onSuccess();
        // Each observer added with addFeedbackUploadStateObserver is told after the listener. The
        // raw cast relies on that method accepting only FeedbackStateObserver instances for this
        // key.
        List<Object> observers = getObservers(KEY_OB_FEEDBACK_STATE);
        if (observers != null) {
            for (FeedbackStateObserver observe : (List<FeedbackStateObserver>) (List) observers) {
                observe.onFeedbackUploaded();
            }
        }
    }

    private void handleUploadFailed(FeedbackUploadResponse res, FeedbackUploadListener listener) {
        if (listener != null) {
            listener.onFailure(res.getErrorMsg(), res.getErrorCode());
        }
    }

    /**
     * Builds the POST feedback request from the given flags, text, log URL, image list and device
     * details. It sends the request with listener as delegate, so the response handlers above call
     * it back.
     */
    public void send(int isLogging, String content, int isBug, int isSuggest, String logurl, List<String> imgfiles, FeedbackUploadListener listener, String devicemodel, String osversion, String version) {
        FeedbackUploadRequest request = new FeedbackUploadRequest(isLogging, content, isBug, isSuggest, logurl, imgfiles, devicemodel, osversion, version);
        sendRequest(request, listener, KEY_OB_FEEDBACK_STATE);
    }

    /**
     * Exports the logs, then uploads each ';'-separated path that comes back. Nothing happens if
     * the export fails or returns no paths.
     */
    public void backgroundUploadBleLog() {
        FileUtil.exportLogs(new FileUtil.ResultCallback2() {
            @Override
            public void onResult(boolean isSuccess, String filepaths) {
                if (isSuccess && !TextUtils.isEmpty(filepaths)) {
                    String[] paths = filepaths.split(";");
                    if (paths != null) {
                        int length = paths.length;
                        // Counters and the URL list are reset before any upload starts, so a new
                        // run does not mix with the results of the last one.
                        totalBleSize = length;
                        success_upload_ble_size = 0;
                        finish_ble_size = 0;
                        mBleUrlArray.clear();
                        for (int i = 0; i < length; i++) {
                            String filepath = paths[i];
                            uploadBleFile(filepath);
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty path is skipped, and no callback comes for it.
     */
    private void uploadBleFile(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            LogicServices.getInstance().getFileManager().upload(filepath, new FileUploadListener() {
                @Override
                public void onUploadSuccess(String fileName, String url) {
                    Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                    success_upload_ble_size++;
                    finish_ble_size++;
                    mBleUrlArray.add(url);
                    // The joined feedback is sent only when the success count reaches the total. A
                    // failed upload leaves the count short, so no feedback is sent for that run.
                    // Example: paths a;b;c give a total of 3, and the third success builds
                    // "u1;u2;u3" with no trailing separator.
                    if (success_upload_ble_size == totalBleSize) {
                        int length = mBleUrlArray.size();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < length; i++) {
                            sb.append(mBleUrlArray.get(i));
                            if (length > 1 && i != (length - 1)) {
                                sb.append(";");
                            }
                        }
                        backgroundFeedback(sb.toString());
                    }
                }

                @Override
                public void onUploadFailed(String errMsg, int errCode) {
                    // A failure is only logged. The counters are not touched.
                    Log.i("QUILL", "FeedbackManager onUploadFailed errCode = " + errCode + " errMsg = " + errMsg);
                }
            });
        }
    }

    /**
     * 背景意见反馈
     *
     * @param logUrl
     */
    private void backgroundFeedback(String logUrl) {
        // If the package lookup throws, all three values stay empty, because the device fields are
        // set after the lookup inside the same try.
        String versionName = "";
        String deviceModel = "";
        String deviceSystemVersion = "";
        PackageManager packageManager = ApplicationHolder.getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
            deviceModel = android.os.Build.MODEL;
            deviceSystemVersion = android.os.Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends through the shared FeedbackManager instance as a logging entry: isLogging 1,
        // content "Logging", not a bug or a suggestion, and no images. The listener only logs the
        // outcome.
        LogicServices.getInstance().getFeedbackManager().send(1, "Logging", 0, 0,
                logUrl, new ArrayList<String>(), new FeedbackUploadListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, " upload success");
                    }

                    @Override
                    public void onFailure(String errMsg, int errCode) {
                        Log.e(TAG, " upload fail");
                    }
                }, deviceModel, deviceSystemVersion, versionName);
    }


    /**
     * Registered observers are called after each feedback success whose request had a listener.
     */
    public void addFeedbackUploadStateObserver(FeedbackStateObserver ob) {
        addObserver(KEY_OB_FEEDBACK_STATE, ob);
    }

    public void removeFeedbackUploadStateObserver(FeedbackStateObserver ob) {
        removeObserver(KEY_OB_FEEDBACK_STATE, ob);
    }

}
