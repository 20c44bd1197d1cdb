/*
 * Owns the app's one database connection and hands out per-feature stores built on it. The
 * constructor is private, so every caller reaches the getters through getInstance, which lazily
 * creates the single DataService; its constructor opens the calrovia-db file in writable mode and
 * creates one DaoSession from it. Each getter builds its store on first call from DAOs taken from
 * that shared session and caches it in a field, so later calls return the same object. The first
 * getInstance call pays the cost of opening the database.
 */
package gz.calrovia.weidong.db;

import android.support.annotation.WorkerThread;
import android.util.Log;

import com.calrovia.foundation.ApplicationHolder;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.DaoMaster;
import gz.calrovia.weidong.db.dao.DaoSession;
import gz.calrovia.weidong.logic.activitys.database.ActivityDbManager;
import gz.calrovia.weidong.logic.challenge.database.store.ChallengeDataStore;
import gz.calrovia.weidong.logic.eventreport.database.helper.EventReportDaoHolder;
import gz.calrovia.weidong.logic.heartrate.database.repository.HeartRateAnalysisRepository;
import gz.calrovia.weidong.logic.heartrate.database.repository.HeartRateRepository;
import gz.calrovia.weidong.logic.heartrate.database.repository.SportHeartRateAnalysisRepository;
import gz.calrovia.weidong.logic.heartrate.database.repository.SportHeartRateRepository;
import gz.calrovia.weidong.logic.message.database.manager.CommonMessageDbManager;
import gz.calrovia.weidong.logic.report.database.manager.ReportDbManager;
import gz.calrovia.weidong.logic.sleep.database.store.SleepAnalysisResultRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepKeyValueRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepOriginRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepStateModuleRepository;
import gz.calrovia.weidong.logic.sportitem.database.store.RunCaloriesDbStore;
import gz.calrovia.weidong.logic.sportitem.database.store.RunCaloriesStore;
import gz.calrovia.weidong.logic.sportitem.database.store.SportItemStore;
import gz.calrovia.weidong.logic.step.database.access.StepRecordAccess;
import gz.calrovia.weidong.logic.step.database.access.StepStateAccess;
import gz.calrovia.weidong.logic.track.database.dao.GpsCacheStore;
import gz.calrovia.weidong.logic.track.database.dao.GpsDetailStore;
import gz.calrovia.weidong.logic.track.database.dao.RunStateStore;
import gz.calrovia.weidong.logic.user.database.growth.UserGrowthManager2;
import gz.calrovia.weidong.logic.weight.database.store.ConflictWeightRecordStore;
import gz.calrovia.weidong.logic.weight.database.store.WeightRecordStore;

/**
 * DataService 数据管理器
 *
 */
public class DataService {

    /**
     * volatile, so a thread that sees a non-null instance also sees the fields the constructor
     * wrote.
     */
    private static volatile DataService instance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Name passed to the open helper; a different name would point the helper at a different
     * database file.
     */
    private final static String DB_NAME = "calrovia-db";

