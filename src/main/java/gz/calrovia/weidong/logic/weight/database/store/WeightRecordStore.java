/*
 * Stores weight records and their linked mood and target records, each through its own dao. List
 * reads pass through the private fillMissingData, which completes records that lack derived values
 * and writes them back in one transaction. Averages come from raw SQL that groups rows by a
 * strftime bucket and maps each group into an unsaved WeightRecord. The Deleted column and the
 * isUpdated flag decide which rows the queries show and which are offered for upload.
 */
package gz.calrovia.weidong.logic.weight.database.store;

import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.dao.WeightMoodRecordDao;
import gz.calrovia.weidong.db.dao.WeightRecordDao;
import gz.calrovia.weidong.db.dao.WeightTargetRecordDao;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightRecordStore {
    private final String TAG = WeightRecordStore.class.getName();

    private WeightRecordDao weightRecordDao;
    private WeightMoodRecordDao moodDao;
    private WeightTargetRecordDao targetDao;
    /**
     * These are the strftime patterns given to queryAverages, with buckets of one day, one
     * year-week (%W counts Monday-started weeks), one month or one year.
     */
    private final String dateFormat = "%Y-%m-%d";
    private final String weekFormat = "%Y-%W";
    private final String monthFormat = "%Y-%m";
    private final String yearFormat = "%Y";

    public WeightRecordStore(WeightRecordDao recordDao, WeightMoodRecordDao moodDao, WeightTargetRecordDao targetDao) {
        this.weightRecordDao = recordDao;
        this.moodDao = moodDao;
        this.targetDao = targetDao;
    }

    /**
     * A true result from validateRecord rejects the record and returns false without writing.
     * Otherwise the record is completed, and insertOrReplace overwrites any row with the same key.
     */
    public boolean saveWeightRecord(WeightRecord record) {
        //校验
        if (WeightUtil.validateRecord(record)) {
            return false;
        }
        //填充数据
        record = WeightUtil.fillMissingData(record);
        weightRecordDao.insertOrReplace(record);
        return true;
    }

    //填充部分数据
    private List<WeightRecord> fillMissingData(List<WeightRecord> list) {
        // Null or empty input comes back as passed.
        if (list == null || list.isEmpty()) return list;
        List<WeightRecord> afterFill = new ArrayList<>();
        List<WeightRecord> needInsert = new ArrayList<>();
        List<WeightRecord> srcList = new ArrayList<>();
        srcList.addAll(list);
        boolean isInsert = false;
        // Iterates a copy and builds a new list in the same order, leaving the caller's list
        // unchanged. Only the records that needed filling are written back, in one transaction.
        for (WeightRecord item : srcList) {
            if (item.needFillData()) {
                isInsert = true;
                WeightRecord withData = WeightUtil.fillMissingData(item);
                needInsert.add(withData);
                item = withData;
            }
            afterFill.add(item);
        }
        if (isInsert)
            weightRecordDao.insertOrReplaceInTx(needInsert);
        return afterFill;
    }

    //校验+填充+更新
    public boolean updateWeightRecords(List<WeightRecord> list) {
        //校验+填充
        for (int i = 0; i < list.size(); i++) {
            // Rejected records are removed from the caller's list and deleted from the table. The
            // i-- keeps the loop on the element that slid into slot i, e.g. removing index 2 moves
            // the old index 3 to 2.
            WeightRecord record = list.get(i);
            if (WeightUtil.validateRecord(record)) {
                list.remove(i);
                removeRecord(record);
                i--;
            } else {
                record = WeightUtil.fillMissingData(record);
            }
        }
        //更新
        weightRecordDao.updateInTx(list);
        return true;
    }


    public boolean updateRecord(WeightRecord record) {
        weightRecordDao.update(record);
        return true;
    }

    public WeightRecord getWeightRecord(String id) {
        // A null id returns null without a query.
        if (id == null) return null;
        return weightRecordDao.load(id);
    }

    public List<WeightRecord> getWeightRecords(long userId, int offset, int limit) {
        // Returns a page of non-deleted records that have a date, newest first by
        // MeasurementDate_Date. Offset and limit count records, e.g. offset 20 with limit 10
        // returns the 21st to 30th.
        List<WeightRecord> list = weightRecordDao.queryBuilder()
                .where(WeightRecordDao.Properties.UserId.eq(userId),
                        WeightRecordDao.Properties.Deleted.eq(0),
                        WeightRecordDao.Properties.MeasurementDate.isNotNull()).offset(offset).limit(limit)
                .orderDesc(WeightRecordDao.Properties.MeasurementDate_Date).list();

        if (list == null) list = new ArrayList<>();

        return fillMissingData(list);
    }


    public List<WeightRecord> getQQWeightRecords(long currentUserId, String date) {
        // Returns records measured strictly after date, oldest first, with missing data filled in.
        List<WeightRecord> list = weightRecordDao.queryBuilder()
                .where(WeightRecordDao.Properties.UserId.eq(currentUserId),
                        WeightRecordDao.Properties.MeasurementDate.gt(date),
                        WeightRecordDao.Properties.Deleted.eq(0),
                        WeightRecordDao.Properties.MeasurementDate.isNotNull())
                .orderAsc(WeightRecordDao.Properties.MeasurementDate).list();
        return fillMissingData(list);
    }

    public List<WeightRecord> findNearbyRecords(WeightRecord latestRecord, long currentUserId) {
        // The inner query takes the user's non-deleted records measured before latestRecord,
        // newest first, and the outer limit keeps six. The result is latestRecord followed by
        // those rows, at most seven entries in all.
        String sql = "select * from ( select * from " + getTableName() + " where " + WeightRecordDao.Properties.UserId.columnName + " = " + currentUserId + " and MEASUREMENT_DATE < ? and " + WeightRecordDao.Properties.Deleted.columnName + "= 0  order by MEASUREMENT_DATE desc  )desc limit 6;";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{latestRecord.getMeasurementDate()});
        ArrayList<WeightRecord> list = new ArrayList<>();
        list.add(latestRecord);
        while (cursor.moveToNext()) {
            // readEntity at offset 0 relies on select * giving the columns in the dao's own order.
            list.add(weightRecordDao.readEntity(cursor, 0));
        }
        cursor.close();
        return list;
    }

    private Database getDatabase() {
        return weightRecordDao.getDatabase();
    }

    private String getTableName() {
        return weightRecordDao.getTablename();
    }

    public List<WeightRecord> queryWeightRecords(long currentUserId, int offset, int limit) {
        return queryAverages(dateFormat, currentUserId, offset, limit);
    }


    public List<WeightRecord> getWeeklyAverages(long currentUserId, int offset, int limit) {
        return queryAverages(weekFormat, currentUserId, offset, limit);
    }


    /**
     * Averages per strftime bucket, e.g. "%Y-%W" gives one row per year-week. Offset skips that
     * many buckets; limit caps the bucket count.
     */
    private List<WeightRecord> queryAverages(final String dateFormat, long currentUserId, int offset, int limit) {
        // NULLIF turns zeros into NULL so that avg skips them, e.g. BMI values 20, 0 and 22
        // average to 21, not 14. WEIGHT has no NULLIF, so a zero weight counts. Each group's
        // MEASUREMENT_DATE is taken from one of its rows as SQLite picks it. Limit is written into
        // the SQL, while offset is bound and counts buckets.
        String sql = "select * from (select avg(WEIGHT) as WEIGHT, avg(NULLIF(BMI,0)) as BMI, avg(NULLIF(PBF,0)) as PBF, avg(NULLIF(BONE,0)) as BONE, avg(NULLIF(WATER,0)) as WATER, avg(NULLIF(LEVEL,0)) as LEVEL, avg(NULLIF(MUSCLE,0)) as MUSCLE, avg(NULLIF(RESISTANCE50K,0)) as RESISTANCE50K, avg(NULLIF(RESISTANCE5K,0)) as RESISTANCE5K, MEASUREMENT_DATE as MEASUREMENT_DATE  from " + getTableName() + " where USER_ID=" + currentUserId + " and " + WeightRecordDao.Properties.Deleted.columnName + "= 0   group by strftime('" + dateFormat + "', MEASUREMENT_DATE)  ) order by MEASUREMENT_DATE desc limit " + limit + " offset ?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{String.valueOf(offset)});
        ArrayList<WeightRecord> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursorToRecord(cursor, currentUserId));
        }
        cursor.close();
        return list;
    }


    private WeightRecord cursorToRecord(Cursor cursor, long currentUserId) {
        // The aggregate row has no id, so the user id comes from the argument. A record still
        // needing derived values is completed but not saved.
        WeightRecord averageObj = new WeightRecord();
        averageObj.setWeight(cursor.getDouble(cursor.getColumnIndex("WEIGHT")));
        averageObj.setMeasurementDate(cursor.getString(cursor.getColumnIndex("MEASUREMENT_DATE")));
        averageObj.setBmi(cursor.getDouble(cursor.getColumnIndex("BMI")));
        averageObj.setPbf(cursor.getDouble(cursor.getColumnIndex("PBF")));
        averageObj.setBone(cursor.getDouble(cursor.getColumnIndex("BONE")));
        averageObj.setWater(cursor.getDouble(cursor.getColumnIndex("WATER")));
        averageObj.setLevel(cursor.getInt(cursor.getColumnIndex("LEVEL")));
        averageObj.setResistance50k(cursor.getDouble(cursor.getColumnIndex("RESISTANCE50K")));
        averageObj.setResistance5k(cursor.getDouble(cursor.getColumnIndex("RESISTANCE5K")));
        averageObj.setUserId(currentUserId);
        averageObj.setMuscle(cursor.getDouble(cursor.getColumnIndex("MUSCLE")));
        return averageObj.needFillData() ? WeightUtil.fillMissingData(averageObj) : averageObj;
    }


    public List<WeightRecord> getChartWeightRecords(long currentUserId) {
        // Returns the seven newest non-deleted records without filling missing data.
        List<WeightRecord> list = weightRecordDao.queryBuilder()
                .where(WeightRecordDao.Properties.UserId.eq(currentUserId),
                        WeightRecordDao.Properties.Deleted.eq(0))
                .orderDesc(WeightRecordDao.Properties.MeasurementDate).limit(7).list();
        return list;
    }

    public List<WeightRecord> getWeightRecords(long currentUserId) {
        List<WeightRecord> list = weightRecordDao.queryBuilder()
                .where(WeightRecordDao.Properties.UserId.eq(currentUserId),
                        WeightRecordDao.Properties.Deleted.eq(0))
                .orderDesc(WeightRecordDao.Properties.MeasurementDate).list();
        return fillMissingData(list);
    }

    public void deleteWeightRecord(WeightRecord weightRecord) {
        // A null isUpdated counts as false. Updated records are deleted from the table. The others
        // are soft-deleted and flagged so that the upload query selects them, then written back.
        if (weightRecord.getIsUpdated() != null && weightRecord.getIsUpdated()) {
            removeRecord(weightRecord);
        } else {
            weightRecord.setDeleted(1);  //删除
            weightRecord.setIsUpdated(true); //标记为已更新
        }
        updateRecord(weightRecord);  //修改
    }

    /**
     * Filters by isUpdated only, so soft-deleted rows are included, newest first and capped at
     * limit.
     */
    public List<WeightRecord> getWeightRecordsToUpload(long currentUserId, int limit) {
        //已经更新的数据
        List<WeightRecord> list = weightRecordDao.queryBuilder().where(WeightRecordDao.Properties.UserId.eq(currentUserId),
                WeightRecordDao.Properties.IsUpdated.eq(true))
                .orderDesc(WeightRecordDao.Properties.MeasurementDate).limit(limit).list();
        return fillMissingData(list);
    }

    public void removeRecord(WeightRecord Obj) {
        weightRecordDao.delete(Obj);
    }

    public void deleteWeightRecords(List<WeightRecord> list) {
        weightRecordDao.deleteInTx(list);
    }

    public WeightRecord getLatestWeightRecord(long currentUserId) {
        // User id 0 returns null. A user with no non-deleted record gets an unsaved default for
        // the logged-in user, so null comes back only for id 0.
        if (currentUserId == 0) return null;
        String sql = "select * from " + getTableName() + " where USER_ID =" + currentUserId + " and " + WeightRecordDao.Properties.Deleted.columnName + " = 0  order by MEASUREMENT_DATE desc limit 1";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{});
        WeightRecord weightRecord = null;
        // The finally block closes the cursor even if readEntity throws.
        try {
            if (null != cursor && cursor.moveToNext())
                weightRecord = weightRecordDao.readEntity(cursor, 0);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (weightRecord == null) {
            weightRecord = createDefaultRecord();
        }
        return weightRecord;
    }

    public List<WeightRecord> getPreviousWeightRecords(long currentUserId) {
        // Skips the newest record and keeps at most one, e.g. records on the 1st, 5th and 9th
        // yield only the 5th.
        List<WeightRecord> list = fillMissingData(weightRecordDao.queryBuilder()
                .where(WeightRecordDao.Properties.Deleted.eq(0), WeightRecordDao.Properties.UserId.eq(currentUserId))
                .orderDesc(WeightRecordDao.Properties.MeasurementDate)
                .offset(1).limit(1).build().list());
        if (list == null) list = new ArrayList<>();  //避免返回null
        return list;
    }


    //默认记录
    private WeightRecord createDefaultRecord() {
        WeightRecord weightRecord = new WeightRecord();
        weightRecord.setUserId(CalroviaApplication.getLoginUserId());
        return WeightUtil.fillMissingData(weightRecord);
    }


    public int getWeightRecordCount(long currentUserId) {
        int count = 0;
        // Counts every row of the user with no Deleted filter, so soft-deleted rows count too. It
        // returns 0 if no row comes back.
        String sql = "select count(0) as count from " + getTableName() + " where USER_ID = ?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{currentUserId + ""});
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }


    /*****************************************************心情部分*********************************************************************/
    public boolean saveWeightMoodRecord(WeightMoodRecord weightMoodRecord) {
        // A null mood returns false, and insertOrReplace overwrites a stored mood that has the
        // same key.
        if (weightMoodRecord == null) return false;
        moodDao.insertOrReplace(weightMoodRecord);
        return true;
    }


    public boolean updateMoodRecord(WeightMoodRecord weightMoodRecord) {
        moodDao.update(weightMoodRecord);
        return true;
    }

    public WeightMoodRecord getMoodRecord(String weightId, long currentUserId) {
        WeightMoodRecord mood = null;
        // A null weightId returns null without a query. Otherwise this returns the first mood for
        // this user and weight record, if any.
        if (weightId != null) {
            List<WeightMoodRecord> list = moodDao.queryBuilder().where(WeightMoodRecordDao.Properties.UserId.eq(currentUserId), WeightMoodRecordDao.Properties.WeightId.eq(weightId)).limit(1).list();
            if (list != null && !list.isEmpty())
                mood = list.get(0);
        }
        return mood;
    }


    public List<WeightMoodRecord> getWeightMoodRecordsToUpload(long currentUserId, int limit) {
        //已经更新的数据
        return moodDao.queryBuilder().where(WeightMoodRecordDao.Properties.UserId.eq(currentUserId), WeightMoodRecordDao.Properties.IsUpdated.eq(true)).limit(limit).list();
    }


    public boolean saveWeightTargetRecord(WeightTargetRecord targetRecord) {
        if (targetRecord == null) return false;
        targetDao.insertOrReplace(targetRecord);
        return true;
    }


    public WeightTargetRecord findTargetRecord(long currentUserId, String weightId) {
        WeightTargetRecord target = null;
        // Looks up targets the same way getMoodRecord looks up moods, with the arguments in the
        // other order.
        if (weightId != null) {
            List<WeightTargetRecord> list = targetDao.queryBuilder().where(WeightTargetRecordDao.Properties.UserId.eq(currentUserId), WeightTargetRecordDao.Properties.WeightId.eq(weightId)).limit(1).list();
            if (list != null && !list.isEmpty())
                target = list.get(0);
        }
        return target;
    }

    public void deleteWeightMoodRecord(WeightMoodRecord weightMoodRecord) {
        if (weightMoodRecord != null)
            moodDao.delete(weightMoodRecord);
    }

    public void deleteTargetRecord(WeightTargetRecord weightTargetRecord) {
        if (weightTargetRecord != null)
            targetDao.delete(weightTargetRecord);
    }

    public boolean updateWeightMoodRecords(List<WeightMoodRecord> moodRecords) {
        // Clearing isUpdated takes these moods out of getWeightMoodRecordsToUpload. The flags are
        // written in one transaction.
        for (int i = 0; i < moodRecords.size(); i++) {
            WeightMoodRecord record = moodRecords.get(i);
            record.setIsUpdated(false);
        }
        moodDao.updateInTx(moodRecords);
        return true;
    }

    public List<WeightMoodRecord> getWeightMoodRecordsByWeightIds(List<String> needLoadMoodIds) {
        // Null or empty ids return null rather than an empty list, and the query is scoped to the
        // logged-in user.
        if (needLoadMoodIds == null || needLoadMoodIds.isEmpty()) return null;
        return moodDao.queryBuilder().where(WeightMoodRecordDao.Properties.UserId.eq(CalroviaApplication.getLoginUserId()), WeightMoodRecordDao.Properties.WeightId.in(needLoadMoodIds)).list();
    }
}
