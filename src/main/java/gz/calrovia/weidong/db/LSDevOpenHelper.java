/*
 * Migrates the app's local database schema step by step when an older database is opened by a
 * newer build. onUpgrade logs both versions and hands the old version to PreferenceUtils. It then
 * walks each version number from oldVersion up to newVersion, passing each one to a private
 * upgradeToVersionN method that creates tables or appends columns. Column names come from the
 * generated Dao Properties, so they match the entity mapping, while table names are written as
 * literals. Every step works on the same Database handle in ascending order, so a later step can
 * add columns to a table an earlier step created.
 */
package gz.calrovia.weidong.db;

import android.content.Context;
import android.util.Log;

import com.calrovia.businesslogic.lsreport.dao.EventReportDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.util.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.ActivityInfoDao;
import gz.calrovia.weidong.db.dao.ChallengeNotifyArticleDao;
import gz.calrovia.weidong.db.dao.ChallengeRecordDao;
import gz.calrovia.weidong.db.dao.ChallengeRuleDao;
import gz.calrovia.weidong.db.dao.CommonMessageDataDao;
import gz.calrovia.weidong.db.dao.DaoMaster;
import gz.calrovia.weidong.db.dao.GPSCacheDao;
import gz.calrovia.weidong.db.dao.GPSDetailDao;
import gz.calrovia.weidong.db.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.db.dao.PointDao;
import gz.calrovia.weidong.db.dao.ReportDao;
import gz.calrovia.weidong.db.dao.RunCaloriesDao;
import gz.calrovia.weidong.db.dao.RunStateDao;
import gz.calrovia.weidong.db.dao.SleepKeyValueDao;
import gz.calrovia.weidong.db.dao.SleepOriginDao;
import gz.calrovia.weidong.db.dao.SleepStateModuleDao;
import gz.calrovia.weidong.db.dao.SportHeartRateAnalysisDao;
import gz.calrovia.weidong.db.dao.SportItemDao;
import gz.calrovia.weidong.db.dao.StepRecordDao;
import gz.calrovia.weidong.db.dao.StepStateDao;
import gz.calrovia.weidong.db.dao.UserGrowthDetailDao;
import gz.calrovia.weidong.db.dao.UserGrowthRecordDao;
import gz.calrovia.weidong.db.dao.WeightMoodRecordDao;
import gz.calrovia.weidong.db.dao.WeightRecordDao;
import gz.calrovia.weidong.db.dao.WeightTargetRecordDao;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.Date;

/**
 * 万步计升级后，数据表源结构改变时的兼容升级
 */
public class LSDevOpenHelper extends DaoMaster.OpenHelper
{

    /**
     * Kept only so onUpgrade can pass it to PreferenceUtils; it may be null, and then that call is
     * skipped.
     */
    private Context mContext;

