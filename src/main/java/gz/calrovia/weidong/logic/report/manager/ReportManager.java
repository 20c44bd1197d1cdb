/*
 * Records OTA events as reports, uploads them in batches, and uploads OTA failure logs. All
 * database work and zipping run in order on a private handler thread created in the constructor.
 * New events go through a replaceable `ReportCache`, which stores them and can trigger
 * `uploadReport`. `isUploading` allows a single batch request at a time; it is set before sending
 * and cleared by either response callback. On success, exactly the reports carried by that request
 * are deleted.
 */
package gz.calrovia.weidong.logic.report.manager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.Logger;
import com.calrovia.util.zip.BaseFileUtils;
import com.calrovia.component.devicemanager.zip.ZipUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.logic.report.database.module.Report;
import gz.calrovia.weidong.logic.report.protocol.ReportRequest;
import gz.calrovia.weidong.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager extends BaseAppLogicManager {

    /**
     * Guard against overlapping uploads. It is set in `uploadReport` and cleared in
     * `processSuccessResponse` or `processFailResponse`.
     */
    private boolean isUploading = false;
    private String TAG = ReportManager.class.getSimpleName();

    private ReportCache reportCache = new DefaultReportCache();
    private Handler threadHandler;

    /**
     * One background looper thread per manager instance. Posting to it serialises event inserts,
     * report queries and zipping.
     */
    public ReportManager() {
        HandlerThread handlerThread = new HandlerThread(ReportManager.class.getName());
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Replaces the default database-backed cache. Events posted after this call are saved through
     * the new cache.
     */
    public void init(ReportCache reportCache) {
        this.reportCache = reportCache;
    }

    /**
     * Passes -1 as the error code, which the check below treats as "no error code", so the
     * `errorCode` key is left out of the params.
     */
    public void addOtaEvent(String eventId, String model, String hardVersion, String businessId) {
        addOtaEvent(eventId, model, hardVersion, -1, businessId);
    }

    /**
     * Collects up to two newest OTA log files and up to two newest BLE log files (at most four),
     * zips them on the handler thread, and uploads the archive. On success it sends feedback whose
     * message is `"ota_auto:" + failCode`; for example, `failCode` 5 gives `"ota_auto:5"`.
     */
    public void uploadOtaFailBleLog(final int failCode) {
        final FileUploadListener listener = new FileUploadListener() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                String message ="ota_auto:"+failCode;
                String versionName = "";
                String model = "";
                String osVersion = "";
                PackageManager pm = ApplicationHolder.getApplication().getPackageManager();
                try {
                    // `model` and `osVersion` are set after `getPackageInfo` inside the try. If
                    // the lookup throws, all three values stay empty.
                    PackageInfo pi = pm.getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0);
                    versionName = pi.versionName;
                    model = Build.MODEL;
                    osVersion = android.os.Build.VERSION.RELEASE;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The uploaded archive's URL is sent as the feedback content, with no image list
                // and no result listener.
                LogicServices.getInstance().getFeedbackManager().send(0, message, 0, 0, url, null,null, model, osVersion, versionName);
            }

            @Override
            public void onUploadFailed(String errMsg, int errCode) {

            }
        };

        File otaLogDir = new File(BaseFileUtils.resolvePath(FileUtil.getOtaLogDir()));
        final ArrayList<File> fileList = new ArrayList<>();
        // A missing directory or an empty listing contributes no files.
        if (otaLogDir.isDirectory()) {
            File[] files = otaLogDir.listFiles();
            if (files != null && files.length > 0) {
                List<File> list = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    list.add(files[i]);
                }
                //将list集合根据文件最后修改时间降序排序
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        int result = 0;
                        File f1 = (File)o1;
                        File f2 = (File)o2;
                        if(f1.lastModified() > f2.lastModified()) {
                            result = -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            result = 1;
                        }

                        return result;
                    }
                });

                // `Math.min` keeps the loop in bounds when a directory holds fewer than two files.
                for (int i = 0; i < Math.min(list.size(), 2); i++) {
                    fileList.add(list.get(i));
                }
            }
        }

        File bleLogDir = new File(FileUtil.getBleLogDir());
        if (bleLogDir.isDirectory()) {
            File[] files = bleLogDir.listFiles();
            if (files != null && files.length > 0) {
                List<File> list = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    list.add(files[i]);
                }
                //将list集合根据文件最后修改时间降序排序
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        int result = 0;
                        File f1 = (File)o1;
                        File f2 = (File)o2;
                        if(f1.lastModified() > f2.lastModified()) {
                            result = -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            result = 1;
                        }

                        return result;
                    }
                });

                for (int i = 0; i < Math.min(list.size(), 2); i++) {
                    fileList.add(list.get(i));
                }
            }
        }

        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The archive name is prefixed with the logged-in user id, so each user writes to
                // their own zip path.
                String path = FileUtil.getCachePath(CalroviaApplication.getLoginUserIdString()+"_ota_fail_BleLog.zip");
                try {
                    // An exception from zipping or from starting the upload is reported to the
                    // listener on the logic handler with error code 202.
                    ZipUtils.zipFileList(fileList, path);
                    LogicServices.getInstance().getFileManager().upload(path,listener);
                } catch (final Exception e) {
                    if (listener != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUploadFailed("文件压缩失败"+e.getMessage(), 202);
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the report on the handler thread. It is stamped with `isUpload` 0, so
     * `getUnuploadedReports` will select it, and with component "ota". `timestamp` and `clickTime`
     * each read the clock separately. `errorCode` is included only when it is 0 or more.
     */
    public void addOtaEvent(final String eventId, final String model, final String hardVersion, final int errorCode, final String businessId) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                Report report = new Report();
                report.setEventid(eventId);
                report.setIsUpload(0);
                report.setTimestamp(System.currentTimeMillis());
                report.setComponentName("ota");

                JSONObject params = new JSONObject();
                try {
                    params.put("userid", CalroviaApplication.getLoginUserIdString());
                    params.put("os", ApplicationHolder.getOsVersion());
                    params.put("model", model);
                    params.put("hardVersion", hardVersion);
                    params.put("businessId", businessId);
                    if (errorCode >= 0) {
                        params.put("errorCode", errorCode);
                    }
                    params.put("clickTime", String.valueOf(System.currentTimeMillis()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                report.setParams(params.toString());
                reportCache.saveReport(report);
            }
        });
    }

    /**
     * Returns at once while an earlier batch is in flight. Otherwise it sets the guard on the
     * calling thread before posting, so a second call made before the post runs is also ignored.
     */
    public void uploadReport() {
        if (isUploading) {
            return;
        }
        isUploading = true;
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Queries the pending rows at send time. The list travels inside the request so
                // the success handler can delete exactly these rows.
                List<Report> reports = DataService.getInstance().getReportDbManager().getUnuploadedReports();
                ReportRequest reportRequest = new ReportRequest(reports);
                sendRequest(reportRequest);
            }
        });
    }

    /**
     * Calls the base handling first. Only `ReportRequest` responses delete rows, but the guard is
     * cleared after any successful response this manager receives.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String loggedInUserId, Intent extraResponse) {
        super.processSuccessResponse(response, delegate, loggedInUserId, extraResponse);
        if (response.getmRequest() instanceof ReportRequest) {
            ReportRequest reportRequest = (ReportRequest) response.getmRequest();
            // Reports saved after the query are not in this list, so they stay in the table for
            // the next upload.
            DataService.getInstance().getReportDbManager().deleteReports(reportRequest.getReports());
        }
        isUploading = false;
    }

    /**
     * On failure nothing is deleted, so the same rows are sent again on the next `uploadReport`.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String loggedInUserId, Intent extraResponse) {
        super.processFailResponse(response, delegate, loggedInUserId, extraResponse);
        isUploading = false;
        Logger.log(TAG,"processFailResponse " + response.getErrorMsg());
    }

    /**
     * With no cache set this returns true, treating uploads as pending.
     */
    private boolean isUploadReport() {
        return reportCache != null ? reportCache.hasUnuploadedReports() : true;
    }
}
