/*
 * Central registry for the schema. One pair of static methods creates or drops all 29 tables by
 * calling each DAO's static createTable and dropTable, and the constructor registers the same 29
 * DAO classes against a wrapped database. Sessions are then built from the inherited db and
 * daoConfigMap, so a DaoMaster must exist before any of its sessions. The nested OpenHelper
 * creates the tables in onCreate, and DevOpenHelper handles any version change by dropping every
 * table and recreating it. A new DAO has to be added to createAllTables, dropAllTables and the
 * constructor alike.
 */
package gz.calrovia.weidong.db.dao;

import android.content.Context;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Master of DAO (schema version {@value SCHEMA_VERSION}): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed as the version to the base class and to both OpenHelper constructors, so changing it
     * changes the version that every helper in this class reports.
     */
    public static final int SCHEMA_VERSION = 15;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        RunStateDao.createTable(db, ifNotExists);
        GPSCacheDao.createTable(db, ifNotExists);
        GPSDetailDao.createTable(db, ifNotExists);
        ConflictWeightRecordDao.createTable(db, ifNotExists);
        WeightMoodRecordDao.createTable(db, ifNotExists);
        WeightTargetRecordDao.createTable(db, ifNotExists);
        WeightRecordDao.createTable(db, ifNotExists);
        SleepKeyValueDao.createTable(db, ifNotExists);
        SleepStateModuleDao.createTable(db, ifNotExists);
        SleepAnalysisResultDao.createTable(db, ifNotExists);
        SleepOriginDao.createTable(db, ifNotExists);
        SportItemDao.createTable(db, ifNotExists);
        RunCaloriesDao.createTable(db, ifNotExists);
        ActivityInfoDao.createTable(db, ifNotExists);
        ReportDao.createTable(db, ifNotExists);
        ChallengeRuleDao.createTable(db, ifNotExists);
        ChallengeRecordDao.createTable(db, ifNotExists);
        ChallengeNotifyArticleDao.createTable(db, ifNotExists);
        CommonMessageDataDao.createTable(db, ifNotExists);
        EventReportDao.createTable(db, ifNotExists);
        PointDao.createTable(db, ifNotExists);
        SportHeartRateAnalysisDao.createTable(db, ifNotExists);
        HeartRateAnalysisDao.createTable(db, ifNotExists);
        SportHeartRateDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        StepStateDao.createTable(db, ifNotExists);
        StepRecordDao.createTable(db, ifNotExists);
        UserGrowthRecordDao.createTable(db, ifNotExists);
        UserGrowthDetailDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        RunStateDao.dropTable(db, ifExists);
        GPSCacheDao.dropTable(db, ifExists);
        GPSDetailDao.dropTable(db, ifExists);
        ConflictWeightRecordDao.dropTable(db, ifExists);
        WeightMoodRecordDao.dropTable(db, ifExists);
        WeightTargetRecordDao.dropTable(db, ifExists);
        WeightRecordDao.dropTable(db, ifExists);
        SleepKeyValueDao.dropTable(db, ifExists);
        SleepStateModuleDao.dropTable(db, ifExists);
        SleepAnalysisResultDao.dropTable(db, ifExists);
        SleepOriginDao.dropTable(db, ifExists);
        SportItemDao.dropTable(db, ifExists);
        RunCaloriesDao.dropTable(db, ifExists);
        ActivityInfoDao.dropTable(db, ifExists);
        ReportDao.dropTable(db, ifExists);
        ChallengeRuleDao.dropTable(db, ifExists);
        ChallengeRecordDao.dropTable(db, ifExists);
        ChallengeNotifyArticleDao.dropTable(db, ifExists);
        CommonMessageDataDao.dropTable(db, ifExists);
        EventReportDao.dropTable(db, ifExists);
        PointDao.dropTable(db, ifExists);
        SportHeartRateAnalysisDao.dropTable(db, ifExists);
        HeartRateAnalysisDao.dropTable(db, ifExists);
        SportHeartRateDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        StepStateDao.dropTable(db, ifExists);
        StepRecordDao.dropTable(db, ifExists);
        UserGrowthRecordDao.dropTable(db, ifExists);
        UserGrowthDetailDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw wcdb SQLiteDatabase in StandardDatabase, so the Database constructor below does
     * all the registration.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Hands the database and SCHEMA_VERSION to the base class first, then registers the 29 DAO
     * classes in the same order as createAllTables. A DAO left out here gets no registration, even
     * if its table exists.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RunStateDao.class);
        registerDaoClass(GPSCacheDao.class);
        registerDaoClass(GPSDetailDao.class);
        registerDaoClass(ConflictWeightRecordDao.class);
        registerDaoClass(WeightMoodRecordDao.class);
        registerDaoClass(WeightTargetRecordDao.class);
        registerDaoClass(WeightRecordDao.class);
        registerDaoClass(SleepKeyValueDao.class);
        registerDaoClass(SleepStateModuleDao.class);
        registerDaoClass(SleepAnalysisResultDao.class);
        registerDaoClass(SleepOriginDao.class);
        registerDaoClass(SportItemDao.class);
        registerDaoClass(RunCaloriesDao.class);
        registerDaoClass(ActivityInfoDao.class);
        registerDaoClass(ReportDao.class);
        registerDaoClass(ChallengeRuleDao.class);
        registerDaoClass(ChallengeRecordDao.class);
        registerDaoClass(ChallengeNotifyArticleDao.class);
        registerDaoClass(CommonMessageDataDao.class);
        registerDaoClass(EventReportDao.class);
        registerDaoClass(PointDao.class);
        registerDaoClass(SportHeartRateAnalysisDao.class);
        registerDaoClass(HeartRateAnalysisDao.class);
        registerDaoClass(SportHeartRateDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(StepStateDao.class);
        registerDaoClass(StepRecordDao.class);
        registerDaoClass(UserGrowthRecordDao.class);
        registerDaoClass(UserGrowthDetailDao.class);
    }

    /**
     * The default scope is IdentityScopeType.Session. The overload below builds a session over the
     * same db and daoConfigMap with a caller-chosen scope.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors fix the version at SCHEMA_VERSION, so no caller can open the database
         * with another number through this helper.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Forwards a wcdb CursorFactory to the base helper, and the version is still
         * SCHEMA_VERSION.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Creates every table without IF NOT EXISTS. Any table already present makes its CREATE
         * fail and stops the ones after it.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Uses oldVersion and newVersion only for logging. It drops all 29 tables with IF EXISTS,
         * so absent ones are skipped, and the drops must come before onCreate because its plain
         * CREATE statements would fail on tables still present. Every stored row is lost, whatever
         * the two versions are.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
