/*
 * Coordinates a one-pass pull of a user's history from several modules (device settings, weight,
 * heart rate, sport heart rate, sleep origin and result, collection point, and later steps and
 * sport items) and tracks which of them have answered. getAllData fires the requests. Each module
 * then calls back into the matching listener method here. That method sets its public static flag
 * to true on success and on failure alike, then runs isAllFinish. Step and sport-item syncs are
 * not started directly: they follow the active-device and switch-device callbacks. The flags are
 * static, so every instance shares them, and this code only ever sets them to true.
 */
package gz.calrovia.weidong.logic.syncdata.manager;

import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.callback.SyncDeviceInfoCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceListener;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.manager.SleepOriginListener;
import gz.calrovia.weidong.logic.sleep.manager.SleepResultListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemRecordsCallback;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.manager.PedometerHourlyQueryCallback;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.WeightSubmitCallback;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

/**
 * <p>管理数据同步类（判断所有模块是否同步完成）</p>
 *
 */
@Deprecated
public class SyncDataManager extends BaseAppLogicManager implements CollectionPointListener, DataSourceListener,
        SyncAnalysisCallback,
        SleepOriginListener, SleepResultListener,
        SportItemRecordsCallback, PedometerHourlyQueryCallback, WeightSubmitCallback {

    /**
     * weight data sync type
     */
    public static final int TYPE_SYNC_WEIGHT = 1;

    /**
     * HearRate data sync type
     */
    public static final int TYPE_SYNC_HEART_RATE = 2;

    /**
     * sport HearRate data sync type
     */
    public static final int TYPE_SYNC_SPORT_HEART_RATE = 3;

    /**
     * sleep origin data sync type
     */
    public static final int TYPE_SYNC_SLEEP_OGIGIN = 4;

    /**
     * sleep result data sync type
     */
    public static final int TYPE_SYNC_SLEEP_RESULT = 5;

    /**
     * sport item data sync type
     */
    public static final int TYPE_SYNC_SPORT_ITEM = 6;

    /**
     * step record data sync type
     */
    public static final int TYPE_SYNC_STEP_RECORD = 7;

    /**
     * 设备同步信息 sync type
     */
    public static final int TYPE_SYNC_DEVICE_INFO = 8;

    /**
     * 切换设备 sync type
     */
    public static final int TYPE_SWITCH_SOURCE = 9;

    /**
     * 活动集合点 sync type
     */
    public static final int TYPE_SYNC_COLLECTION_POINT = 10;

    /**
     * 存储数据请求是否失败
     */
    private boolean isFail = false;

    /**
     * 当前请求数据 类型
     */
    private int current_type;

    /**
     * Listener passed to the latest getAllData call; each call overwrites it.
     */
    private SyncDataDelegate mSyncDataManageDelegate;

    /**
     * Logs the flags, then tests whether nine of them are all true: weight, heart rate, sport
     * heart rate, sleep origin, sleep result, sport item, step record, device info and collection
     * point. The active-device and switch-source flags are logged but take no part in the test.
     * The collection-point flag is tested but not logged.
     */
    public void isAllFinish() {
        Log.i(TAG, "//////");
        Log.i(TAG, "typeSyncWeight=" + typeSyncWeight);
        Log.i(TAG, "typeSyncHeartRate=" + typeSyncHeartRate);
        Log.i(TAG, "typeSyncSportHeartRate=" + typeSyncSportHeartRate);
        Log.i(TAG, "typeSyncSleepOrigin=" + typeSyncSleepOrigin);
        Log.i(TAG, "typeSyncSleepResult=" + typeSyncSleepResult);
        Log.i(TAG, "typeSyncSportItem=" + typeSyncSportItem);
        Log.i(TAG, "typeSyncStepRecord=" + typeSyncStepRecord);
        Log.i(TAG, "typeSoyncDeviceInfo=" + typeSoyncDeviceInfo);
        Log.i(TAG, "typeSwitchSource=" + typeSwitchSource);
        Log.i(TAG, "typeGetActiveDevice=" + typeGetActiveDevice);
        if (typeSyncWeight //体重
                && typeSyncHeartRate //心率
                && typeSyncSportHeartRate //运动心率
                && typeSyncSleepOrigin //睡眠
                && typeSyncSleepResult //睡眠结果
                && typeSyncSportItem //运动
                && typeSyncStepRecord    //步数
                && typeSoyncDeviceInfo //获取setting数据
                && typeGetCollectionPoint //集合点
                ) {

        }
    }

    /**
     * Completion flags, one per module. A flag turns true once its module has answered, whether
     * the request succeeded or failed. For the two sleep modules it also turns true when the sync
     * is skipped because local data already exists.
     */
    public static boolean typeSyncWeight = false;//体重
    public static boolean typeSyncHeartRate = false;//心率
    public static boolean typeSyncSportHeartRate = false;//运动心率
    public static boolean typeSyncSleepOrigin = false;//睡眠
    public static boolean typeSyncSleepResult = false;//睡眠结果
    public static boolean typeSyncSportItem = false;//运动
    public static boolean typeSyncStepRecord = false;//步数
    public static boolean typeSoyncDeviceInfo = false;//获取setting数据
    public static boolean typeGetActiveDevice = false; // 获取数据源
    public static boolean typeSwitchSource = false;//切换数据源
    public static boolean typeGetCollectionPoint = false;//集合点

    /**
     * Starts every module sync that does not wait on another module's answer, after clearing
     * isFail. The two sleep syncs are requested only when the local count for the logged-in user
     * is zero. Otherwise their flags are set at once and no completion check runs for that path.
     */
    public void getAllData(SyncDataDelegate mSyncDataManageDelegate) {
        this.mSyncDataManageDelegate = mSyncDataManageDelegate;
        isFail = false;
        // Device settings sync. On both outcomes the check in praseSyncSucceed or praseSyncFail
        // runs before typeSoyncDeviceInfo is set, so that check still sees the device flag as
        // false unless an earlier run set it.
        DeviceManager.getInstance().syncFromServer(new SyncDeviceInfoCallback() {
            @Override
            public void onSuccess() { //获取成功
                praseSyncSucceed();
                typeSoyncDeviceInfo = true;
            }

            @Override
            public void onFail(int i, String msg) { //获取失败
                Logger.log(TAG, "sync device error  msg:" + msg);
                praseSyncFail(TYPE_SYNC_DEVICE_INFO, msg);
                typeSoyncDeviceInfo = true;
            }
        });
        LogicServices.getInstance().getWeightManager().syncHistoryWeightRecord(this);
        LogicServices.getInstance().getHeartRateManager().syncHeartRateAnalysis(true, this);
        LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(true, this);//同步运动心率

        // Example: a count of 0 requests sleep origin history and waits for
        // onGetSleepOriginSuccess or Failed. A count of 5 marks origin as done without any
        // request.
        int sleepcount = LogicServices.getInstance().getSleepManager().countSleepOrigin(CalroviaApplication.getLoginUserId());
        if (sleepcount == 0) {
            LogicServices.getInstance().getSleepManager().getOriginHistory(this);//获取睡眠原始数据
        } else {
            typeSyncSleepOrigin = true;
        }
        int sleepResultcount = LogicServices.getInstance().getSleepManager().countSleepAnalysisByUserId(CalroviaApplication.getLoginUserId());
        Logger.log(TAG, "sleepResultcount:" + sleepResultcount);
        if (sleepResultcount == 0) {
            LogicServices.getInstance().getSleepManager().getSleepHistroyResult(this);//同步睡眠解析数据
        } else {
            typeSyncSleepResult = true;
        }
        // Answers arrive in onGetPointSuccess or onGetPointFailFailed.
        LogicServices.getInstance().getCollectionManager().getPoint(this);//获取活动集合点
    }

    /**
     * 同步成功，isAllFinish判断是是否全部同步完成
     */
    private void praseSyncSucceed() {
        // Every success callback ends here after setting its own flag.
        isAllFinish();
    }

    /**
     * 同步失败，isAllFinish判断是是否全部同步完成
     *
     * @param defineType
     * @param repMsg
     */
    private void praseSyncFail(int defineType, String repMsg) {
        // A failure reaches the same completion check as a success. So once the caller has set the
        // module's flag, a failed module counts as finished just like one that succeeded.
        isAllFinish();
    }

    /**
     * Instance field holding the fully qualified class name, initialised with the object before
     * any method can log.
     */
    private final String TAG = SyncDataManager.class.getName();

    /**
     * 获取体重历史数据成功
     *
     * @param recordCount
     */
    @Override
    public void syncWeightSucceed(int recordCount) {
        // The flag is set before the check, so this answer is included in it. The module callbacks
        // below follow the same order; only the device-info callbacks in getAllData set their flag
        // afterwards.
        typeSyncWeight = true;
        praseSyncSucceed();
    }

    /**
     * 获取体重历史数据失败
     *
     * @param stateCode
     * @param errorMsg
     */
    @Override
    public void syncWeightFail(int stateCode, String errorMsg) {
        typeSyncWeight = true;
        praseSyncFail(TYPE_SYNC_WEIGHT, errorMsg);
    }

    /**
     * 同步心率数据成功
     *
     * @param daySpace
     * @param recordCount
     */
    @Override
    public void onSyncHeartRateAnalysisSuccess(int daySpace, int recordCount) {
        typeSyncHeartRate = true;
        praseSyncSucceed();
    }

    /**
     * 同步心率数据失败
     *
     * @param stateCode
     * @param errorMsg
     */
    @Override
    public void onSyncHeartRateAnalysisFail(int stateCode, String errorMsg) {
        typeSyncHeartRate = true;
        praseSyncFail(TYPE_SYNC_HEART_RATE, errorMsg);
    }

    /**
     * 同步运动心率数据成功
     *
     * @param daySpace
     * @param recordCount
     */
    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int daySpace, int recordCount) {
        typeSyncSportHeartRate = true;
        praseSyncSucceed();
    }

    /**
     * 同步运动心率数据失败
     *
     * @param stateCode
     * @param errorMsg
     */
    @Override
    public void onSyncSportHeartRateAnalysisFail(int stateCode, String errorMsg) {
        typeSyncSportHeartRate = true;
        praseSyncFail(TYPE_SYNC_SPORT_HEART_RATE, errorMsg);
    }

    /**
     * 同步步数数据
     */
    public void syncPedometerRecordsHourly() {
        // Passes the login manager's user id and the step sync timestamp stored in preferences.
        // The step manager answers through onQueryPedometerRecordsHourlySuccess or Failed.
        long userId = LogicServices.getInstance().getLoginManager().getLoginUserId();
        long nickMap = PreferenceUtils.getStepSyncTimestamp();
        LogicServices.getInstance().getStepManager().syncHistoryStepByDay(userId, nickMap, this);
    }

    /**
     * 同步运动数据
     */
    public void syncRunData() {
        // The sport item manager answers through onQuerySportItemRecordsHourlySuccess or Failed.
        LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
    }


    /**
     * 获取历史睡眠原始数据成功
     */
    @Override
    public void onGetSleepOriginSuccess(List<SleepOrigin> list) {
        typeSyncSleepOrigin = true;
        praseSyncSucceed();
    }

    /**
     * 获取历史睡眠原始数据失败
     *
     * @param stateCode
     * @param errorMsg
     */
    @Override
    public void onGetSleepOriginFailed(int stateCode, String errorMsg) {
        typeSyncSleepOrigin = true;
        praseSyncFail(TYPE_SYNC_SLEEP_OGIGIN, errorMsg);
    }

    @Override
    public void OnGetSleepResultSucceed(SleepResultModule sleepResultModule) {
        typeSyncSleepResult = true;
        Log.e(TAG, "OnGetSleepResultSucceed");
        praseSyncSucceed();
    }

    @Override
    public void OnGetSleepResultFail(int stateCode, String errorMsg) {
        typeSyncSleepResult = true;
        Log.e(TAG, "OnGetSleepResultFail");
        praseSyncFail(TYPE_SYNC_SLEEP_RESULT, errorMsg);
    }

    @Override
    public void onQueryPedometerRecordsHourlySuccess(NewStepRecode cache) {
        typeSyncStepRecord = true;
        Log.e(TAG, "onQueryPedometerRecordsHourlySuccess");
        praseSyncSucceed();
    }

    @Override
    public void onQueryPedometerRecordsHourlyFailed(String msg, int errorType) {
        typeSyncStepRecord = true;
        Log.e(TAG, "onQueryPedometerRecordsHourlyFailed");
        praseSyncFail(TYPE_SYNC_STEP_RECORD, msg);
    }

    @Override
    public void onQuerySportItemRecordsHourlySuccess(List<SportItem> records) {
        typeSyncSportItem = true;
        praseSyncSucceed();
    }

    @Override
    public void onQuerySportItemRecordsHourlyFailed(String msg, int errorType) {
        typeSyncSportItem = true;
        praseSyncFail(TYPE_SYNC_STEP_RECORD, msg);
    }

    @Override
    public void onAddWeightSucceed(WeightRecord record) {
        //TODO 待处理
    }

    @Override
    public void onAddWeightFail(int stateCode, String msg) {
        //TODO 待处理
    }

    /***
     *  获取激活设备成功
     */
    @Override
    public void onGetActiviteDeviceSuccess(String sourceId) {
        // Empty source id: the data source is switched using the user id as both arguments, and
        // step and run syncs wait for onSwitchDeviceSuccess or Fail. Any other id: switching is
        // marked done and step and run syncs start at once. Neither branch runs the completion
        // check here.
        typeGetActiveDevice = true;
        if (sourceId.equals("")) {
            long userId = LogicServices.getInstance().getLoginManager().getLoginUserId();
            LogicServices.getInstance().getDataSourceManager().switchDevice("" + userId, "" + userId, this);
        } else {
            typeSwitchSource = true;
            //同步步数
            syncPedometerRecordsHourly();
            syncRunData();
        }
    }


    /***
     *  获取激活设备失败
     */
    @Override
    public void onGetActivityDeviceFail(String msg, int errorCode) {
        // Only the flag is set. No completion check runs, and steps and sport items are not synced
        // on this path, so their flags keep whatever value they already had.
        typeGetActiveDevice = true;
    }

    /**
     * The completion check runs before the step and sport syncs start, so it sees both of those
     * flags as unset unless an earlier run set them.
     */
    public void onSwitchDeviceSuccess() {
        typeSwitchSource = true;
        praseSyncSucceed();
        Log.e(TAG, "onSwitchDeviceSuccess");
        //同步步数
        syncPedometerRecordsHourly();
        syncRunData();
    }

    @Override
    public void onSwitchDeviceFail(String msg, int errorCode) {
        // Unlike the success path, only steps are synced here; sport items are not requested.
        typeSwitchSource = true;
        Log.e(TAG, "onSwitchDeviceFail");
        praseSyncFail(TYPE_SWITCH_SOURCE, msg);
        //同步数据
        syncPedometerRecordsHourly();
    }

    @Override
    public void onGetPointSuccess(int mapId) {
        // The received map id is saved to preferences before the flag is set and the check runs.
        PreferenceUtils.saveCollectionPoint(mapId);
        typeGetCollectionPoint = true;
        praseSyncSucceed();
    }

    @Override
    public void onGetPointFailFailed(String msg, int errorCode) {
        typeGetCollectionPoint = true;
        praseSyncFail(TYPE_SYNC_COLLECTION_POINT, msg);
    }

}
