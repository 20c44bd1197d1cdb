/*
 * Assembles one database session that holds a data-access object for each of 29 entity types, all
 * working over the Database passed in. The constructor reads a shared map of per-DAO
 * configurations and clones the entry for each DAO class. It sets the clone's identity scope from
 * the given type, builds the DAO from that clone and this session, and registers the DAO with the
 * base session under its entity class. clear() walks the same 29 configurations to clear their
 * identity scopes, and the getters hand out the DAO instances built once in the constructor. Each
 * entity appears once in every one of these lists: config field, DAO field, initialisation,
 * construction, registration, clear() and getter.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.collection.database.module.Point;
import gz.calrovia.weidong.logic.eventreport.database.module.EventReport;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.message.database.module.CommonMessageData;
import gz.calrovia.weidong.logic.report.database.module.Report;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;

import java.util.Map;

/**
 * @see com.calrovia.foundation.sqliteaccess.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each the object returned by cloning the matching map entry in the
     * constructor. The session keeps these references so that clear() reaches exactly the configs
     * its DAOs were built from, not the entries still held in the shared map.
     */
    private final DaoConfig runStateDaoConfig;
    private final DaoConfig gPSCacheDaoConfig;
    private final DaoConfig gPSDetailDaoConfig;
    private final DaoConfig conflictWeightRecordDaoConfig;
    private final DaoConfig weightMoodRecordDaoConfig;
    private final DaoConfig weightTargetRecordDaoConfig;
    private final DaoConfig weightRecordDaoConfig;
    private final DaoConfig sleepKeyValueDaoConfig;
    private final DaoConfig sleepStateModuleDaoConfig;
    private final DaoConfig sleepAnalysisResultDaoConfig;
    private final DaoConfig sleepOriginDaoConfig;
    private final DaoConfig sportItemDaoConfig;
    private final DaoConfig runCaloriesDaoConfig;
    private final DaoConfig activityInfoDaoConfig;
    private final DaoConfig reportDaoConfig;
    private final DaoConfig challengeRuleDaoConfig;
    private final DaoConfig challengeRecordDaoConfig;
    private final DaoConfig challengeNotifyArticleDaoConfig;
    private final DaoConfig commonMessageDataDaoConfig;
    private final DaoConfig eventReportDaoConfig;
    private final DaoConfig pointDaoConfig;
    private final DaoConfig sportHeartRateAnalysisDaoConfig;
    private final DaoConfig heartRateAnalysisDaoConfig;
    private final DaoConfig sportHeartRateDaoConfig;
    private final DaoConfig heartRateDaoConfig;
    private final DaoConfig stepStateDaoConfig;
    private final DaoConfig stepRecordDaoConfig;
    private final DaoConfig userGrowthRecordDaoConfig;
    private final DaoConfig userGrowthDetailDaoConfig;

    /**
     * DAO fields, each assigned once in the constructor from the config field with the same prefix
     * and never reassigned. Because they are final, every getter call returns the same instance
     * for the life of the session.
     */
    private final RunStateDao runStateDao;
    private final GPSCacheDao gPSCacheDao;
    private final GPSDetailDao gPSDetailDao;
    private final ConflictWeightRecordDao conflictWeightRecordDao;
    private final WeightMoodRecordDao weightMoodRecordDao;
    private final WeightTargetRecordDao weightTargetRecordDao;
    private final WeightRecordDao weightRecordDao;
    private final SleepKeyValueDao sleepKeyValueDao;
    private final SleepStateModuleDao sleepStateModuleDao;
    private final SleepAnalysisResultDao sleepAnalysisResultDao;
    private final SleepOriginDao sleepOriginDao;
    private final SportItemDao sportItemDao;
    private final RunCaloriesDao runCaloriesDao;
    private final ActivityInfoDao activityInfoDao;
    private final ReportDao reportDao;
    private final ChallengeRuleDao challengeRuleDao;
    private final ChallengeRecordDao challengeRecordDao;
    private final ChallengeNotifyArticleDao challengeNotifyArticleDao;
    private final CommonMessageDataDao commonMessageDataDao;
    private final EventReportDao eventReportDao;
    private final PointDao pointDao;
    private final SportHeartRateAnalysisDao sportHeartRateAnalysisDao;
    private final HeartRateAnalysisDao heartRateAnalysisDao;
    private final SportHeartRateDao sportHeartRateDao;
    private final HeartRateDao heartRateDao;
    private final StepStateDao stepStateDao;
    private final StepRecordDao stepRecordDao;
    private final UserGrowthRecordDao userGrowthRecordDao;
    private final UserGrowthDetailDao userGrowthDetailDao;

    /**
     * Precondition: map must hold an entry for each of the 29 DAO classes looked up below. For a
     * missing key, map.get returns null and the chained clone() throws NullPointerException, so
     * construction fails before any DAO exists. The map is only read, never written. The one type
     * argument is applied to all 29 configs, so a single session cannot give different entities
     * different scope kinds.
     */
    public DaoSession(final Database db, final IdentityScopeType type, final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        // Java requires super(db) to run first. The base class receives db, and this class keeps
        // no reference of its own to it.
        super(db);

        // The map entry is cloned before initIdentityScope, so the scope is set on the object
        // clone() returns, and that object is what both the field and the DAO use. The map's own
        // entry is left as it was read, so the same map can seed further sessions, possibly with a
        // different type.
        runStateDaoConfig = map.get(RunStateDao.class).clone();
        runStateDaoConfig.initIdentityScope(type);

        gPSCacheDaoConfig = map.get(GPSCacheDao.class).clone();
        gPSCacheDaoConfig.initIdentityScope(type);

        gPSDetailDaoConfig = map.get(GPSDetailDao.class).clone();
        gPSDetailDaoConfig.initIdentityScope(type);

        conflictWeightRecordDaoConfig = map.get(ConflictWeightRecordDao.class).clone();
        conflictWeightRecordDaoConfig.initIdentityScope(type);

        weightMoodRecordDaoConfig = map.get(WeightMoodRecordDao.class).clone();
        weightMoodRecordDaoConfig.initIdentityScope(type);

        weightTargetRecordDaoConfig = map.get(WeightTargetRecordDao.class).clone();
        weightTargetRecordDaoConfig.initIdentityScope(type);

        weightRecordDaoConfig = map.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.initIdentityScope(type);

        sleepKeyValueDaoConfig = map.get(SleepKeyValueDao.class).clone();
        sleepKeyValueDaoConfig.initIdentityScope(type);

        sleepStateModuleDaoConfig = map.get(SleepStateModuleDao.class).clone();
        sleepStateModuleDaoConfig.initIdentityScope(type);

        sleepAnalysisResultDaoConfig = map.get(SleepAnalysisResultDao.class).clone();
        sleepAnalysisResultDaoConfig.initIdentityScope(type);

        sleepOriginDaoConfig = map.get(SleepOriginDao.class).clone();
        sleepOriginDaoConfig.initIdentityScope(type);

        sportItemDaoConfig = map.get(SportItemDao.class).clone();
        sportItemDaoConfig.initIdentityScope(type);

        runCaloriesDaoConfig = map.get(RunCaloriesDao.class).clone();
        runCaloriesDaoConfig.initIdentityScope(type);

        activityInfoDaoConfig = map.get(ActivityInfoDao.class).clone();
        activityInfoDaoConfig.initIdentityScope(type);

        reportDaoConfig = map.get(ReportDao.class).clone();
        reportDaoConfig.initIdentityScope(type);

        challengeRuleDaoConfig = map.get(ChallengeRuleDao.class).clone();
        challengeRuleDaoConfig.initIdentityScope(type);

        challengeRecordDaoConfig = map.get(ChallengeRecordDao.class).clone();
        challengeRecordDaoConfig.initIdentityScope(type);

        challengeNotifyArticleDaoConfig = map.get(ChallengeNotifyArticleDao.class).clone();
        challengeNotifyArticleDaoConfig.initIdentityScope(type);

        commonMessageDataDaoConfig = map.get(CommonMessageDataDao.class).clone();
        commonMessageDataDaoConfig.initIdentityScope(type);

        eventReportDaoConfig = map.get(EventReportDao.class).clone();
        eventReportDaoConfig.initIdentityScope(type);

        pointDaoConfig = map.get(PointDao.class).clone();
        pointDaoConfig.initIdentityScope(type);

        sportHeartRateAnalysisDaoConfig = map.get(SportHeartRateAnalysisDao.class).clone();
        sportHeartRateAnalysisDaoConfig.initIdentityScope(type);

        heartRateAnalysisDaoConfig = map.get(HeartRateAnalysisDao.class).clone();
        heartRateAnalysisDaoConfig.initIdentityScope(type);

        sportHeartRateDaoConfig = map.get(SportHeartRateDao.class).clone();
        sportHeartRateDaoConfig.initIdentityScope(type);

        heartRateDaoConfig = map.get(HeartRateDao.class).clone();
        heartRateDaoConfig.initIdentityScope(type);

        stepStateDaoConfig = map.get(StepStateDao.class).clone();
        stepStateDaoConfig.initIdentityScope(type);

        stepRecordDaoConfig = map.get(StepRecordDao.class).clone();
        stepRecordDaoConfig.initIdentityScope(type);

        userGrowthRecordDaoConfig = map.get(UserGrowthRecordDao.class).clone();
        userGrowthRecordDaoConfig.initIdentityScope(type);

        // This is the last config. Every config is cloned and given its identity scope before any
        // DAO is constructed below, so each DAO receives a config that is already fully prepared.
        userGrowthDetailDaoConfig = map.get(UserGrowthDetailDao.class).clone();
        userGrowthDetailDaoConfig.initIdentityScope(type);

        // Each DAO is built from its own prepared config plus this session, and the pairing goes
        // only by name. All configs share the type DaoConfig, so if two were swapped here the code
        // would still compile, and a DAO would run with another entity's configuration.
        runStateDao = new RunStateDao(runStateDaoConfig, this);
        gPSCacheDao = new GPSCacheDao(gPSCacheDaoConfig, this);
        gPSDetailDao = new GPSDetailDao(gPSDetailDaoConfig, this);
        conflictWeightRecordDao = new ConflictWeightRecordDao(conflictWeightRecordDaoConfig, this);
        weightMoodRecordDao = new WeightMoodRecordDao(weightMoodRecordDaoConfig, this);
        weightTargetRecordDao = new WeightTargetRecordDao(weightTargetRecordDaoConfig, this);
        weightRecordDao = new WeightRecordDao(weightRecordDaoConfig, this);
        sleepKeyValueDao = new SleepKeyValueDao(sleepKeyValueDaoConfig, this);
        sleepStateModuleDao = new SleepStateModuleDao(sleepStateModuleDaoConfig, this);
        sleepAnalysisResultDao = new SleepAnalysisResultDao(sleepAnalysisResultDaoConfig, this);
        sleepOriginDao = new SleepOriginDao(sleepOriginDaoConfig, this);
        sportItemDao = new SportItemDao(sportItemDaoConfig, this);
        runCaloriesDao = new RunCaloriesDao(runCaloriesDaoConfig, this);
        activityInfoDao = new ActivityInfoDao(activityInfoDaoConfig, this);
        reportDao = new ReportDao(reportDaoConfig, this);
        challengeRuleDao = new ChallengeRuleDao(challengeRuleDaoConfig, this);
        challengeRecordDao = new ChallengeRecordDao(challengeRecordDaoConfig, this);
        challengeNotifyArticleDao = new ChallengeNotifyArticleDao(challengeNotifyArticleDaoConfig, this);
        commonMessageDataDao = new CommonMessageDataDao(commonMessageDataDaoConfig, this);
        eventReportDao = new EventReportDao(eventReportDaoConfig, this);
        pointDao = new PointDao(pointDaoConfig, this);
        sportHeartRateAnalysisDao = new SportHeartRateAnalysisDao(sportHeartRateAnalysisDaoConfig, this);
        heartRateAnalysisDao = new HeartRateAnalysisDao(heartRateAnalysisDaoConfig, this);
        sportHeartRateDao = new SportHeartRateDao(sportHeartRateDaoConfig, this);
        heartRateDao = new HeartRateDao(heartRateDaoConfig, this);
        stepStateDao = new StepStateDao(stepStateDaoConfig, this);
        stepRecordDao = new StepRecordDao(stepRecordDaoConfig, this);
        userGrowthRecordDao = new UserGrowthRecordDao(userGrowthRecordDaoConfig, this);
        // After this line all 29 DAO fields are set. Registration below can therefore hand over
        // complete objects, and the getters never see an unassigned field once construction has
        // returned.
        userGrowthDetailDao = new UserGrowthDetailDao(userGrowthDetailDaoConfig, this);

        // Each DAO is passed to the base session's registerDao keyed by its entity class, after
        // all DAOs exist. Every entity class appears exactly once in this list, so no key is
        // registered twice. A new entity needs a line here as well as its config, DAO field,
        // clear() call and getter.
        registerDao(RunState.class, runStateDao);
        registerDao(GPSCache.class, gPSCacheDao);
        registerDao(GPSDetail.class, gPSDetailDao);
        registerDao(ConflictWeightRecord.class, conflictWeightRecordDao);
        registerDao(WeightMoodRecord.class, weightMoodRecordDao);
        registerDao(WeightTargetRecord.class, weightTargetRecordDao);
        registerDao(WeightRecord.class, weightRecordDao);
        registerDao(SleepKeyValue.class, sleepKeyValueDao);
        registerDao(SleepStateModule.class, sleepStateModuleDao);
        registerDao(SleepAnalysisResult.class, sleepAnalysisResultDao);
        registerDao(SleepOrigin.class, sleepOriginDao);
        registerDao(SportItem.class, sportItemDao);
        registerDao(RunCalories.class, runCaloriesDao);
        registerDao(ActivityInfo.class, activityInfoDao);
        registerDao(Report.class, reportDao);
        registerDao(ChallengeRule.class, challengeRuleDao);
        registerDao(ChallengeRecord.class, challengeRecordDao);
        registerDao(ChallengeNotifyArticle.class, challengeNotifyArticleDao);
        registerDao(CommonMessageData.class, commonMessageDataDao);
        registerDao(EventReport.class, eventReportDao);
        registerDao(Point.class, pointDao);
        registerDao(SportHeartRateAnalysis.class, sportHeartRateAnalysisDao);
        registerDao(HeartRateAnalysis.class, heartRateAnalysisDao);
        registerDao(SportHeartRate.class, sportHeartRateDao);
        registerDao(HeartRate.class, heartRateDao);
        registerDao(StepState.class, stepStateDao);
        registerDao(StepRecord.class, stepRecordDao);
        registerDao(UserGrowthRecord.class, userGrowthRecordDao);
        registerDao(UserGrowthDetail.class, userGrowthDetailDao);
    }

    /**
     * Resets identity scopes by calling clearIdentityScope on each of the 29 session-owned
     * configs. It does not rebuild or re-register any DAO or touch the constructor's map, so the
     * getters keep returning the same DAO objects afterwards.
     */
    public void clear() {
        // If a config were left out of this list, clear() would skip that config's identity scope.
        // The list must therefore name every config field declared above.
        runStateDaoConfig.clearIdentityScope();
        gPSCacheDaoConfig.clearIdentityScope();
        gPSDetailDaoConfig.clearIdentityScope();
        conflictWeightRecordDaoConfig.clearIdentityScope();
        weightMoodRecordDaoConfig.clearIdentityScope();
        weightTargetRecordDaoConfig.clearIdentityScope();
        weightRecordDaoConfig.clearIdentityScope();
        sleepKeyValueDaoConfig.clearIdentityScope();
        sleepStateModuleDaoConfig.clearIdentityScope();
        sleepAnalysisResultDaoConfig.clearIdentityScope();
        sleepOriginDaoConfig.clearIdentityScope();
        sportItemDaoConfig.clearIdentityScope();
        runCaloriesDaoConfig.clearIdentityScope();
        activityInfoDaoConfig.clearIdentityScope();
        reportDaoConfig.clearIdentityScope();
        challengeRuleDaoConfig.clearIdentityScope();
        challengeRecordDaoConfig.clearIdentityScope();
        challengeNotifyArticleDaoConfig.clearIdentityScope();
        commonMessageDataDaoConfig.clearIdentityScope();
        eventReportDaoConfig.clearIdentityScope();
        pointDaoConfig.clearIdentityScope();
        sportHeartRateAnalysisDaoConfig.clearIdentityScope();
        heartRateAnalysisDaoConfig.clearIdentityScope();
        sportHeartRateDaoConfig.clearIdentityScope();
        heartRateDaoConfig.clearIdentityScope();
        stepStateDaoConfig.clearIdentityScope();
        stepRecordDaoConfig.clearIdentityScope();
        userGrowthRecordDaoConfig.clearIdentityScope();
        // This is the last of the 29 calls, matching the last config field, so every config
        // initialised in the constructor is reached here.
        userGrowthDetailDaoConfig.clearIdentityScope();
    }

    /**
     * Only reads the field, with no lazy creation. Because the field is final and assigned in the
     * constructor, every call returns the same non-null RunStateDao.
     */
    public RunStateDao getRunStateDao() {
        return runStateDao;
    }

    public GPSCacheDao getGPSCacheDao() {
        return gPSCacheDao;
    }

    public GPSDetailDao getGPSDetailDao() {
        return gPSDetailDao;
    }

    public ConflictWeightRecordDao getConflictWeightRecordDao() {
        return conflictWeightRecordDao;
    }

    public WeightMoodRecordDao getWeightMoodRecordDao() {
        return weightMoodRecordDao;
    }

    public WeightTargetRecordDao getWeightTargetRecordDao() {
        return weightTargetRecordDao;
    }

    /**
     * Four weight-related DAOs are exposed here side by side, each registered under its own entity
     * class. Each returns its own distinct instance built from its own config.
     */
    public WeightRecordDao getWeightRecordDao() {
        return weightRecordDao;
    }

    public SleepKeyValueDao getSleepKeyValueDao() {
        return sleepKeyValueDao;
    }

    public SleepStateModuleDao getSleepStateModuleDao() {
        return sleepStateModuleDao;
    }

    public SleepAnalysisResultDao getSleepAnalysisResultDao() {
        return sleepAnalysisResultDao;
    }

    public SleepOriginDao getSleepOriginDao() {
        return sleepOriginDao;
    }

    public SportItemDao getSportItemDao() {
        return sportItemDao;
    }

    public RunCaloriesDao getRunCaloriesDao() {
        return runCaloriesDao;
    }

    /**
     * Returns the DAO registered under the ActivityInfo entity class. As with every getter here,
     * there is no locking or null check, because the field cannot change after construction.
     */
    public ActivityInfoDao getActivityInfoDao() {
        return activityInfoDao;
    }

    public ReportDao getReportDao() {
        return reportDao;
    }

    public ChallengeRuleDao getChallengeRuleDao() {
        return challengeRuleDao;
    }

    public ChallengeRecordDao getChallengeRecordDao() {
        return challengeRecordDao;
    }

    public ChallengeNotifyArticleDao getChallengeNotifyArticleDao() {
        return challengeNotifyArticleDao;
    }

    public CommonMessageDataDao getCommonMessageDataDao() {
        return commonMessageDataDao;
    }

    public EventReportDao getEventReportDao() {
        return eventReportDao;
    }

    /**
     * Returns the DAO registered under the Point entity class, built from pointDaoConfig.
     */
    public PointDao getPointDao() {
        return pointDao;
    }

    public SportHeartRateAnalysisDao getSportHeartRateAnalysisDao() {
        return sportHeartRateAnalysisDao;
    }

    public HeartRateAnalysisDao getHeartRateAnalysisDao() {
        return heartRateAnalysisDao;
    }

    public SportHeartRateDao getSportHeartRateDao() {
        return sportHeartRateDao;
    }

    /**
     * The sport and non-sport heart-rate DAOs are separate objects with separate configs, each
     * registered under its own entity class. clear() resets both of their scopes independently.
     */
    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public StepStateDao getStepStateDao() {
        return stepStateDao;
    }

    public StepRecordDao getStepRecordDao() {
        return stepRecordDao;
    }

    public UserGrowthRecordDao getUserGrowthRecordDao() {
        return userGrowthRecordDao;
    }

    /**
     * This is the last getter. A getter for a newly added entity follows the same shape and
     * returns the final field set in the constructor.
     */
    public UserGrowthDetailDao getUserGrowthDetailDao() {
        return userGrowthDetailDao;
    }

}