    /**
     * Runs once, inside getInstance's lock. getWritableDatabase opens the file on the calling
     * thread and can block, so the first getInstance call carries that wait.
     */
    private DataService() {
        Log.i("ABEN", "DataService");
        LSDevOpenHelper helper = new LSDevOpenHelper(ApplicationHolder.getApplication(), DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // daoMaster and daoSession are set only here; every getter below reads daoSession, so all
        // stores share this one session and connection.
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取工具类实例
     */
    public static DataService getInstance() {
        // The null check runs outside the lock and is repeated inside it, so only one
        // DataService is built and only one helper is opened.
        if (null == instance) {
            synchronized (DataService.class) {
                if (null == instance) {
                    instance = new DataService();
                }
            }
        }

        return instance;
    }


    /**
     * Each store field starts null and is filled by its getter on first use; nothing shown resets
     * it, so a store lives as long as the DataService.
     */
    private WeightRecordStore weightDbManage;
    private SleepOriginRepository sleepManager;
    private SleepAnalysisResultRepository sleepAnalysisManager;
    private SleepStateModuleRepository mStateDBManager;

    private HeartRateRepository mHeartRateDBManager;
    private HeartRateAnalysisRepository mHeartRateAnalysisDBManager;
    private ConflictWeightRecordStore conflictWeightDbManage;

    private SportHeartRateRepository mSportHeartRateDBManager;
    private SportHeartRateAnalysisRepository mSportHeartRateAnalysisDBManager;


    private StepRecordAccess mStepRecordDBManager;
    private StepStateAccess mStepStateDBManager;
    private SportItemStore mSportItemDBManager;

    private ActivityDbManager activitysDbManager;
    private ReportDbManager reportDbManager;
    private CommonMessageDbManager commonMessageDbManager;
    private ChallengeDataStore challengeDAOManager;
    private RunCaloriesDbStore runCaloriesDbManager;
    private SleepKeyValueRepository mSleepKeyValueDbManager;

    private GpsCacheStore mGpsCacheDbManager;
    private GpsDetailStore mGpsDetailDbManager;
    private RunStateStore mRunStateDbManager;

    private UserGrowthManager2 userGrowthDbManage;

    /**
     * 获取体重数据库管理类
     *
     * @return 体重数据库管理类
     */
    public WeightRecordStore getWeightdbManage() {
        // Built from three DAOs of the shared session (weight records, mood records and target
        // records), with no lock around the check and build.
        if (null == weightDbManage) {
            weightDbManage = new WeightRecordStore(daoSession.getWeightRecordDao(),
                    daoSession.getWeightMoodRecordDao(), daoSession.getWeightTargetRecordDao());
        }
        return weightDbManage;
    }


    /**
     * 睡眠数据库管理类
     */
    public synchronized SleepOriginRepository getSleepManager() {
        if (sleepManager == null) {
            sleepManager = new SleepOriginRepository(daoSession.getSleepOriginDao());
        }
        return sleepManager;
    }

    /**
     * 睡眠分析数据库类
     */
    public synchronized SleepAnalysisResultRepository getsleepAnalysisManager() {
        if (sleepAnalysisManager == null) {
            sleepAnalysisManager = new SleepAnalysisResultRepository(daoSession.getSleepAnalysisResultDao());
        }
        return sleepAnalysisManager;
    }


    /**
     * 获取睡眠状态数据库管理
     */
    public synchronized SleepStateModuleRepository getStateDBManager() {
        if (mStateDBManager == null) {
            mStateDBManager = new SleepStateModuleRepository(daoSession.getSleepStateModuleDao());
        }
        return mStateDBManager;
    }

    /**
     * 获取心率数据数据库管理类
     */
    public HeartRateRepository getHeartRateDBManager() {
        // Same lazy pattern with no lock; the repository is cached in mHeartRateDBManager and
        // returned on every later call.
        if (mHeartRateDBManager == null) {
            mHeartRateDBManager = new HeartRateRepository(daoSession.getHeartRateDao());
        }
        return mHeartRateDBManager;
    }

    /**
     * 获取心率分析数据数据库管理类
     */
    public HeartRateAnalysisRepository getHeartRateAnalysisDBManager() {
        if (mHeartRateAnalysisDBManager == null) {
            mHeartRateAnalysisDBManager = new HeartRateAnalysisRepository(daoSession.getHeartRateAnalysisDao());
        }
        return mHeartRateAnalysisDBManager;
    }

    /**
     * 获取运动心率数据数据库管理类
     */
    public SportHeartRateRepository getSportHeartRateDBManager() {
        if (mSportHeartRateDBManager == null) {
            mSportHeartRateDBManager = new SportHeartRateRepository(daoSession.getSportHeartRateDao());
        }
        return mSportHeartRateDBManager;
    }

    /**
     * 获取运动心率分析数据数据库管理类
     */
    public SportHeartRateAnalysisRepository getSportHeartRateAnalysisDBManager() {
        if (mSportHeartRateAnalysisDBManager == null) {
            mSportHeartRateAnalysisDBManager = new SportHeartRateAnalysisRepository(daoSession.getSportHeartRateAnalysisDao());
        }
        return mSportHeartRateAnalysisDBManager;
    }


    /**
     * 获取计步数据数据库管理类
     */
    public StepRecordAccess getStepRecordDBManager() {
        if (mStepRecordDBManager == null) {
            mStepRecordDBManager = new StepRecordAccess(daoSession.getStepRecordDao());
        }
        return mStepRecordDBManager;
    }

    /**
     * 获取计步状态数据数据库管理类
     */
    public StepStateAccess getStepStateDBManager() {
        if (mStepStateDBManager == null) {
            mStepStateDBManager = new StepStateAccess(daoSession.getStepStateDao());
        }
        return mStepStateDBManager;
    }

    public SportItemStore getSportItemDBManager() {
        if (mSportItemDBManager == null) {
            mSportItemDBManager = new SportItemStore(daoSession.getSportItemDao());
        }
        return mSportItemDBManager;
    }

    /**
     * 获取体重冲突测量数据库管理类
     *
     * @return 冲突测量数据库管理类
     */
    public ConflictWeightRecordStore getConflictWeightDbManage() {
        if (conflictWeightDbManage == null) {
            conflictWeightDbManage = new ConflictWeightRecordStore(daoSession.getConflictWeightRecordDao());
        }
        return conflictWeightDbManage;
    }


    public ActivityDbManager getActivityDbManager() {
        // Locks on the ActivityDbManager class object while building from the ActivityInfo DAO,
        // then caches the manager in activitysDbManager.
        if (null == activitysDbManager) {
            synchronized (ActivityDbManager.class) {
                activitysDbManager = new ActivityDbManager(daoSession.getActivityInfoDao());
            }
        }
        return activitysDbManager;
    }

    @WorkerThread
    public ReportDbManager getReportDbManager() {

        if (null == reportDbManager) {
            synchronized (ReportDbManager.class) {
                reportDbManager = new ReportDbManager(daoSession.getReportDao());
            }
        }
        return reportDbManager;
    }

    private EventReportDaoHolder eventReportDbManager;

    @WorkerThread
    public EventReportDaoHolder getEventReportDbManager() {

        if (null == eventReportDbManager) {
            synchronized (EventReportDaoHolder.class) {
                eventReportDbManager = new EventReportDaoHolder(daoSession.getEventReportDao());
            }
        }
        return eventReportDbManager;
    }

    public CommonMessageDbManager getCommonMessageDbManager() {
        // Checks for null both outside and inside a lock on DataService.class, the same lock
        // getInstance uses, so only one CommonMessageDbManager is built even when first calls
        // overlap.
        if (null == commonMessageDbManager) {
            synchronized (DataService.class) {
                if (commonMessageDbManager == null) {
                    commonMessageDbManager = new CommonMessageDbManager(daoSession.getCommonMessageDataDao());
                }
            }
        }
        return commonMessageDbManager;
    }

    public ChallengeDataStore getChallengeDAOManager() {
        // Builds the challenge store from three DAOs (records, rules and notify articles) while
        // holding the ReportDbManager class lock, the same lock getReportDbManager and
        // getRunCaloriesDbManager take.
        if (null == challengeDAOManager) {
            synchronized (ReportDbManager.class) {
                challengeDAOManager = new ChallengeDataStore(daoSession.getChallengeRecordDao(), daoSession.getChallengeRuleDao(), daoSession.getChallengeNotifyArticleDao());
            }
        }
        return challengeDAOManager;
    }

    /**
     * Declared to return RunCaloriesStore while caching a RunCaloriesDbStore, so callers depend
     * only on RunCaloriesStore and the concrete store can be changed in this one place.
     */
    public RunCaloriesStore getRunCaloriesDbManager() {

        if (null == runCaloriesDbManager) {
            synchronized (ReportDbManager.class) {
                runCaloriesDbManager = new RunCaloriesDbStore(daoSession.getRunCaloriesDao());
            }
        }
        return runCaloriesDbManager;
    }


    public SleepKeyValueRepository getSleepKeyValueDbManager() {

        if (null == mSleepKeyValueDbManager) {
            synchronized (SleepKeyValueRepository.class) {
                mSleepKeyValueDbManager = new SleepKeyValueRepository(daoSession.getSleepKeyValueDao());
            }
        }
        return mSleepKeyValueDbManager;
    }

    public GpsCacheStore getGpsCacheDbManager() {
        // The GPS cache, GPS detail and run-state getters each lock on their own class object
        // while building, so their first calls do not wait on one another or on the other getters.
        if (null == mGpsCacheDbManager) {
            synchronized (GpsCacheStore.class) {
                mGpsCacheDbManager = new GpsCacheStore(daoSession.getGPSCacheDao());
            }
        }
        return mGpsCacheDbManager;
    }

    public GpsDetailStore getGpsDetailDbManager() {
        if (null == mGpsDetailDbManager) {
            synchronized (GpsDetailStore.class) {
                mGpsDetailDbManager = new GpsDetailStore(daoSession.getGPSDetailDao());
            }
        }
        return mGpsDetailDbManager;
    }

    public RunStateStore getRunStateDbManager() {
        if(null == mRunStateDbManager) {
            synchronized (RunStateStore.class) {
                mRunStateDbManager = new RunStateStore(daoSession.getRunStateDao());
            }
        }
        return mRunStateDbManager;
    }

    /**
     * 获取用户成长数据库管理类
     *
     * @return UserGrowthManager2
     */
    public UserGrowthManager2 getUserGrowthDbManage() {
        // Built from the growth detail and growth record DAOs of the shared session, with no lock,
        // like the weight and heart-rate getters.
        if (userGrowthDbManage == null) {
            userGrowthDbManage = new UserGrowthManager2(daoSession.getUserGrowthDetailDao(), daoSession.getUserGrowthRecordDao());
        }
        return userGrowthDbManage;
    }

}
