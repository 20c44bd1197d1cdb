/*
 * Manages the logged-in user's sleep data from end to end. It stores raw records pushed by a
 * Bluetooth device, analyzes them one day at a time, saves the results, and syncs raw records,
 * analysis results and state feedback with a server through protocol request objects. Database and
 * upload work is posted to one dedicated HandlerThread, so it runs one task at a time in posting
 * order; listener and observer callbacks go back through CalroviaApplication.post. Static
 * in-flight flags and static batch lists link each upload call to its response handler, and a
 * successful origin or result upload starts the next batch. Download requests start from
 * timestamps kept in preferences: the update timestamp when one is set, otherwise the history
 * timestamp.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils;
import com.calrovia.util.Logger;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.StringUtils;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.QQSleepRecords;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.logic.sleep.database.store.SleepAnalysisResultRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepOriginRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepStateModuleRepository;
import gz.calrovia.weidong.logic.sleep.protocol.SleepOrginGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepOrginGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepOrginUploadRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResultGetRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResultGetResponse;
import gz.calrovia.weidong.logic.sleep.protocol.SleepResultUploadRequest;
import gz.calrovia.weidong.logic.sleep.protocol.SleepStateFedBackRequest;
import gz.calrovia.weidong.ui.activity.sleep.SleepDataAnalyzer;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepManager extends BaseAppLogicManager {

    /**
     * Observer key under which SleepRefreshListener instances are registered and later looked up
     * by sleepNotify.
     */
    public static String OB_KEY_SLEEP_CHANGE = "OB_KEY_SLEEP_CHANGE";

    /**
     * Repository for raw SleepOrigin rows, taken from DataService when the manager is constructed;
     * several methods below fetch the same repository again from DataService instead of using this
     * field.
     */
    SleepOriginRepository sleepmanager = DataService.getInstance().getSleepManager();

    /**
     * Repositories for analysis results and state modules, also taken from DataService at
     * construction and used by the download success handlers.
     */
    SleepAnalysisResultRepository resultDbManager = DataService.getInstance().getsleepAnalysisManager();
    SleepStateModuleRepository stateDbManager = DataService.getInstance().getStateDBManager();

    /**
     * 上传的条数
     */
    private int sleepLimit = 100;

    /**
     * 调用睡眠算法库
     */
    static {
        // Runs once, when the class is first initialized; if the library cannot be loaded, Java
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("LSSleepAnalyze");
    }

    /**
     * Registers the listener under OB_KEY_SLEEP_CHANGE so that sleepNotify calls its onRefresh.
     */
    public void addSleepObserver(SleepRefreshListener observer) {
        addObserver(OB_KEY_SLEEP_CHANGE, observer);
    }

    /**
     * Removes a listener registered by addSleepObserver under the same key.
     */
    public void removeSleepObserver(SleepRefreshListener observer) {
        removeObserver(OB_KEY_SLEEP_CHANGE, observer);
    }

    /**
     * Thread that backs mSleepHandler; it is created and started on the first getSleepHandler
     * call.
     */
    private HandlerThread mSleepHandlerThread = null;// 消息线程

    /**
     * Marked volatile so that a handler assigned on one thread is seen by the unsynchronized null
     * check on other threads.
     */
    private volatile Handler mSleepHandler = null;

    /**
     * The outer null check skips the lock once the handler exists, and the inner check on the
     * thread field, made under the lock, makes concurrent first calls start a single
     * "SLEEP_THREAD". Every task posted through this handler therefore runs one at a time, in
     * posting order.
     */
    public Handler getSleepHandler() {
        if (mSleepHandler == null) {
            synchronized (SleepManager.class) {
                if ((mSleepHandlerThread == null)) {
                    mSleepHandlerThread = new HandlerThread("SLEEP_THREAD");
                    mSleepHandlerThread.start();
                    // The handler is assigned only after the thread has started and its looper
                    // exists, so any thread that sees a non-null handler can post to it at once.
                    mSleepHandler = new Handler(mSleepHandlerThread.getLooper());
                }
            }
        }
        return mSleepHandler;
    }

    /**
     * 上传睡眠数据
     *
     * @param oringType
     */
    public void uploadOriginRecord(List<SleepOrigin> oringType) {
        // Sent with no delegate; the outcome is handled by the SleepOrginUploadRequest branches of
        // processSuccessResponse and processFailResponse, which use the static uploadOgrinList.
        SleepOrginUploadRequest request = new SleepOrginUploadRequest(oringType);
        sendRequest(request);
    }


    /**
     * Parses the measurement time of the latest stored result for the logged-in user with the
     * default format, and returns null when the user has no stored result.
     */
    public Date getLastUpdateTime() {
        SleepAnalysisResult dbresult = resultDbManager.findLatest(CalroviaApplication.getLoginUserId());
        if (dbresult != null) {
            String measurementTime = dbresult.getMeasurementTime();
            return DateUtils.parseWithFormat(DateUtils.getDefaultFormat(), measurementTime);
        }
        return null;
    }

    /**
     * 上传分析后的睡眠信息
     *
     * @param oringType
     */
    public void uploadAnalysisRecord(List<SleepAnalysisResult> oringType) {
        // Sent with no delegate; on success the SleepResultUploadRequest branch marks
        // uploadResultList as uploaded and asks for the next batch.
        SleepResultUploadRequest request = new SleepResultUploadRequest(oringType);
        sendRequest(request);
    }

    /**
     * 上传睡眠状态的反馈
     *
     * @param oringType
     */
    public void fedBackSleepState(List<SleepStateModule> oringType) {
        // Sent with no delegate; the response branches only reset isUploadSleepStateResult and
        // mark the request's own list.
        SleepStateFedBackRequest request = new SleepStateFedBackRequest(oringType);
        sendRequest(request);
    }

    /**
     * 从服务器获取原始数据 根据userId与开始时间
     *
     * @param sorceStartTime 开始日期
     * @param userId         用户id
     * @param page           页
     */
    public void getOriginRecords(long sorceStartTime, long userId, int page, SleepOriginListener listener) {
        // The page argument is 0 when called from getOriginHistory and 1 when called from
        // getOriginUpdate.
        SleepOrginGetRequest request = new SleepOrginGetRequest(sorceStartTime, userId, page);
        sendRequest(request, listener);
    }

    /**
     * 从服务器获取分析后的数据
     *
     * @param sorceStartTime 开始时间
     * @param userId         用户id
     * @param page           页
     */
    public void getAnalysisResultRecords(long sorceStartTime, long userId, int page, SleepResultListener listener) {
        // Same paging as getOriginRecords: 0 from the history path, 1 from the update path.
        SleepResultGetRequest request = new SleepResultGetRequest(sorceStartTime, userId, page);
        sendRequest(request, listener);
    }

    /**
     * Chooses a branch by the runtime type of the request that produced the response; each branch
     * moves its database work onto the sleep thread so that the calling thread does not run it.
     */
    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final Delegate delegate, String url, Intent intent) {
        if (response.getmRequest() instanceof SleepOrginGetRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {

                    Logger.debug("tag", "Thread:" + Thread.currentThread().getName());

                    // The cast holds because a SleepOrginGetRequest is answered with a
                    // SleepOrginGetResponse.
                    final SleepOrginGetResponse resp = (SleepOrginGetResponse) response;
                    final List<SleepOrigin> list = resp.getList();
                    // Collects distinct day strings so that each day touched by the batch is
                    // analyzed once, however many records fall on it.
                    List<String> datas = new ArrayList<>();
                    if (list.size() > 0) {
                        for (SleepOrigin sleepOrigin : list) {
                            // Records that come from the server are marked uploaded, so
                            // uploadOrgin's listUnuploaded query does not send them back.
                            sleepOrigin.setUploaded(1);
                            Date date = DateUtils.stringToDate(sleepOrigin.getMeasurementDate());
                            // Cuts the measurement date down to midnight of its day; two records
                            // measured at different hours of the same day give the same string,
                            // and the contains check keeps only one.
                            String day = DateUtils.formatDate(date, FORMAT_STRING_SIMPLE);
                            if (!datas.contains(day)) {
                                datas.add(day);
                            }
                        }
                        /** 保存原始数据 */
                        sleepmanager.saveAll(list);
                        for (String day : datas) {

                            // Each distinct day runs the full analysis path, which may save a
                            // result, notify observers and start a result upload.
                            analysisSleepDataByTime(day, CalroviaApplication.getLoginUserId());
                        }
                    }
                    // Listener callbacks are posted back via CalroviaApplication.post after the
                    // database work on the sleep thread.
                    CalroviaApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null delegate gets no callback; a delegate of another type is
                            // ignored as well.
                            if (delegate == null) {
                                return;
                            }
                            // The listener receives the same list that was saved, with every
                            // record now marked uploaded, and it is called even when the list is
                            // empty.
                            if (delegate instanceof SleepOriginListener) {
                                ((SleepOriginListener) delegate).onGetSleepOriginSuccess(list);
                            }
                        }
                    });
                }
            });
            //获取结果的
        } else if (response.getmRequest() instanceof SleepResultGetRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {

                    Logger.debug("tag", "Thread:" + Thread.currentThread().getName());

                    final SleepResultGetResponse resp = (SleepResultGetResponse) response;
                    // The module carries both the analysis results and their state modules.
                    final SleepResultModule resultModle = resp.getResultModle();
                    List<SleepAnalysisResult> sleepAnalysisList = resultModle.getSleepAnalysisList();

                    // State modules are saved only when at least one analysis result came back; an
                    // empty result list saves nothing.
                    if (sleepAnalysisList.size() > 0) {
                        for (SleepAnalysisResult result : sleepAnalysisList) {
                            // Marked uploaded so that uploadSleepResult does not send
                            // server-provided results back.
                            result.setUploaded(1);
                        }
                        /** 分析结果存入数据库 */
                        resultDbManager.saveAll(sleepAnalysisList);
                        stateDbManager.saveAll(resultModle.getSleepStateModuleList());
                    }



                    // The listener is posted after the save has run and receives the whole module,
                    // including when nothing was saved.
                    CalroviaApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate == null) {
                                return;
                            }
                            if (delegate instanceof SleepResultListener) {
                                ((SleepResultListener) delegate).OnGetSleepResultSucceed(resultModle);
                            }
                        }
                    });
                }
            });

            //上传原始睡眠数据
        } else if (response.getmRequest() instanceof SleepOrginUploadRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Fetches the origin repository from DataService rather than using the
                    // sleepmanager field; both come from the same getter.
                    SleepOriginRepository sleepManager = DataService.getInstance().getSleepManager();
                    // uploadOgrinList holds exactly the batch that uploadOrgin put in flight, so
                    // only those rows are marked uploaded.
                    for (SleepOrigin sleepOrigin : uploadOgrinList) {
                        sleepOrigin.setUploaded(1);
                    }
                    sleepManager.saveAllChecked(uploadOgrinList);
                    // The list is cleared and the flag reset before uploadOrgin is called again;
                    // otherwise the guard in uploadOrgin would stop the next batch. For example,
                    // 250 unuploaded rows go out as batches of 100, 100 and 50, and the chain
                    // stops when listUnuploaded returns none.
                    uploadOgrinList.clear();
                    isUploadingSleepOrgin = false;
                    uploadOrgin();
                }
            });
            // 上传睡眠数据结果
        } else if (response.getmRequest() instanceof SleepResultUploadRequest) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared first, so the uploadSleepResult call at the end can
                    // start the next batch of at most sleepLimit results.
                    isUploadSleepResult = false;
                    for (SleepAnalysisResult sleepAnalysisResult : uploadResultList) {
                        sleepAnalysisResult.setUploaded(1);
                    }
                    // Saves the marked batch through the analysis repository before the list is
                    // emptied.
                    DataService.getInstance().getsleepAnalysisManager().saveAllResults(uploadResultList);
                    uploadResultList.clear();
                    uploadSleepResult();
                }
            });
        } // 睡眠模式反馈
        else if (response.getmRequest() instanceof SleepStateFedBackRequest) {
            // The request is read here, outside the posted task, so that the task can mark the
            // modules it actually sent.
            final SleepStateFedBackRequest request = (SleepStateFedBackRequest) response.getmRequest();
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    // This branch does not call uploadSleepState again, so each uploadSleepState
                    // call sends at most one batch.
                    isUploadSleepStateResult = false;
                    for (SleepStateModule stateModule : request.getSleepStateModuleList()) {
                        stateModule.setUploaded(1);
                    }
                    DataService.getInstance().getStateDBManager();
                }
            });
        }
    }

    // 失败的回调
    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String url, Intent intent) {
        // The base class handles the failure first; the branches below then reset the state of
        // this manager.
        super.processFailResponse(response, delegate, url, intent);
        if (response.getmRequest() instanceof SleepOrginUploadRequest) {
            // The rows were not marked uploaded, so once the flag and list are cleared, a later
            // uploadOrgin call can select them again.
            isUploadingSleepOrgin = false;
            uploadOgrinList.clear();
        } else if (response.getmRequest() instanceof SleepResultUploadRequest) {
            // Same reset for result uploads; the unsent results stay selectable by listUnuploaded.
            isUploadSleepResult = false;
            uploadResultList.clear();
        } else if (response.getmRequest() instanceof SleepOrginGetRequest) {
            // Unlike the success path, the failure callback runs directly on the thread that calls
            // this method and is not posted.
            SleepOriginListener callBackDelegate = (SleepOriginListener) delegate;
            callBackDelegate.onGetSleepOriginFailed(response.getErrorCode(), response.getErrorMsg());
        } else if (response.getmRequest() instanceof SleepResultGetRequest) {
            // The delegate is cast to the listener type that getAnalysisResultRecords was given.
            SleepResultListener callBackDelegate = (SleepResultListener) delegate;
            callBackDelegate.OnGetSleepResultFail(response.getErrorCode(), response.getErrorMsg());
        } else if (response.getmRequest() instanceof SleepStateFedBackRequest) {
            // Only the flag is reset; state uploads keep no static batch list that needs clearing
            // here.
            isUploadSleepStateResult = false;
        }
    }

    /**
     * 睡眠分析数据上传
     */
    public static boolean isUploadSleepResult = false;

    /**
     * Holds the result batch now being sent, and isUploadSleepResult marks it as in flight; both
     * are static, so every SleepManager instance shares them.
     */
    public static List<SleepAnalysisResult> uploadResultList = new ArrayList<>();

    /**
     * With no network it only clears the flag. With no batch in flight it reads at most sleepLimit
     * (100) unuploaded results for the logged-in user, marks a batch as in flight and sends it;
     * the success handler then calls this method again.
     */
    public void uploadSleepResult() {
        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadSleepResult = false;
            return;
        }
        if (!isUploadSleepResult) {
            List<SleepAnalysisResult> unuploads = DataService.getInstance().getsleepAnalysisManager().listUnuploaded(
                    CalroviaApplication.getLoginUserId(), sleepLimit);
            if (unuploads.size() > 0) {
                isUploadSleepResult = true;
                // The batch is kept so that the success handler knows which rows to mark as
                // uploaded.
                uploadResultList.addAll(unuploads);
                uploadAnalysisRecord(unuploads);
            } else {
                isUploadSleepResult = false;
            }
        }
    }

    /**
     * 睡眠模式反馈上传
     */
    public static boolean isUploadSleepStateResult = false;

    /**
     * Static batch list for state feedback, filled by uploadSleepState; the success handler marks
     * the request's own list rather than this one.
     */
    public static List<SleepStateModule> uploadStateList = new ArrayList<>();

    /**
     * Follows the same guard pattern as uploadSleepResult: the network check comes first, then a
     * query for at most sleepLimit unuploaded modules, which are sent only when the query finds
     * some.
     */
    public void uploadSleepState() {
        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadSleepStateResult = false;
            return;
        }
        if (!isUploadSleepStateResult) {
            List<SleepStateModule> stateModules = DataService.getInstance().getStateDBManager().listUnuploaded(
                    CalroviaApplication.getLoginUserId(), sleepLimit);
            if (stateModules.size() > 0) {
                isUploadSleepStateResult = true;
                uploadStateList.addAll(stateModules);
                fedBackSleepState(stateModules);
            } else {
                isUploadSleepStateResult = false;
            }
        }
    }

    /**
     * 从数据里取睡眠的模式样本数据
     *
     * @param sleepId
     * @param localDate
     */
    public int getSleepStateFromDb(String sleepId, String localDate) {
        // Passes straight to the state repository's lookup by sleep id and local date.
        return DataService.getInstance().getStateDBManager().getStateBySleepId(sleepId, localDate);

    }

    /**
     * 根据时间取的改数据的模式
     *
     * @param sleepId
     * @param analysisTime
     */
    public int getSleepStateFromDbByTime(String sleepId, long analysisTime) {
        // Passes straight to the state repository's lookup by sleep id and analysis time.
        return DataService.getInstance().getStateDBManager().getStateByAnalysisTime(sleepId, analysisTime);
    }

    /**
     * 存储睡眠模式的数据
     *
     * @param module
     */
    public boolean saveSleepStateToDb(SleepStateModule module) {
        // Returns false, and saves nothing, when the module is null or has an empty sleepId;
        // otherwise it saves the module and returns true.
        boolean result = false;
        if (module != null && !TextUtils.isEmpty(module.getSleepId())) {
            DataService.getInstance().getStateDBManager().save(module);
            result = true;
        }
        return result;
    }

    /**
     * 从服务器获取原始数据历史
     */
    public void getOriginHistory(SleepOriginListener listener) {
        // Sends a page-0 request only when the history timestamp is 0 or later than the stored
        // first timestamp. With tsHistory 0 it fetches from 0; when tsHistory equals firstts, no
        // request is sent and the listener is never called.
        long userId = CalroviaApplication.getLoginUserId();
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        // Stores which preference key this request concerns in a static LSConstant field; the
        // update path sets the same field to the update key instead.
        LSConstant.heartFileNamePrefix = LSConstant.getSleepOriginTsHistoryKey();
        long tsHistory = PrefsUtils.getLong(context, LSConstant.getSleepOriginTsHistoryKey(), 0);
        long firstts = PrefsUtils.getLong(context, LSConstant.getSleepOriginFirstTsKey(), 0);
        Log.i("tag", "原始数据同步历史historyts:" + tsHistory);
        Log.i("tag", "firstts; " + firstts);
        if (tsHistory > firstts || (tsHistory == 0)) {
            getOriginRecords(tsHistory, userId, 0, listener);
        }
    }

    /**
     * 从服务器获取数据
     */
    public boolean getSleepHistroyResult(SleepResultListener listener) {
        // Uses the same rule as getOriginHistory for analysis results, and returns true only when
        // a request was actually sent.
        boolean isHasHistory = false;
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        LSConstant.sleepFileNamePrefix = LSConstant.getSleepResultTsHistoryKey();
        long tsHistory = PrefsUtils.getLong(context, LSConstant.getSleepResultTsHistoryKey(), 0);
        long firstts = PrefsUtils.getLong(context, LSConstant.getSleepResultFirstTsKey(), 0);
        long userId = CalroviaApplication.getLoginUserId();
        Log.i("tag", "分析数据同步历史historyts:" + tsHistory);
        Log.i("tag", "firstts; " + firstts);
        if (tsHistory > firstts || (tsHistory == 0)) {
            getAnalysisResultRecords(tsHistory, userId, 0, listener);
            isHasHistory = true;
        }
        return isHasHistory;
    }

    /**
     * 从服务器获取原始数据更新
     */
    public void getOriginUpdate(SleepOriginListener listener) {
        // Reads the update timestamp from preferences. When it is 0, it falls back to the updated
        // time of the latest uploaded origin in the database.
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        long tsUpdate = PrefsUtils.getLong(context, LSConstant.getSleepOriginTsUpdateKey(), 0);
        if (tsUpdate == 0) {
            SleepOrigin origin = DataService.getInstance().getSleepManager().findLatestUploaded(CalroviaApplication.getLoginUserId());
            if (origin != null){

                // If there is no such origin or its time fails to parse, tsUpdate stays 0 and the
                // history path is used.
                Date date = DateUtils.parseWithFormat(DateUtils.getDefaultFormat(),origin.getUpdated());
                if (date != null){

                    tsUpdate = date.getTime();
                }
            }
        }
        if (tsUpdate == 0) {
            //没有更新 直接加载历史
            getOriginHistory(listener);
        } else {
            // In update mode it requests page 1 from tsUpdate and records the update key in the
            // static LSConstant field.
            LSConstant.heartFileNamePrefix = LSConstant.getSleepOriginTsUpdateKey();
            long userId = CalroviaApplication.getLoginUserId();
            Log.i("tag", "原始数据请求新数据tskey:" + LSConstant.getSleepOriginTsUpdateKey() + ",updatets:" + tsUpdate + ",userId" + userId);
            getOriginRecords(tsUpdate, userId, 1, listener);
        }
    }

    /**
     * 从服务器获取分析结果更新
     */
    public void getSleepUpdateResult(SleepResultListener listener) {
        // Unlike getOriginUpdate, this has no database fallback: a zero update timestamp always
        // goes to getSleepHistroyResult.
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        long tsHistory = PrefsUtils.getLong(context, LSConstant.getSleepResultTsUpdateKey(), 0);
        if (tsHistory == 0) {
            getSleepHistroyResult(listener);
        } else {
            LSConstant.sleepFileNamePrefix = LSConstant.getSleepResultTsUpdateKey();
            long userId = CalroviaApplication.getLoginUserId();

            Log.i("tag", "分析数据请求新数据tskey:" + LSConstant.getSleepResultTsUpdateKey() + ",updatets:" + tsHistory + ",userId" + userId);
            getAnalysisResultRecords(tsHistory, userId, 1, listener);
        }
    }

    /**
     * For a non-null result it saves the result, notifies observers, starts a result upload and
     * resets heart-rate analysis for it, then returns true; a null result does none of these and
     * returns false.
     */
    public boolean updateLoadlData(SleepAnalysisResult result) {

        if (result != null) {
            DataService.getInstance().getsleepAnalysisManager().saveResult(result);
            sleepNotify();
            uploadSleepResult();
            LogicServices.getInstance().getHeartRateManager().resetAnalyseHeartRateData(result);
            return true;
        }
        return false;
    }


    /**
     * Observers are called inside a runnable passed to CalroviaApplication.post, not on the thread
     * that calls sleepNotify; each observer registered under the key at that moment gets
     * onRefresh.
     */
    public void sleepNotify() {
        CalroviaApplication.post(new Runnable() {
            @Override
            public void run() {
                List observers = getObservers(OB_KEY_SLEEP_CHANGE);
                if (observers != null) {
                    // The observer list is untyped; the cast relies on addSleepObserver being the
                    // only way listeners are added under this key.
                    for (SleepRefreshListener observer : (List<SleepRefreshListener>) observers) {
                        observer.onRefresh();
                    }
                }
            }
        });
    }

    /**
     * 接收蓝牙推送的睡眠数据 存入数据库
     */
    public void receiveBleSleep(final SleepingData data) {
        // A null packet is dropped here; the whole conversion and the save run later on the sleep
        // thread.
        if (data != null) {
            getSleepHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        Log.i("tag","接收数据时间:"+DateUtils.getCurrentTime()+",获取设备数据:userId: "+data.getUserId()+", DeviceId: "+ data.getDeviceId()+
                                ", measurementTime:"+data.getMeasurementTime() +
                                ", LevelSet:"+data.getHexData()+", TimeUnit: "+ data.getTimeOffset()+", UploadNum: "+data.getDataLen());


                        SleepOrigin origin = new SleepOrigin();
                        // Each received packet becomes a new row with a fresh UUID, so packets are
                        // not merged into existing rows here.
                        origin.setId(StringUtils.generateUuid());
                        origin.setUserId(data.getUserId());
                        // Upload channel 2 is set on every record created from a Bluetooth packet.
                        origin.setUploadChanel(2);
                        Device device = LogicServices.getInstance().getSportDeviceManager().getDevice(data.getDeviceId());
                        if (device != null) {
                            origin.setModel(device.getModel());
                            origin.setSoftwareVersion(device.getSoftwareVersion());
                        }
                        origin.setDeviceId(data.getDeviceId());
                        // The device time is in seconds and is converted to milliseconds; for
                        // example 1700000000 becomes 1700000000000.
                        long measurementTime = data.getMeasurementTime() * 1000L;
                        origin.setMeasurementDate(DateUtils.formatMillis(measurementTime));
                        origin.setLevelSet(data.getHexData());
                        // The time unit is stored as 5 for every record, while data.getTimeOffset
                        // only appears in the log line above.
                        origin.setTimeUnit(5);
                        origin.setUploadNum(data.getDataLen());
                        origin.setUploaded(0);
                        origin.setCreated(DateUtils.getCurrentTime());
                        // The record is saved only if the repository's saveIfValid accepts it; the
                        // steps below run either way.
                        DataService.getInstance().getSleepManager().saveIfValid(origin);
                        Log.i("tag", "sleepOrigin存入的值:UserId " + origin.getUserId() + ", DeviceId: " + origin.getDeviceId() +
                                ", measurementTime:" + origin.getMeasurementDate() +
                                ", LevelSet:" + origin.getLevelSet() +
                                ", TimeUnit: " + origin.getTimeUnit() + ", UploadNum: " + origin.getUploadNum() + ", crateTime: " + origin.getCreated());

                        //app 在后台时记为未分析
                        if (CalroviaApplication.sInBackground) {
                            // While the app is in the background, the day is stored as
                            // "notAnalysis" in the key-value table; foregroundAnalysisSleep later
                            // re-analyzes the days stored for the user.
                            saveSleepAnalysisStatus(measurementTime,"notAnalysis");
                            FileUtil.writeSleepLog("睡眠数据在后台上传了:" + "sleepOrigin存入的值:UserId " + origin.getUserId() + "  时间: " + origin.getMeasurementDate());
                        }
                        // Debounces the upload runnable: each packet cancels the pending run and
                        // schedules a new one 3000 ms later. For packets arriving every second for
                        // 10 seconds, the runnable runs once, about 3 seconds after the last
                        // packet.
                        getSleepHandler().removeCallbacks(runnable);
                        getSleepHandler().postDelayed(runnable, 3000);
                    }
                }
            });

        }
    }

    /**
     * 存入改时间分析的状态 type :notAnalysis  analysis
     * @param measurementDate
     * @param type
     */
    private void saveSleepAnalysisStatus(long measurementDate, String type) {
        // The key is the measurement day in "yyyy-MM-dd" and the value is the status type;
        // foregroundAnalysisSleep parses this key with the same pattern.
        String day = DateUtils.formatDate(new Date(measurementDate), "yyyy-MM-dd");
        SleepKeyValue sleepKeyValue = new SleepKeyValue(day,type, CalroviaApplication.getLoginUserId());
        DataService.getInstance().getSleepKeyValueDbManager().save(sleepKeyValue);
    }


    /**
     * Runs the upload runnable at once, without the 3-second delay that receiveBleSleep uses.
     */
    public void testUpload(){
        getSleepHandler().post(runnable);
    }

    /**
     * Day analysis runs only while the app is in the foreground; uploading raw data runs in both
     * cases.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i("tag","上传原始数据时间:"+DateUtils.getCurrentTime());
            if (!CalroviaApplication.sInBackground){
                getSleepResultOfDay();
            }
            uploadOrgin();
        }
    };

    /**
     * Static guard for origin uploads: it is set once a batch is sent and cleared by the success
     * or failure handler or when the network is down.
     */
    private static boolean isUploadingSleepOrgin = false;

    /**
     * Static batch of origins now in flight; the success handler marks these rows uploaded and
     * then clears the list.
     */
    private static List<SleepOrigin> uploadOgrinList = new ArrayList<>();

    /**
     * The flag is checked on the caller's thread, but the database query and the send run on the
     * worker posted through ApplicationHolder; the flag is set only there, and only when the query
     * finds rows.
     */
    public void uploadOrgin() {

        if (!isUploadingSleepOrgin) {
            if (!NetworkUtils.isNetworkAvailable()) {
                isUploadingSleepOrgin = false;
                return;
            }
            ApplicationHolder.postToWorker(new Runnable() {
                @Override
                public void run() {
                    List<SleepOrigin> list = DataService.getInstance().getSleepManager().listUnuploaded(CalroviaApplication.getLoginUserId(), sleepLimit);
                    if (list.size() > 0) {
                        isUploadingSleepOrgin = true;
                        uploadOgrinList.addAll(list);
                        uploadOriginRecord(list);
                    } else {
                        isUploadingSleepOrgin = false;
                    }
                }
            });
        }
    }

    private static final String KEY_UPLOAD_SLEEPORIGIN = "uploadSleepOrgin";

    private static final String KEY_GET_SLEEPORIGIN = "getSleepOrgin";

    private static final String KEY_GET_SLEEPRESULT = "getSleepResult";

    private static final String KEY_UPLOAD_SLEEPRESULT = "uploadSleepResult";

    private static final String KEY_IDS = "key_ids";

    /**
     * 日期格式
     */
    private static final String FORMAT_STRING_SIMPLE = "yyyy-MM-dd 00:00:00";
    /**
     * Pattern of the day keys stored by saveSleepAnalysisStatus, used in foregroundAnalysisSleep
     * to parse them.
     */
    private static final String FORMAT_STRING_SIMPLE_DAY = "yyyy-MM-dd";

    /**
     * 依据时间范围从数据库获取原始数据
     */
    public void getSleepResultOfDay() {
        DateUtils.toMillis(DateUtils.getDayTime(DateUtils.formatMillis(System.currentTimeMillis()),0,6));
        String daySleepOriginEnd = DateUtils.getDayTime(DateUtils.formatMillis(System.currentTimeMillis()),0,14);
        // Selects this user's unuploaded origins up to the end bound computed above. The first and
        // last entries set the span of days to analyze, so the order in which the repository
        // returns them decides that span.
        List<SleepOrigin> sleepOrigins = DataService.getInstance().getSleepManager().listNotUploadedUpTo(CalroviaApplication.getLoginUserId(),daySleepOriginEnd);
        if (sleepOrigins.size()!=0){

            String OriginStartTime = sleepOrigins.get(0).getMeasurementDate();
            String OriginEndTime = sleepOrigins.get(sleepOrigins.size()-1).getMeasurementDate();
            FileUtil.writeSleepLog("原始数据第一条数据开始时间:"+OriginStartTime);
            FileUtil.writeSleepLog("原始数据最后一条数据结束时间:"+OriginEndTime);
            // Every day from the first entry's day to the last entry's day is analyzed, including
            // days between them with no entries.
            getResultBetweenofTime(OriginStartTime,OriginEndTime,CalroviaApplication.getLoginUserId());
        }

    }

    /**
     * 回调睡眠界面刷新数据
     *
     * @param measuremanetTime
     */
    public void analysisSleepDataByTime(String measuremanetTime, long userId) {
        // Analyzes the given day. A non-null result is saved only if none exists yet in that day's
        // window or if its sleep or awakening time differs from the first stored one. The day is
        // then marked "analysis" in every case, even when the analyzer returns null.
        Logger.debug("Sinyi", "SleepManager-analysisSleepDataByTime: " + measuremanetTime);
        SleepAnalysisResult result = getAnalysisData(measuremanetTime, userId);
        if (result != null) {
            LogicServices.getInstance().getHeartRateManager().resetAnalyseHeartRateData(result);
            SleepAnalysisResultRepository sleepAnalysisManager = DataService.getInstance().getsleepAnalysisManager();
            // The awakening time decides which day the result belongs to, so a night that crosses
            // midnight is filed under the day the user woke.
            result.setAnalysisTime(result.getAwakeningTime());
            // The window runs from getDayTime(t, 0, 0) to getDayTime(t, 1, 0) around the awakening
            // time t, and the user id comes from the login rather than the userId parameter.
            List<SleepAnalysisResult> currentDayResults = sleepAnalysisManager.listBetween(CalroviaApplication.getLoginUserId(),
                    DateUtils.getDayTime(result.getAnalysisTime(), 0, 0), DateUtils.getDayTime(result.getAnalysisTime(), 1, 0));
            if (currentDayResults.size() == 0) {
                // A fresh id and uploaded 0 let uploadSleepResult pick up the new result.
                result.setId(StringUtils.generateUuid());
                result.setUploaded(0);
                sleepAnalysisManager.saveIfValid(result);
            } else {
                String sleepTime = result.getSleepTime();
                String awakeningTime = result.getAwakeningTime();
                SleepAnalysisResult analysisResult = currentDayResults.get(0);
                // Reusing the stored row's id overwrites it; when both times match nothing is
                // saved, but observers are still notified and an upload is still attempted.
                if (!sleepTime.equals(analysisResult.getSleepTime()) || !awakeningTime.equals(analysisResult.getAwakeningTime())) {
                    result.setUploaded(0);
                    result.setId(analysisResult.getId());
                    sleepAnalysisManager.saveIfValid(result);
                }

            }
            sleepNotify();
            uploadSleepResult();
        }
        //存入改时间分析的状态 type :notAnalysis  analysis
        saveSleepAnalysisStatus(DateUtils.stringToDate(measuremanetTime).getTime(),"analysis");
    }

    /**
     * On the sleep thread, re-runs analysis for every day key stored for the logged-in user,
     * whether it was stored as "notAnalysis" or "analysis".
     */
    public void foregroundAnalysisSleep() {
        getSleepHandler().post(new Runnable() {
            @Override
            public void run() {
                List<SleepKeyValue> sleepKeyValues = DataService.getInstance().getSleepKeyValueDbManager().listByUser(CalroviaApplication.getLoginUserId());
                for (SleepKeyValue sleepKeyValue : sleepKeyValues) {

                    Date date = DateUtils.parseWithFormat(DateUtils.getFormat(FORMAT_STRING_SIMPLE_DAY), sleepKeyValue.getKey());
                    // The stored "yyyy-MM-dd" key is turned back into a Date and formatted with
                    // the default format, because analysisSleepDataByTime parses its argument with
                    // DateUtils.stringToDate.
                    String sleeptime = DateUtils.formatWithFormat(DateUtils.getDefaultFormat(), date);
                    analysisSleepDataByTime(sleeptime, CalroviaApplication.getLoginUserId());
                }
            }
        });

    }


    /**
     * 根据time分析改时间的点的数据
     *
     * @param startTime
     * @param endTime
     * @param userId
     */
    public void getResultBetweenofTime(String startTime, String endTime, long userId) {

        // SimpleDateFormat.parse(String) reads only from the start of the text and ignores what
        // follows, so full date-time strings become midnight of their day.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            List<Date> dates = findDates(dayFormat.parse(startTime), dayFormat.parse(endTime));
            for (Date date : dates) {
                String timeStr = DateUtils.getDefaultFormat().format(date);
                analysisSleepDataByTime(timeStr, userId);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            FileUtil.writeSleepLog("SleepManager  分析异常格式时间导致：" + e.getMessage()+startTime + "  " + endTime);
            MobclickAgent.reportError(ApplicationHolder.getApplication(), e);
        }
    }

    /**
     * Returns dBegin followed by one-day steps for as long as dEnd is after the current step; with
     * both at midnight this covers the days inclusively. For a begin of day D and an end of D+2 it
     * gives D, D+1, D+2; an end equal to or before the begin gives only dBegin.
     */
    public static List<Date> findDates(Date dBegin, Date dEnd) {
        List<Date> lDate = new ArrayList<Date>();
        lDate.add(dBegin);
        Calendar calBegin = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.setTime(dBegin);
        Calendar calEnd = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calEnd.setTime(dEnd);
        // 测试此日期是否在指定日期之后
        while (dEnd.after(calBegin.getTime())) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            lDate.add(calBegin.getTime());
        }
        return lDate;
    }


    /**
     * 对该日期的睡眠数据进行分析
     *
     * @param datatime 日期
     */
    public SleepAnalysisResult getAnalysisData(String datatime, long userId) {
        // Delegates to the lazily created analyzer with the user id and the day string; a null
        // result means there is nothing to save for that day.
        Logger.debug("tag", "传过来的datatime: " + datatime);

        SleepAnalysisResult result = getAnalysisSleepData().analyzeSleepData(userId, datatime);
        FileUtil.writeSleepLog("SleepManager  getAnalysisData finish");
        return result;

    }

    /**
     * Created on first use by getAnalysisSleepData and then reused for every later analysis.
     */
    private SleepDataAnalyzer analysisSleepData;

    public SleepDataAnalyzer getAnalysisSleepData() {
        if (analysisSleepData == null) {
            analysisSleepData = new SleepDataAnalyzer();
        }
        return analysisSleepData;
    }


    // sleep 界面获取数据
    public List<SleepAnalysisResult> getSleepResultbyUserId(long userId, int start, int count) {

        // Pages through this user's daily results by start offset and count, for the sleep screen.
        return DataService.getInstance().getsleepAnalysisManager().listDailyResults(userId, start, count);
    }

    // 获取睡眠分析结果的总数
    public int countSleepAnalysisByUserId(long userId) {
        // Total number of stored analysis results for the user, from the repository.
        return DataService.getInstance().getsleepAnalysisManager().countForUser(userId);
    }

    public SleepAnalysisResult findSleepAnalysisByUserId(long userId, String measurementTime) {
        // First stored result of the user on the given date, as defined by the repository query.
        return DataService.getInstance().getsleepAnalysisManager().findFirstOnDate(userId, measurementTime);
    }

    // 根据时间获取睡眠原始数据
    public List<SleepOrigin> getSleepOrignBetweenTimeByUserId(long userId, String start, String end) {
        // Raw origin rows for the user within the start/end time strings.
        return DataService.getInstance().getSleepManager().listInRange(userId, start, end);
    }


    // 根据时间获取睡眠分析结果的集合
    public List<SleepAnalysisResult> getSleepResultBetweenTime(long userId, String start, String end) {
        // Analysis results for the user between the two time strings; the same query
        // analysisSleepDataByTime uses for its day window.
        return DataService.getInstance().getsleepAnalysisManager().listBetween(userId, start, end);
    }

    public List<SleepAnalysisResult> getSleepResultAvgByDay(String time) {
        // Day, week and month lists come from separate repository queries keyed by the given time
        // string.
        return DataService.getInstance().getsleepAnalysisManager().listByDay(time);
    }

    public List<SleepAnalysisResult> getSleepResultAvgByWeek(String time) {

        return DataService.getInstance().getsleepAnalysisManager().listByWeek(time);
    }

    public List<SleepAnalysisResult> getSleepResultAvgByMonth(String time) {
        return DataService.getInstance().getsleepAnalysisManager().listByMonth(time);
    }

    /**
     * 是否有历史的睡眠数据
     *
     * @param userId userId
     */
    public boolean IsHasAnalysisResult(long userId) {
        // Returns whether any stored analysis result exists for the user.
        return DataService.getInstance().getsleepAnalysisManager().hasResults(userId);
    }

    public boolean isHasCurrentResult(long userId) {
        // Returns whether the repository holds a result for today for this user.
        return DataService.getInstance().getsleepAnalysisManager().hasTodayResult(userId);
    }

    public SleepAnalysisResult findNewsSleepAnalysis(long userId) {
        return DataService.getInstance().getsleepAnalysisManager().findLatest(CalroviaApplication.getLoginUserId());
    }

    public int countSleepOrigin(long userId) {
        return DataService.getInstance().getSleepManager().getErrorState(userId);
    }

    /**
     * Builds a JSON array string holding one record for the first result stored for today, or
     * returns "" when there is none.
     */
    public String parseForQQSleepRecordsStr(long userId) {
        String currentDay = DateUtils.formatByPattern("yyyy-MM-dd", new Date());
        SleepAnalysisResult sleepRecords = DataService.getInstance().getsleepAnalysisManager().findFirstOnDate(userId, currentDay);

        QQSleepRecords qqRecords = new QQSleepRecords();

        JSONArray array = new JSONArray();
        if (sleepRecords != null) {
            //日期  int 时间戳
            qqRecords.setStart_time(Integer.parseInt(String.valueOf(DateUtils.toMillis(sleepRecords.getSleepTime())).substring(0, 10)));
            qqRecords.setEnd_time(Integer.parseInt(String.valueOf(DateUtils.toMillis(sleepRecords.getAwakeningTime())).substring(0, 10)));
            qqRecords.setLight_sleep(sleepRecords.getShallowSleep());
            qqRecords.setDeep_sleep(sleepRecords.getDeepSleep());
            qqRecords.setAwake_time(sleepRecords.getAwakening());
            // The total is the sum of the deep, shallow and awake values of the same result, so it
            // uses their unit.
            qqRecords.setTotal_time(sleepRecords.getDeepSleep().intValue() + sleepRecords.getShallowSleep().intValue() + sleepRecords.getAwakening().intValue());

            StringBuilder buffer = new StringBuilder();
            // Each item has the form "state,minutes", in order from the moment of falling asleep.
            ArrayList<String> parseSleepStateDetail = SleepDataAnalyzer.parseSleepStateDetail(sleepRecords.getSleepStateDetail());
            int state1Run = 0;
            int state2Run = 0;
            int state3Run = 0;

            // Running total of the minutes of every earlier item; each marker's time is the start
            // time plus this offset.
            int elapsedMinutes = 0;

            new ArrayList<>();
            /** 拿到睡眠时间 */
            Date sleepTime = DateUtils.parseWithFormat(DateUtils.getDefaultFormat(),sleepRecords.getSleepTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sleepTime);
            //睡眠时间开始统计
            Date startSleepTime = calendar.getTime();
            for (String item : parseSleepStateDetail) {
                // 每项为 "状态,分钟数"，状态开始时记录 [秒级时间戳,状态]
                String[] arr = item.split(",");
                // Codes other than "1", "2" and "3" add no marker and do not advance
                // elapsedMinutes.
                switch (arr[0]) {
                    case "1":
                        state1Run++;
                        state2Run = 0;
                        state3Run = 0;
                        // Only the first entry of a run of equal states is written; the run counts reset
                        // whenever the state changes, so consecutive "1" entries yield one marker.
                        // For "1,10","1,5","2,20" the markers are at +0 min for state 1 and +15
                        // min for state 2.
                        if (state1Run == 1) {
                            Calendar newTime = Calendar.getInstance();
                            newTime.setTime(startSleepTime);
                            newTime.add(Calendar.MINUTE, elapsedMinutes);
                            // The 10-character prefix of the millisecond value is the seconds
                            // timestamp while epoch millis have 13 digits; e.g. 1700000000123
                            // gives 1700000000. Each state entry is stamped at the start time plus
                            // the minutes of all entries before it, so the stamp falls at the
                            // start of that entry.
                            buffer.append("[" + String.valueOf(newTime.getTime().getTime()).substring(0, 10) + ",1],");
                        }
                        // The minutes are added for every item, including items in a run that
                        // wrote no marker, so later markers stay aligned with real time.
                        elapsedMinutes = elapsedMinutes + Integer.parseInt(arr[1]);
                        break;
                    case "2":
                        state2Run++;
                        state1Run = 0;
                        state3Run = 0;
                        if (state2Run == 1) {
                            Calendar newTime = Calendar.getInstance();
                            newTime.setTime(startSleepTime);
                            newTime.add(Calendar.MINUTE, elapsedMinutes);
                            buffer.append("[" + String.valueOf(newTime.getTime().getTime()).substring(0, 10) + ",2],");
                        }
                        elapsedMinutes = elapsedMinutes + Integer.parseInt(arr[1]);
                        break;
                    case "3":
                        state3Run++;
                        state1Run = 0;
                        state2Run = 0;
                        if (state3Run == 1) {
                            Calendar newTime = Calendar.getInstance();
                            newTime.setTime(startSleepTime);
                            newTime.add(Calendar.MINUTE, elapsedMinutes);
                            buffer.append("[" + String.valueOf(newTime.getTime().getTime()).substring(0, 10) + ",3],");
                        }
                        elapsedMinutes = elapsedMinutes + Integer.parseInt(arr[1]);
                        break;
                    default:
                        break;
                }
            }

            // Drops the trailing comma; with no markers the detail is an empty string.
            qqRecords.setDetail(buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
            array.add(qqRecords);
            // Serializes the one-element array to JSON text with fastjson.
            return array.toString();
        } else {
            return "";
        }
    }
}
