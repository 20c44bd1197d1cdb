/*
 * Reads and writes per-user daily heart rate analysis rows through a greenDAO DAO, mixing
 * QueryBuilder queries with raw SQL run on the DAO's underlying database. Most builder queries
 * drop rows whose MinHeartRate is 0, treating them as days with no measurement, while the raw-SQL
 * counters and aggregates do not. Day-level matching is done in SQL with strftime on
 * MEASUREMENT_DATE, so stored dates must stay in a form SQLite's date functions parse. Raw cursors
 * are turned into entities either by column name through toEntity or by position through the DAO's
 * readEntity.
 */
package gz.calrovia.weidong.logic.heartrate.database.repository;

import com.calrovia.util.Logger;
import com.calrovia.util.DateUtils2;
import org.greenrobot.greendao.query.Query;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function: heart rate analysis repository
 */

public class HeartRateAnalysisRepository {

    private static final String TAG = HeartRateAnalysisRepository.class.getSimpleName();
    private HeartRateAnalysisDao dao;

    public HeartRateAnalysisRepository(HeartRateAnalysisDao dao) {
        this.dao = dao;
    }

    /**
     * A limit of 0 makes queryList return every matching row.
     */
    public List<HeartRateAnalysis> queryAllList(long userId, int order) {
        return queryList(userId, 0, order);
    }

