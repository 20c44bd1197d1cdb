/*
 * Keeps local conflict weight records. Add, save, ignore, delete and purge are posted to the
 * weight manager's work handler, while the reads run on the caller's thread. Level 1 marks a
 * record as ignored: add and save reset Level to 0, the ignore paths set it to 1 and stamp
 * Updated, and purgeExpired later deletes ignored records whose stamp is three days old. Posted
 * writes run later, so a read made right after a post may not yet see its change.
 */
package gz.calrovia.weidong.logic.weight.database.store;

import android.support.annotation.WorkerThread;
import android.text.format.DateUtils;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.util.DateUtils2;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.ConflictWeightRecordDao;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConflictWeightRecordStore {
    private ConflictWeightRecordDao dao;
    private final int version = 1;

    public ConflictWeightRecordStore(ConflictWeightRecordDao dao) {
        this.dao = dao;
    }

    /**
     * Posted to the work handler, this inserts only when no record has this id, so a stored record
     * is never overwritten. The passed object still gets its isUpdated defaulted, Updated stamped
     * and Level reset.
     */
    public void addConflictRecord(final ConflictWeightRecord record) {
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (record.getIsUpdated() == null) {
                    record.setIsUpdated(false);
                }
                record.setUpdated(System.currentTimeMillis());
                record.setLevel(0);
                ConflictWeightRecord weightRecord = findRecord(record.getId());
                if (weightRecord == null) {
                    dao.insert(record);
                }
            }
        });
    }


    /**
     * Posted upsert. A new id is inserted, and a stored record is replaced only when its Level is
     * non-null and not 1, so an ignored record keeps its state.
     */
    public void saveConflictRecord(final ConflictWeightRecord record) {
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (record.getIsUpdated() == null) {
                    record.setIsUpdated(false);
                }
                record.setUpdated(System.currentTimeMillis());
                record.setLevel(0);
                ConflictWeightRecord weightRecord = findRecord(record.getId());
                if (weightRecord != null) {
                    if (weightRecord.getLevel() != null && weightRecord.getLevel() != 1) {
                        dao.update(record);
                    }
                } else {
                    dao.insert(record);
                }
            }
        });
    }

    /**
     * 最近30天测量且已更新的记录
     *
     * @return List
     */
    public List<ConflictWeightRecord> getConflictRecords() {
        // The cutoff is today minus 30 calendar days, e.g. a call on day 40 of the year gives day
        // 10. Updated records measured on or after it are returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        String lastMonth = DateUtils2.formatDate(calendar.getTime());
        return dao.queryBuilder()
                .where(ConflictWeightRecordDao.Properties.IsUpdated.eq(true), ConflictWeightRecordDao.Properties.MeasurementDate.ge(lastMonth))
                .build().list();
    }

    /*
    查询未更新且未忽略的记录
     */
    public List<ConflictWeightRecord> queryByUserId(long conflict_userId) {
        // Uses the same filter as countConflictWeights but returns the rows. Rows with a NULL
        // Level drop out too, since an SQL comparison with NULL is never true.
        return dao.queryBuilder()
                .where(ConflictWeightRecordDao.Properties.Conflict_userId.eq(conflict_userId),
                        ConflictWeightRecordDao.Properties.IsUpdated.eq(false),
                        ConflictWeightRecordDao.Properties.Level.notEq(1))
                .build().list();
    }

    public ConflictWeightRecord getConflictRecord(String id) {
        return dao.load(id);
    }


    /**
     * Synchronized raw query. IS_UPDATED = 0 is the stored false, and the count stays 0 if no row
     * comes back.
     */
    public synchronized int countConflictWeights(long conflict_userId) {
        int count = 0;
        String sql = "select count(0) as count from " + dao.getTablename() + " where CONFLICT_USER_ID = ? and IS_UPDATED = 0 and " + ConflictWeightRecordDao.Properties.Level.columnName + "<> 1";
        Cursor cursor = getSqlDatabase().rawQuery(sql, new String[]{conflict_userId + ""});
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    private SQLiteDatabase getSqlDatabase() {
        // The cast requires the dao's database to be a StandardDatabase, or it throws
        // ClassCastException.
        return ((StandardDatabase) dao.getDatabase()).getSQLiteDatabase();
    }

    /**
     * 已更新或已忽略的记录，删除
     *
     * @param id
     */
    public void deleteConflictRecord(final String id) {
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ConflictWeightRecord record = dao.load(id);
                // Deletes only a settled record: one that is updated, ignored, or has no Level. A
                // pending record stays.
                if (record != null && (record.getIsUpdated() || (record.getLevel() == null || record.getLevel() == 1))) {
                    dao.deleteByKey(id);
                }
            }
        });
    }

    public void deleteById(final String id) {
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ConflictWeightRecord record = dao.load(id);
                if (record != null) {
                    // Ignores instead of deleting, which hides the record from the pending
                    // queries. The purge posted afterwards removes it only after three days.
                    record.setLevel(1);
                    record.setUpdated(System.currentTimeMillis());
                    dao.update(record);
                    purgeExpired();
                }
            }
        });
    }


    /**
     * Synchronous batch form of deleteById for callers already off the main thread. Unknown ids
     * are skipped, and a single purge is posted after the loop.
     */
    @WorkerThread
    public void ignoreConflictRecords(ArrayList<String> ids) {
        for (String id : ids) {
            ConflictWeightRecord record = dao.load(id);
            if (record != null) {
                record.setLevel(1);
                record.setUpdated(System.currentTimeMillis());
                dao.update(record);
            }
        }
        purgeExpired();
    }


    public void purgeExpired() {
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // The cutoff is now minus 3 × 86,400,000 = 259,200,000 ms. Ignored rows with a
                // null Updated are never purged.
                long pastTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 3;   //3天
                List<ConflictWeightRecord> list = dao.queryBuilder()
                        .where(ConflictWeightRecordDao.Properties.Level.eq(1),
                                ConflictWeightRecordDao.Properties.Updated.isNotNull(),
                                ConflictWeightRecordDao.Properties.Updated.le(pastTime))
                        .build().list();
                if (list != null && list.size() > 0) {
                    dao.deleteInTx(list);
                }
            }
        });
    }

    public ConflictWeightRecord findRecord(String id) {
        return dao.load(id);
    }

}
