/*
 * Stores raw sleep measurement rows and reads them back by time range, by upload state or by
 * latest upload. listInRange uses raw SQL to keep one row per measurement second. The other
 * queries use the DAO query builder and filter by user and the Uploaded flag, with 0 for pending
 * and 1 for uploaded as used here. The bulk saves wrap insertOrReplace in one session transaction,
 * while saveIfValid uses a plain insert.
 */
package gz.calrovia.weidong.logic.sleep.database.store;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.SleepOriginDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.ArrayList;
import java.util.List;

public class SleepOriginRepository {

    private SleepOriginDao dao;
    SQLiteDatabase database;
    String tableName;

    public SleepOriginRepository(SleepOriginDao dao) {
        this.dao = dao;
        this.database = ((StandardDatabase) dao.getDatabase()).getSQLiteDatabase();
        tableName = dao.getTablename();
    }

    /**
     * Uses insert rather than insertOrReplace, so a row whose key already exists is not replaced.
     * A null model or null id returns false.
     */
    public boolean saveIfValid(SleepOrigin model) {
        if (model == null || model.getId() == null) {
            return false;
        }

        dao.insert(model);
        return true;
    }

    public List<SleepOrigin> listInRange(long userId, String startTime, String endTime) {
        final List<SleepOrigin> modelList = new ArrayList<SleepOrigin>();
        //有的时间段有多条数据，取level_set最多的
        Cursor cursor=database.rawQuery("select *,max(length(LEVEL_SET)) as LEVEL_SET from SLEEP_ORIGIN where USER_ID = ? and MEASUREMENT_DATE between ? and ? group by strftime('%Y-%m-%d %H:%M:%S',MEASUREMENT_DATE) order by MEASUREMENT_DATE asc, created asc", new String[]{userId + "",startTime,endTime});
        // Rows that share a timestamp to the second form one group. With the max() aggregate,
        // SQLite takes the other columns from the row holding that maximum. For example, two rows
        // at the same second with LEVEL_SET lengths 10 and 40 yield the one with length 40.
        // between includes both ends and compares strings.
        if (cursor!=null){
            while(cursor.moveToNext()){
                modelList.add(dao.readEntity(cursor,0));
            }
            cursor.close();
        }

        return modelList;
    }

    /**
     * Does nothing for a null or empty list; otherwise every row is written in a single
     * transaction.
     */
    public void saveAll(final List<SleepOrigin> sleepOrigins) {
        if (!(sleepOrigins == null || sleepOrigins.isEmpty())) {
            dao.getSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < sleepOrigins.size(); i++) {
                                SleepOrigin sleepOrigin = sleepOrigins.get(i);
                                dao.insertOrReplace(sleepOrigin);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Same writes as saveAll, but it returns true in every case, including null or empty input.
     */
    public boolean saveAllChecked(final List<SleepOrigin> sleepOrigins) {
        if (!(sleepOrigins == null || sleepOrigins.isEmpty())) {
            dao.getSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < sleepOrigins.size(); i++) {
                                SleepOrigin sleepOrigin = sleepOrigins.get(i);
                                dao.insertOrReplace(sleepOrigin);
                            }
                        }
                    }
            );
        }
        return true;
    }

    /**
     * Returns at most limited pending rows, oldest measurement first.
     */
    public List<SleepOrigin> listUnuploaded(long userId, int limited) {
        return dao.queryBuilder()
                .where(
                        SleepOriginDao.Properties.UserId.eq(userId),
                        SleepOriginDao.Properties.Uploaded.eq(0)
                )
                .limit(limited)
                .orderAsc(SleepOriginDao.Properties.MeasurementDate)
                .list();
    }

    /**
     * Selects rows with uploaded = 0 measured at or before measurementAt.
     * The comparison is on stored strings, so both must use the same date format.
     */
    public List<SleepOrigin> listNotUploadedUpTo(long userId, String measurementAt) {
        return dao.queryBuilder()
                .where(
                        SleepOriginDao.Properties.UserId.eq(userId),
                        SleepOriginDao.Properties.Uploaded.eq(0),
                        SleepOriginDao.Properties.MeasurementDate.le(measurementAt)
                )
                .orderAsc(SleepOriginDao.Properties.MeasurementDate)
                .list();
    }

    /**
     * Returns the number of SLEEP_ORIGIN rows for the user; no state or error column is read.
     */
    public int getErrorState(long userId) {
        QueryBuilder<SleepOrigin> qb = dao.queryBuilder();
        qb.where(SleepOriginDao.Properties.UserId.eq(userId));
        return (int)qb.buildCount().count();
    }

    /**
     * Takes the uploaded row with the latest Updated value, or null when the user has none.
     */
    public SleepOrigin findLatestUploaded(long userId) {
        List<SleepOrigin> latestOriginList = dao.queryBuilder().where(
                SleepOriginDao.Properties.Uploaded.eq(1),
                SleepOriginDao.Properties.UserId.eq(userId)
        ).limit(1)
                .orderDesc(SleepOriginDao.Properties.Updated)
                .build()
                .list();
        return (latestOriginList != null && latestOriginList.size() > 0) ? latestOriginList.get(0) : null;
    }
}