    /**
     * Forwards name and cursor factory to DaoMaster.OpenHelper unchanged and stores the context
     * for the preference hook in onUpgrade.
     */
    public LSDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {

        super(context, name, factory);
        mContext = context;
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
        Log.i("DBUPGRADE", "LSDevOpenHelper onUpgrade oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Preference handling runs with the old version before any schema step, so it sees the
        // version the data was written under.
        if (mContext != null) {
            PreferenceUtils.onDbUpgrade(mContext, oldVersion);
        }
        // Both bounds are inclusive: a database at version 11 opened with version 13 runs
        // upgradeToVersion11, then 12, then 13, in that order.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    upgradeToVersion2(db);
                    break;
                case 3:
                    upgradeToVersion3(db);
                    break;
                case 4:
                    upgradeToVersion4(db);
                    break;

                // There is no step for version 5, so i == 5 lands in default and changes nothing,
                // as do 1 and any value above 15.
                case 6:
                    upgradeToVersion6(db);
                    break;

                case 7:
                    upgradeToVersion7(db);
                    break;
                case 8:
                    upgradeToVersion8(db);
                    break;
                case 9:
                    upgradeToVersion9(db);
                case 10:
                    upgradeToVersion10(db);
                    break;
                case 11:
                    upgradeToVersion11(db);
                    break;
                case 12:
                    upgradeToVersion12(db);
                    break;
                case 13:
                    upgradeToVersion13(db);
                    break;
                case 14:
                    upgradeToVersion14(db);
                    break;

                case 15:
                    upgradeToVersion15(db);
                    break;
                default:
                    break;
            }

        }

    }

    // 升级到版本2
    private void upgradeToVersion2(Database db)
    {
        // In greenDAO the true flag creates the table with IF NOT EXISTS, so an ACTIVITY_INFO
        // table that already exists is left untouched; the other createTable calls below pass the
        // same flag.
        ActivityInfoDao.createTable(db, true);
    }

    // 升级到版本3
    private void upgradeToVersion3(Database db)
    {
        // Adds the column named by StepRecordDao.Properties.Active to STEP_RECORD as an int, with
        // 1 as the default argument.
        DatabaseUtils.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.Active.columnName, int.class, 1);
    }

    // 升级到版本4
    private void upgradeToVersion4(Database db)
    {
        ReportDao.createTable(db, true);
    }

    /**
     * Version 6 only creates tables, for challenge records, challenge rules, common message data
     * and points.
     */
    private void upgradeToVersion6(Database db)
    {
        ChallengeRecordDao.createTable(db, true);
        ChallengeRuleDao.createTable(db, true);
        CommonMessageDataDao.createTable(db, true);
        PointDao.createTable(db, true);
    }

    private void upgradeToVersion7(Database db)
    {
        // Tables first, then the STEP_RECORD columns; the table creations and the column additions
        // touch different tables, so their order within this step does not matter.
        WeightMoodRecordDao.createTable(db, true);
        WeightTargetRecordDao.createTable(db, true);
        StepStateDao.createTable(db, true);
        RunCaloriesDao.createTable(db, true);
        SleepStateModuleDao.createTable(db, true);
        // EventReportDao comes from the shared business-logic package rather than this app's dao
        // package, but its table lives in this same database.
        EventReportDao.createTable(db, true);

        // These three calls use the shorter addColumn form, with no type or default argument,
        // unlike every other column added in this class.
        DatabaseUtils.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.ServerStepId.columnName);
        DatabaseUtils.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.DayMeasurementTime.columnName);
        DatabaseUtils.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.Updated.columnName);


    }

    /**
     * Version 8 creates the growth and challenge-article tables, adds model and software-version
     * columns to SLEEP_ORIGIN and a data-type column to SPORT_ITEM, then creates the sleep,
     * run-state and GPS tables.
     */
    private void upgradeToVersion8(Database db)
    {
        UserGrowthDetailDao.createTable(db, true);
        UserGrowthRecordDao.createTable(db, true);
        ChallengeNotifyArticleDao.createTable(db, true);
        // Both SLEEP_ORIGIN columns are strings with an empty-string default argument.
        DatabaseUtils.addColumn(db, "SLEEP_ORIGIN", SleepOriginDao.Properties.Model.columnName, String.class, "");
        DatabaseUtils.addColumn(db, "SLEEP_ORIGIN", SleepOriginDao.Properties.SoftwareVersion.columnName, String.class, "");
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.DataType.columnName, int.class, 0);

        // CHALLENGE_NOTIFY_ARTICLE, created earlier in this step, is the table that
        // upgradeToVersion10 later extends.
        SleepKeyValueDao.createTable(db, true);
        RunStateDao.createTable(db, true);
        GPSCacheDao.createTable(db, true);
        GPSDetailDao.createTable(db, true);
    }

    private void upgradeToVersion9(Database db)
    {
        // Adds the Speed property's column to SPORT_ITEM as an int with default argument 0.
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.Speed.columnName, int.class, 0);
    }

    private void upgradeToVersion10(Database db)
    {
        // Adds the MsgRecordId column to the table created in upgradeToVersion8.
        DatabaseUtils.addColumn(db, "CHALLENGE_NOTIFY_ARTICLE", ChallengeNotifyArticleDao.Properties.MsgRecordId.columnName, String.class, 0);
    }

    private void upgradeToVersion11(Database db)
    {
//---------------心率表-----------------

        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName, int.class, 0);
        // Both heart-rate tables receive the same pair of columns, so the two entities keep
        // matching fields.
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.IsChanged.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.IsChanged.columnName, int.class, 0);
//---------------挑战表-----------------
        DatabaseUtils.addColumn(db, "CHALLENGE_RULE", ChallengeRuleDao.Properties.IsNew.columnName, Integer.class, 0);
    }

    /**
     * Version 12 adds change start and end time columns to SPORT_ITEM and a custom heart-rate
     * column to both heart-rate tables, each with null as the default argument.
     */
    private void upgradeToVersion12(Database db)
    {
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.ChangeStartTime.columnName, long.class, null);
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.ChangeEndTime.columnName, long.class, null);
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.CustomHeartrate.columnName, int.class, null);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomHeartrate.columnName, int.class, null);
    }

    private void upgradeToVersion13(Database db)
    {
        // The measurement-date column is declared with Date.class, the only call here whose type
        // is not a primitive, String or Integer.
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.MeasurementDate_Date.columnName, Date.class, null);
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.ExerciseType.columnName, int.class, null);
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.Updated.columnName, long.class, null);
        // WEIGHT_RECORD gains body-composition columns (visceral fat, basal metabolism, protein)
        // as doubles, plus age and sex as ints.
        DatabaseUtils.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.VisceralFat.columnName, double.class, null);
        DatabaseUtils.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.BasalMetabolism.columnName, double.class, null);
        DatabaseUtils.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.Protein.columnName, double.class, null);
        DatabaseUtils.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.Age.columnName, int.class, null);
        DatabaseUtils.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.Sex.columnName, int.class, null);
    }

    /**
     * Version 14 adds the same six interval and value columns to HEART_RATE_ANALYSIS and to
     * SPORT_HEART_RATE_ANALYSIS, each an int with default argument 0.
     */
    private void upgradeToVersion14(Database db)
    {
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.CustomStartIntervalValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.CustomEndIntervalValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.NationalModerateValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.NationalVigorousValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.NationalPeakValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.CustomValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomStartIntervalValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomEndIntervalValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.NationalModerateValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.NationalVigorousValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.NationalPeakValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomValue.columnName, int.class, 0);

    }

    /**
     * Version 15 only extends SPORT_HEART_RATE_ANALYSIS and SPORT_ITEM; HEART_RATE_ANALYSIS gets
     * none of these columns.
     */
    private void upgradeToVersion15(Database db)
    {

        // Eight int columns with default argument 0 go to SPORT_HEART_RATE_ANALYSIS: age, warning
        // heart rate, high burning, the MAF start, end and time values, the non-MAF time value and
        // the analysis type.
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.Age.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.WarningHeartrate.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.HighBurning.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.StartMafValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.EndMafValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.MafTimeValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.NotMafTimeValue.columnName, int.class, 0);
        DatabaseUtils.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.AnalysisType.columnName, int.class, 0);

        // The device-model column on SPORT_ITEM is a string with an empty-string default argument.
        DatabaseUtils.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.DeviceModel.columnName, String.class, "");

    }

}
