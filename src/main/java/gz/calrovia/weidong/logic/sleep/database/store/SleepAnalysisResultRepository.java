/*
 * Stores and reads per-user sleep analysis results in SLEEP_ANALYSIS_RESULT, combining DAO calls
 * with raw SQL on the SQLite database taken from the DAO in the constructor. saveAll deletes the
 * first existing result in the same time window when its id differs, then writes the new row. It
 * also fills in durations that are both zero through SleepDataAnalyzer. The read methods either
 * return stored entities, page one row per day, or average deep, shallow and awake time per day,
 * week or month. Rows recomputed during saveAll get uploaded = 0, so listUnuploaded returns them
 * again.
 */
package gz.calrovia.weidong.logic.sleep.database.store;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.calrovia.util.DateUtils2;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.dao.SleepAnalysisResultDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.activity.sleep.SleepDataAnalyzer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepAnalysisResultRepository {

    SleepAnalysisResultDao dao;

    SQLiteDatabase database;
    String tableName;

    /**
     * The cast requires the DAO's database to be a StandardDatabase; any other implementation
     * throws ClassCastException here.
     */
    public SleepAnalysisResultRepository(SleepAnalysisResultDao dao) {
        this.dao = dao;
        this.database = ((StandardDatabase) dao.getDatabase()).getSQLiteDatabase();
        tableName = dao.getTablename();
    }

    /**
     * A null model or a null id returns false without writing. Otherwise insertOrReplace
     * overwrites any row with the same key.
     */
    public boolean saveIfValid(SleepAnalysisResult model) {
        if (model == null || model.getId() == null) {
            return false;
        }

        dao.insertOrReplace(model);
        return true;
    }

    /**
     * The whole list is written in one session transaction; a null or empty list does nothing.
     */
    public void saveAll(final List<SleepAnalysisResult> modelList) {
        if (!(modelList == null || modelList.isEmpty())) {

            dao.getSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < modelList.size(); i++) {
                                SleepAnalysisResult analysisResult = modelList.get(i);

                                //查询系统中已有分析结果是否存在当前时间段的数据
                                List<SleepAnalysisResult> sleepAnalysisResults = listBetween(CalroviaApplication.getLoginUserId(),
                                        DateUtils2.offsetDate(analysisResult.getAnalysisTime(), 0, 0),
                                        DateUtils2.offsetDate(analysisResult.getAnalysisTime(), 1, 0));
                                // The window runs from the analysis time offset by (0, 0) to the
                                // same time offset by (1, 0) through DateUtils2, and is looked up
                                // for the logged-in user, not the model's own user field. Only the
                                // first match in Created order is checked, and it is deleted only
                                // when its id differs, so saving the same row again keeps it.
                                if (sleepAnalysisResults.size() > 0) {
                                    SleepAnalysisResult result = sleepAnalysisResults.get(0);
                                    if (!analysisResult.getId().equals(result.getId())) {
                                        dao.deleteByKey(result.getId());
                                    }
                                }

                                // A null shallow value counts as zero here. After recomputation
                                // the row is marked as not uploaded, so the new durations are sent
                                // again.
                                if (analysisResult.getDeepSleep() == 0 && (analysisResult.getShallowSleep() == null || analysisResult.getShallowSleep() == 0)) {
                                    analysisResult = SleepDataAnalyzer.calculateSleepDurations(analysisResult);
                                    analysisResult.setUploaded(0);
                                }

                                dao.insertOrReplace(analysisResult);
                            }
                        }
                    }
            );
        }
    }


    /**
     * Returns one row per calendar day, newest day first, paged by limit and offset; with limit 7
     * and offset 7 it returns the second week of days. Because the query uses select * with group
     * by, SQLite takes the columns of each day from one arbitrary row of that day.
     */
    public List<SleepAnalysisResult> listDailyResults(long userId, int offset, int limit) {
        List<SleepAnalysisResult> resultList = new ArrayList<SleepAnalysisResult>();

        Cursor cursor;
        SleepAnalysisResult model;

        String sql = "select * from SLEEP_ANALYSIS_RESULT where USER_ID = ? group by strftime('%Y-%m-%d', ANALYSIS_TIME) " +
                " order by strftime('%Y-%m-%d', ANALYSIS_TIME) desc limit ? offset ?";
        cursor = database.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(limit), String.valueOf(offset)});
        while (cursor.moveToNext()) {

            model = dao.readEntity(cursor, 0);
            // The durations are recomputed only on the returned object; this method does not write
            // them back.
            if (model.getDeepSleep() == 0 && model.getShallowSleep() == 0) {
                model = SleepDataAnalyzer.calculateSleepDurations(model);
            }

            resultList.add(model);
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultList;
    }

    public boolean hasResults(long userId) {
        return countForUser(userId) != 0;
    }

    /**
     * yyyyMMdd must be in "yyyy-MM-dd" form, because it is compared to the strftime('%Y-%m-%d')
     * output. Returns the earliest result of that day, or null.
     */
    public SleepAnalysisResult findFirstOnDate(long userId, String yyyyMMdd) {
        SleepAnalysisResult result = null;

        Cursor cursor = database.rawQuery("select * from SLEEP_ANALYSIS_RESULT where user_id=? and strftime('%Y-%m-%d', ANALYSIS_TIME) =? " +
                " order by ANALYSIS_TIME ASC limit 1", new String[]{userId + "",yyyyMMdd});

        if (cursor.moveToFirst()) {
            result = dao.readEntity(cursor, 0);
        }

        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the user's result with the greatest ANALYSIS_TIME, or null when the user has none.
     */
    public SleepAnalysisResult findLatest(long userId) {
        SleepAnalysisResult result = null;

        Cursor cursor = database.rawQuery("select * from SLEEP_ANALYSIS_RESULT where user_id=? " +
                " order by ANALYSIS_TIME desc limit 1", new String[]{userId + ""});

        if (cursor.moveToFirst()) {
            result = dao.readEntity(cursor, 0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    public List<SleepAnalysisResult> listByDay(String userId) {
        return queryAverages("%Y-%m-%d", userId);
    }

    public List<SleepAnalysisResult> listByWeek(String userId) {
        return queryAverages("%Y-%W", userId);
    }

    public List<SleepAnalysisResult> listByMonth(String userId) {
        return queryAverages("%Y-%m", userId);
    }

    /**
     * The format is concatenated into the SQL and comes only from the three fixed patterns above.
     * Each time is moved to the start of the following day before it is bucketed, so a result on
     * the last day of a month, at any hour, counts toward the next month. The averages are read
     * with getInt, which drops fractions, and ANALYSIS_TIME comes from an arbitrary row of the
     * group.
     */
    private List<SleepAnalysisResult> queryAverages(String format, String userId) {
        String sql = "select avg(DEEP_SLEEP) as DEEP_SLEEP, avg(SHALLOW_SLEEP) as SHALLOW_SLEEP," +
                " avg(AWAKENING) as AWAKENING ,ANALYSIS_TIME " +
                " from SLEEP_ANALYSIS_RESULT where USER_ID=? " +
                " group by " +
                " strftime('" + format + "', ANALYSIS_TIME,'start of day','+1 day') " +
                " order by ANALYSIS_TIME asc";

        Cursor cursor = database.rawQuery(sql, new String[]{userId});
        ArrayList<SleepAnalysisResult> resultList = new ArrayList<>();
        while (cursor.moveToNext()) {

            SleepAnalysisResult result = new SleepAnalysisResult();
            result.setDeepSleep(cursor.getInt(cursor.getColumnIndex("DEEP_SLEEP")));
            result.setShallowSleep(cursor.getInt(cursor.getColumnIndex("SHALLOW_SLEEP")));
            result.setAwakening(cursor.getInt(cursor.getColumnIndex("AWAKENING")));
            result.setAnalysisTime(cursor.getString(cursor.getColumnIndex("ANALYSIS_TIME")));

            resultList.add(result);
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultList;
    }

    /**
     * between includes both ends and compares the stored strings, so both bounds must use
     * ANALYSIS_TIME's format. Results are ordered by Created, oldest first.
     */
    public List<SleepAnalysisResult> listBetween(long userId, String startTime, String endTime) {
        return dao.queryBuilder().where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId),
                SleepAnalysisResultDao.Properties.AnalysisTime.between(startTime, endTime)
        ).orderAsc(SleepAnalysisResultDao.Properties.Created).list();
    }


    /**
     * Writes without any null or id check and always returns true.
     */
    public boolean saveResult(SleepAnalysisResult result) {
        dao.insertOrReplace(result);
        return true;
    }

    /**
     * Plain insertOrReplace of every row in one transaction. There is no window cleanup and no
     * recomputation as in saveAll, and it returns true even for null or empty input.
     */
    public boolean saveAllResults(final List<SleepAnalysisResult> modelList) {
        if (!(modelList == null || modelList.isEmpty())) {
            dao.getSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < modelList.size(); i++) {
                                SleepAnalysisResult sleepDensity = modelList.get(i);
                                dao.insertOrReplace(sleepDensity);
                            }
                        }
                    }
            );
        }
        return true;
    }

    /**
     * Returns at most resultLimit pending rows, newest analysis time first.
     */
    public List<SleepAnalysisResult> listUnuploaded(long userId, int resultLimit) {
        return dao.queryBuilder()
                .where(
                        SleepAnalysisResultDao.Properties.UserId.eq(userId),
                        SleepAnalysisResultDao.Properties.Uploaded.eq(0)
                )
                .limit(resultLimit)
                .orderDesc(SleepAnalysisResultDao.Properties.AnalysisTime)
                .build().list();
    }

    /**
     * Formats the device's local date as yyyy-MM-dd to match what findFirstOnDate expects.
     */
    public boolean hasTodayResult(long userId) {
        String now =  new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return findFirstOnDate(userId, now) != null;
    }

    /**
     * Counts every row for the user, whatever its upload state.
     */
    public int countForUser(long userId) {
        QueryBuilder<SleepAnalysisResult> qb = dao.queryBuilder();
        qb.where(SleepAnalysisResultDao.Properties.UserId.eq(userId));
        return (int)qb.buildCount().count();
    }

}