    public HeartRateAnalysis queryById(long id) {
        QueryBuilder<HeartRateAnalysis> builder = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.Id.eq(id));
        return builder.build().unique();
    }

    /**
     * 根据日期获取对应的记录
     *
     * @param date 按 yyyy-MM-dd 00:00:00 格式化后查询。
     */
    public HeartRateAnalysis queryByDate(long userId, Date date) {
        String dateString = DateUtils2.format(date, "yyyy-MM-dd 00:00:00");
        return queryByDateString(userId, dateString);
    }

    /**
     * Matches on the day only: both the argument and the stored date go through
     * strftime('%Y-%m-%d'), so any time part is ignored; if several rows fall on that day, the
     * first row the cursor yields is returned, with no ORDER BY deciding which.
     */
    public HeartRateAnalysis queryByDateString(long userId, final String date) {
        HeartRateAnalysis ret = null;
        String sql = "select * from HEART_RATE_ANALYSIS where " + HeartRateAnalysisDao.Properties.UserId.columnName + "=?"
                + " and strftime('%Y-%m-%d', ?)= strftime('%Y-%m-%d'," + HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ");";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(userId), date});
        while (c.moveToNext()) {
            ret = toEntity(c);
            break;
        }
        c.close();
        return ret;
    }

    @Deprecated
    public HeartRateAnalysis queryByTime(long userId, long stamp) {
        // Needs an exact DateStamp match and a positive MinHeartRate; when several rows match, the
        // first in list order wins.
        QueryBuilder qb = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.UserId.eq(userId)
                        , HeartRateAnalysisDao.Properties.DateStamp.eq(stamp)
                        , HeartRateAnalysisDao.Properties.MinHeartRate.gt(0));

        List<HeartRateAnalysis> convertDetailList = qb.build().list();
        if (convertDetailList == null || convertDetailList.size() == 0) {
            return null;
        } else {
            return convertDetailList.get(0);
        }
    }

    /**
     * Returns rows with a positive MinHeartRate, ascending by MeasurementDate when order is 1 and
     * descending for any other value; limit is applied only when above 0, so 0 or a negative value
     * returns all rows.
     */
    public List<HeartRateAnalysis> queryList(long userId, int limit, int order) {
        QueryBuilder<HeartRateAnalysis> builder = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
                        HeartRateAnalysisDao.Properties.MinHeartRate.gt(0));
        Query query;
        if (order == 1) {
            QueryBuilder<HeartRateAnalysis> ascBuilder = builder.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate);
            if (limit > 0) {
                query = ascBuilder.limit(limit).build();
            } else {
                query = ascBuilder.build();
            }
        } else {
            QueryBuilder<HeartRateAnalysis> descBuilder = builder.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate);
            if (limit > 0) {
                query = descBuilder.limit(limit).build();
            } else {
                query = descBuilder.build();
            }
        }
        return query.list();
    }

    public long save(HeartRateAnalysis analysis) {
        // insertOrReplace replaces an existing row with the same primary key, and the returned
        // value is that row's key.
        long key = dao.insertOrReplace(analysis);
        Logger.debug(TAG, "执行 insertHeartRateAnalysis 返回 ID ＝ " + key);
        return key;
    }

    public void saveList(List<HeartRateAnalysis> records) {
        // All records are written in one transaction, each replacing any row with the same key.
        dao.insertOrReplaceInTx(records);
    }

    /**
     * The lock is this repository instance, so it only serialises update calls made through the
     * same instance.
     */
    public synchronized void update(HeartRateAnalysis analysis) {
        dao.update(analysis);
    }

    /**
     * Newest measurement day with a positive MinHeartRate, or null when the user has none.
     */
    public HeartRateAnalysis queryLast(long userId) {
        QueryBuilder<HeartRateAnalysis> builder = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
                        HeartRateAnalysisDao.Properties.MinHeartRate.gt(0))
                .orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1);
        List<HeartRateAnalysis> results = builder.build().list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        } else {
            return null;
        }
    }

    /**
     * between is inclusive at both ends and compares the stored MeasurementDate text with the
     * given strings, so startDay and endDay must use the same format as the column; the latest
     * matching row is returned.
     */
    public HeartRateAnalysis queryBetween(long userId, String startDay, String endDay) {
        QueryBuilder<HeartRateAnalysis> builder = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
                        HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
                        HeartRateAnalysisDao.Properties.MeasurementDate.between(startDay, endDay))
                .orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1);
        List<HeartRateAnalysis> results = builder.build().list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        } else {
            return null;
        }
    }

    /**
     * Selects rows whose day is strictly before the given day, newest day first, capped at limit;
     * order 1 then walks the cursor backwards so the same rows come out oldest first.
     */
    public List<HeartRateAnalysis> queryListByDate(long userId, final String date, final int limit, int order) {
        // Comparing strftime results at midnight drops the time of day, so a row measured later on
        // the given day still counts as that day and is excluded.
        String sql = "select * from HEART_RATE_ANALYSIS where " + HeartRateAnalysisDao.Properties.UserId.columnName + "=?"
                + " and strftime('%Y-%m-%d 00:00:00', ?)" + "> strftime('%Y-%m-%d 00:00:00'," + HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ")"
                + " order by strftime('%Y-%m-%d 00:00:00'," + HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ") desc" + " limit ?;";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(userId),
                date, String.valueOf(limit)});
        List<HeartRateAnalysis> ret = new ArrayList<>();
        // Example with limit 3 and earlier days D1 to D4: SQL yields D4, D3, D2; order 1 returns
        // D2, D3, D4, any other order returns D4, D3, D2.
        if (order == 1) {
            if (c.moveToLast()) {
                ret.add(toEntity(c));
            }

            while (c.moveToPrevious()) {
                ret.add(toEntity(c));
            }
        } else {
            while (c.moveToNext()) {
                ret.add(toEntity(c));
            }
        }
        c.close();
        return ret;
    }

    /**
     * Returns the user's highest silent heart rate in slot 0 and lowest in slot 1, with NULLIF
     * keeping zero values out of the minimum; both slots start at 0 and stay so if the cursor has
     * no row.
     */
    public int[] queryMaxMinHeartRate(long userId) {
        int[] ret = new int[2];
        String sql = "select max(SILENT_HEART_RATE) as maxSilentHeartRate,min(NULLIF(SILENT_HEART_RATE,0)) as minSilentHeartRate from HEART_RATE_ANALYSIS where "
                + HeartRateAnalysisDao.Properties.UserId.columnName + "=?;";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(userId)});
        if (c.moveToNext()) {
            ret[0] = c.getInt(c.getColumnIndex("maxSilentHeartRate"));
            ret[1] = c.getInt(c.getColumnIndex("minSilentHeartRate"));
        }
        c.close();
        return ret;
    }

    /**
     * Only rows with a positive MinHeartRate and a non-null, non-zero SilentHeartRate are listed.
     */
    public List<HeartRateAnalysis> queryDayList(long userId, int order) {
        QueryBuilder<HeartRateAnalysis> builder = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
                        HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
                        HeartRateAnalysisDao.Properties.SilentHeartRate.notEq(0),
                        HeartRateAnalysisDao.Properties.SilentHeartRate.isNotNull());
        if (order == 1) {
            builder.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate);
        } else {
            builder.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate);
        }
        return builder.build().list();
    }

    /**
     * Same filter as queryDayList, with limit 1 so a single row answers the question.
     */
    public boolean hasSilentHeartRate(long userId) {
        QueryBuilder<HeartRateAnalysis> builder = dao.queryBuilder()
                .where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
                        HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
                        HeartRateAnalysisDao.Properties.SilentHeartRate.notEq(0),
                        HeartRateAnalysisDao.Properties.SilentHeartRate.isNotNull())
                .limit(1);
        List<HeartRateAnalysis> results = builder.build().list();
        if (results != null && results.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Groups the user's rows by year and week number (%W, weeks starting on Monday) and returns
     * one summary record per week: average silent rate, with zeros left out by NULLIF, and summed
     * exercise times.
     */
    public List<HeartRateAnalysis> queryWeekList(long userId, int order) {
        List<HeartRateAnalysis> records = new ArrayList<>();
        // Example: a week with silent rates 60, 0 and 70 averages to 65, because the 0 becomes
        // NULL and avg skips it. MEASUREMENT_DATE is a bare column in a grouped query, so SQLite
        // takes it from one row of the group without saying which, and the outer ORDER BY sorts
        // weeks by that value.
        String sql = "select * from "
                + "(select avg(NULLIF(SILENT_HEART_RATE,0)) as SILENT_HEART_RATE"
                + ", sum(EXETIME_LF) as EXETIME_LF"
                + ", sum(EXETIME_CPM) as EXETIME_CPM"
                + ", sum(EXETIME_SUP) as EXETIME_SUP"
                + ", sum(" + HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName + ") as " + HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName
                + ", MEASUREMENT_DATE as MEASUREMENT_DATE "
                + " from HEART_RATE_ANALYSIS where USER_ID=" + userId
                + " group by strftime('%Y-%W', MEASUREMENT_DATE) "
                + " ) order by MEASUREMENT_DATE " + (order == 1 ? "asc" : "desc") + ";";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{});
        while (c.moveToNext()) {
            HeartRateAnalysis record = new HeartRateAnalysis();
            // avg yields a real value that is read here as an int, so any fractional part is not
            // kept.
            record.setSilentHeartRate(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName)));
            record.setMeasurementDate(c.getString(c.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName)));
            // EXETIME_WP is summed by the subquery like the other exercise times.
            record.setExetimeWp(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName)));
            record.setExetimeLf(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName)));
            record.setExetimeCpm(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName)));
            record.setExetimeSup(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName)));
            records.add(record);
        }
        c.close();
        return records;
    }

    /**
     * Same grouping and sums as queryWeekList but by calendar month (%Y-%m); unlike the weekly
     * list, only months whose averaged silent rate reads as above 0 are returned.
     */
    public List<HeartRateAnalysis> queryMonthList(long userId, int order) {
        List<HeartRateAnalysis> records = new ArrayList<>();
        String sql = "select * from "
                + "(select avg(NULLIF(SILENT_HEART_RATE,0)) as SILENT_HEART_RATE"
                + ", sum(EXETIME_LF) as EXETIME_LF"
                + ", sum(EXETIME_CPM) as EXETIME_CPM"
                + ", sum(EXETIME_SUP) as EXETIME_SUP"
                + ", sum(" + HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName + ") as " + HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName
                + ", MEASUREMENT_DATE as MEASUREMENT_DATE "
                + " from HEART_RATE_ANALYSIS where USER_ID=" + userId
                + " group by strftime('%Y-%m', MEASUREMENT_DATE) "
                + " ) order by MEASUREMENT_DATE " + (order == 1 ? "asc" : "desc") + ";";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{});
        while (c.moveToNext()) {
            HeartRateAnalysis record = new HeartRateAnalysis();
            int silent = c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName));
            if (silent > 0) {
                record.setSilentHeartRate(silent);
                record.setMeasurementDate(c.getString(c.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName)));
                record.setExetimeWp(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName)));
                record.setExetimeLf(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName)));
                record.setExetimeCpm(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName)));
                record.setExetimeSup(c.getInt(c.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName)));
                records.add(record);
            }
        }
        c.close();
        return records;
    }

    /**
     * 根据用户ID查询总数数量
     */
    public int queryCount(long userId) {
        int count = 0;
        String sql = "select count(0) as count from HEART_RATE_ANALYSIS where USER_ID = ?";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{"" + userId});
        if (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        c.close();
        return count;
    }

    public boolean hasHeartRateAnalysis(long userId) {
        // Can be true while queryLast returns null, since this count has no MinHeartRate filter.
        return queryCount(userId) > 0;
    }

    /**
     * Picks the row with the largest Updated value for the user, without the MinHeartRate filter.
     */
    public HeartRateAnalysis queryLatestUpdated(long userId) {
        HeartRateAnalysis ret = null;
        String sql = "select * from HEART_RATE_ANALYSIS" +
                " where USER_ID =" + userId +
                " order by " + HeartRateAnalysisDao.Properties.Updated.columnName + " desc limit 1";
        Cursor c = dao.getDatabase().rawQuery(sql, new String[]{});
        if (c.moveToNext()) {
            // readEntity reads columns by position starting at offset 0, so this relies on "select
            // *" returning columns in the order the DAO defines them.
            ret = dao.readEntity(c, 0);
        }
        c.close();
        return ret;
    }

    /**
     * 游标对象转实体对象
     */
    private HeartRateAnalysis toEntity(Cursor c) {
        HeartRateAnalysis analysis = new HeartRateAnalysis();
        analysis.setId(c.getLong(c.getColumnIndex((HeartRateAnalysisDao.Properties.Id.columnName))));
        analysis.setUserId(c.getLong(c.getColumnIndex((HeartRateAnalysisDao.Properties.UserId.columnName))));
        analysis.setDeviceId(c.getString(c.getColumnIndex((HeartRateAnalysisDao.Properties.DeviceId.columnName))));
        analysis.setHeartRates(c.getString(c.getColumnIndex((HeartRateAnalysisDao.Properties.HeartRates.columnName))));
        analysis.setQuantityOfHeartRate(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.QuantityOfHeartRate.columnName))));
        analysis.setMeasurementDate(c.getString(c.getColumnIndex((HeartRateAnalysisDao.Properties.MeasurementDate.columnName))));
        analysis.setCreated(c.getString(c.getColumnIndex((HeartRateAnalysisDao.Properties.Created.columnName))));
        analysis.setUpdated(c.getLong(c.getColumnIndex((HeartRateAnalysisDao.Properties.Updated.columnName))));
        analysis.setMaxHeartRate(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.MaxHeartRate.columnName))));
        analysis.setMinHeartRate(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.MinHeartRate.columnName))));
        analysis.setExetimeWp(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.ExetimeWarmUp.columnName))));
        analysis.setExetimeLf(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.ExetimeLf.columnName))));
        analysis.setExetimeCpm(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.ExetimeCpm.columnName))));
        analysis.setExetimeSup(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.ExetimeSup.columnName))));
        analysis.setSilentHeartRate(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.SilentHeartRate.columnName))));
        analysis.setDateStamp(c.getLong(c.getColumnIndex((HeartRateAnalysisDao.Properties.DateStamp.columnName))));
        analysis.setIsUpload(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.IsUpload.columnName))));

        analysis.setSleepCalculate(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.SleepCalculate.columnName))));
        analysis.setCustomHeartrate(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.CustomHeartrate.columnName))));
        analysis.setCustomStartIntervalValue(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.CustomStartIntervalValue.columnName))));
        analysis.setCustomEndIntervalValue(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.CustomEndIntervalValue.columnName))));
        analysis.setNationalModerateValue(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.NationalModerateValue.columnName))));
        analysis.setNationalVigorousValue(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.NationalVigorousValue.columnName))));
        analysis.setNationalPeakValue(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.NationalPeakValue.columnName))));
        analysis.setCustomValue(c.getInt(c.getColumnIndex((HeartRateAnalysisDao.Properties.CustomValue.columnName))));
        return analysis;
    }
}
