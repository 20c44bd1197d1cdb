/*
 * Stores and fetches sport heart-rate analysis rows through a SportHeartRateAnalysisDao. Raw SQL
 * lookups by start time or latest update return the first matching row, read with the DAO's
 * readEntity, or null. insert uses insertOrReplace, which saveOrUpdateSportHeartRateAnalysis
 * relies on to overwrite an existing row when it reuses that row's id. The upload methods follow
 * the same select-then-mark pattern as HeartRateRepository, with a caller-chosen batch size.
 */
package gz.calrovia.weidong.logic.heartrate.database.repository;

import android.content.ContentValues;

import com.calrovia.util.Logger;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.dao.SportHeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.List;

public class SportHeartRateAnalysisRepository {

    private final static String TAG = SportHeartRateAnalysisRepository.class.getSimpleName();
    private SportHeartRateAnalysisDao sportHeartRateAnalysisDao;

    public SportHeartRateAnalysisRepository(SportHeartRateAnalysisDao sportHeartRateAnalysisDao) {
        this.sportHeartRateAnalysisDao = sportHeartRateAnalysisDao;
    }

    /**
     * Returns at most size rows that belong to the user and still have IS_UPLOAD=0.
     */
    public List<SportHeartRateAnalysis> queryNotUploaded(long userId, int size) {
        return sportHeartRateAnalysisDao.queryBuilder().where(SportHeartRateAnalysisDao.Properties.UserId.eq(userId),
                SportHeartRateAnalysisDao.Properties.IsUpload.eq(0)).limit(size).build().list();
    }

    /**
     * Same rule as HeartRateRepository.updateUploadState: statuses outside 0..1 become 1, only
     * rows with IS_UPLOAD=0 change, and the result is ids.size().
     */
    public int updateUploadState(long userId, List<String> ids, int status) {
        int result = 0;
        if (ids == null || ids.size() == 0) {
            return result;
        } else {
            ContentValues values = new ContentValues();
            if (status > 1 || status < 0) {
                status = 1;
            }
            values.put("IS_UPLOAD", status);
            for (int i = 0; i < ids.size(); i++) {
                ((StandardDatabase) sportHeartRateAnalysisDao.getDatabase()).getSQLiteDatabase().update("SPORT_HEART_RATE_ANALYSIS",
                        values, "_id=? and USER_ID=? and IS_UPLOAD=0", new String[]{ids.get(i),
                        String.valueOf(userId)});
            }
            result = ids.size();
        }
        return result;
    }

    /**
     * 通过用户ID和起始时间获取数据
     *
     * @param userId
     * @param beginTime
     * @return
     */
    public synchronized SportHeartRateAnalysis getSportHeartRateAnalysis(long userId, String beginTime) {
        SportHeartRateAnalysis heartRateAnalysis = null;
        // userId is a long, so placing it directly in the SQL text gives a plain number; beginTime
        // is bound as a parameter and must match the stored BEGIN_MEASUREMENT_DATE text exactly.
        String querySql = "select * from SPORT_HEART_RATE_ANALYSIS where USER_ID =" + userId + " and BEGIN_MEASUREMENT_DATE = ?";
        Cursor cursor = sportHeartRateAnalysisDao.getDatabase().rawQuery(querySql, new String[]{String.valueOf(beginTime)});
        if (cursor.moveToNext()) {
            // Only the first matching row is read, starting at column offset 0 of the select *;
            // any further matches are ignored.
            heartRateAnalysis = sportHeartRateAnalysisDao.readEntity(cursor, 0);
        }
        cursor.close();
        return heartRateAnalysis;
    }

    public long insert(SportHeartRateAnalysis analysis) {
        // insertOrReplace overwrites any row with the same key, so an entity whose id is set
        // replaces that row instead of adding one.
        long id = sportHeartRateAnalysisDao.insertOrReplace(analysis);
        Logger.debug(TAG, "执行 insertSportHeartRateAnalysis 返回 ID ＝ " + id);
        return id;
    }

    public SportHeartRateAnalysis getLatestSportHeartRateAnalysis(long userId) {
        SportHeartRateAnalysis heartRateAnalysis = null;
        // The most recent row by Updated for the user, or null when the user has none.
        String sql = "select * from SPORT_HEART_RATE_ANALYSIS where USER_ID =" + userId + " order "
                + "by " + SportHeartRateAnalysisDao.Properties.Updated.columnName + " desc limit 1";
        Cursor cursor = sportHeartRateAnalysisDao.getDatabase().rawQuery(sql, new String[]{});
        if (cursor.moveToNext()) {
            heartRateAnalysis = sportHeartRateAnalysisDao.readEntity(cursor, 0);
        }

        cursor.close();
        return heartRateAnalysis;
    }

    public void update(SportHeartRateAnalysis analysis) {
        sportHeartRateAnalysisDao.update(analysis);
    }

    /**
     * 已有记录时，仅在新数据更新时间更晚时沿用其Id和年龄写入
     *
     * @param databaseItem
     * @param heartRateAnalysis
     */
    public void saveOrUpdateSportHeartRateAnalysis(SportHeartRateAnalysis databaseItem, SportHeartRateAnalysis heartRateAnalysis) {
        // The second argument is the row already stored; when it is null, the first is inserted as
        // new.
        if (heartRateAnalysis == null) {
            insert(databaseItem);
        } else {
            // Writes only when the incoming item is newer; for example updated 200 against a
            // stored 150 replaces the stored row and keeps its id and age, while 150 against 150
            // writes nothing.
            if (databaseItem.getUpdated() > heartRateAnalysis.getUpdated()) {
                databaseItem.setId(heartRateAnalysis.getId());
                databaseItem.setAge(heartRateAnalysis.getAge());
                insert(databaseItem);
            }
        }
    }
}
