/*
 * Reads and writes stored heart-rate records through a HeartRateDao, which the caller supplies and
 * which provides both the generated query builder and the raw database handle. queryByDate runs
 * raw SQL and maps each row with toEntity, while queryNotUploaded uses the query builder. A sync
 * flow would call queryNotUploaded and then updateUploadState with the ids it sent; save skips
 * readings that are all zeros.
 */
package gz.calrovia.weidong.logic.heartrate.database.repository;

import android.content.ContentValues;
import android.database.Cursor;

import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;

import gz.calrovia.weidong.db.dao.HeartRateDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;

import java.util.ArrayList;
import java.util.List;

public class HeartRateRepository {

    private final static String TAG = HeartRateRepository.class.getSimpleName();

    private HeartRateDao heartRateDao;

    public HeartRateRepository(HeartRateDao heartRateDao) {
        this.heartRateDao = heartRateDao;
    }

    /**
     * 通过用户ID和日期获取心率数据
     *
     * @param userId
     * @param date
     * @return
     */
    public List<HeartRate> queryByDate(long userId, String date) {
        // Matches rows by user and by calendar day only: strftime('%Y-%m-%d') is applied to both
        // the given date and the stored measurement date, so any time part in either is ignored,
        // and rows come back oldest-created first.
        List<HeartRate> lst;
        // 查询当前用户当天心率数据
        String querySql = "select * from HEART_RATE where " + HeartRateDao.Properties.UserId.columnName + "=? " +
                "and strftime('%Y-%m-%d', ?)= strftime('%Y-%m-%d',"
                + HeartRateDao.Properties.MeasurementDate.columnName + ") order by CREATED asc;";
        Cursor cursor = heartRateDao.getDatabase().rawQuery(querySql, new String[]{String.valueOf(userId), date});
        lst = new ArrayList<>();
        // Each row is mapped by toEntity; an empty result yields an empty list, never null.
        while (cursor.moveToNext()) {
            HeartRate heartRate = toEntity(cursor);
            lst.add(heartRate);
        }
        cursor.close();
        return lst;
    }

    /**
     * Returns every not-yet-uploaded row for the user, with no limit, unlike the sport
     * repositories, which take a size.
     */
    public List<HeartRate> queryNotUploaded(long userId) {
        return heartRateDao.queryBuilder().where(HeartRateDao.Properties.UserId.eq(userId),
                HeartRateDao.Properties.IsUpload.eq(0)).build().list();
    }

    /**
     * Sets IS_UPLOAD for each id separately; the where clause also requires the user and
     * IS_UPLOAD=0, so rows already marked are left alone.
     */
    public int updateUploadState(long userId, List<String> ids, int status) {
        int result = 0;
        if (ids == null || ids.size() == 0) {
            return result;
        } else {
            ContentValues values = new ContentValues();
            // Any status outside 0..1 becomes 1, for example 5 or -1 is stored as 1.
            if (status > 1 || status < 0) {
                status = 1;
            }
            values.put("IS_UPLOAD", status);
            for (int i = 0; i < ids.size(); i++) {
                ((StandardDatabase) heartRateDao.getDatabase()).getSQLiteDatabase().update("HEART_RATE",
                        values, "_id=? and USER_ID=? and IS_UPLOAD=0", new String[]{ids.get(i),
                        String.valueOf(userId)});
            }
            // Reports the number of ids passed in, not the number of rows the updates changed.
            result = ids.size();
        }
        return result;
    }

    /**
     * 插入
     *
     * @param heartRate
     * @return
     */
    public long save(HeartRate heartRate) {
        long id = 0;
        // When StringUtils.isAllZeros reports the readings as all zeros, nothing is inserted and 0
        // is returned, so a 0 result means the record was skipped.
        if (!StringUtils.isAllZeros(heartRate.getHeartRates())) {
            id = heartRateDao.insert(heartRate);
            Logger.debug(TAG, "执行 insertHeartRate 返回 ID ＝ " + id);
        }
        return id;
    }

    /**
     * Cursor to Entity
     *
     * @return
     */
    private HeartRate toEntity(Cursor cursor) {
        // Looks up each column by its DAO column name, so the select must include every one of
        // these columns; utcOffSet is not read and stays null.
        HeartRate entity = new HeartRate();
        entity.setId(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.Id.columnName)));
        entity.setUserId(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.UserId.columnName)));
        entity.setDeviceId(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.DeviceId.columnName)));
        entity.setHeartRates(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.HeartRates.columnName)));
        entity.setQuantityOfHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateDao.Properties.QuantityOfHeartRate
                .columnName)));
        entity.setMeasurementDate(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.MeasurementDate
                .columnName)));
        entity.setCreated(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.Created.columnName)));
        entity.setUpdated(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.Updated.columnName)));
        entity.setIsUpload(cursor.getInt(cursor.getColumnIndex(HeartRateDao.Properties.IsUpload.columnName)));
        return entity;
    }
}
