/*
 * Stores calorie records through a generated DAO and uses raw SQL only to flag rows as uploaded.
 * Reads filter by user, by upload flag and by a start-time range.
 */
package gz.calrovia.weidong.logic.sportitem.database.store;

import android.content.ContentValues;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.RunCaloriesDao;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

public class RunCaloriesDbStore implements RunCaloriesStore {
    private RunCaloriesDao dao;

    /**
     * Requires the DAO's database to be a StandardDatabase; any other type fails the cast.
     */
    private SQLiteDatabase getSqliteDatabase() {
        return ((StandardDatabase)dao.getDatabase()).getSQLiteDatabase();
    }

    public RunCaloriesDbStore(RunCaloriesDao dao) {
        this.dao = dao;
    }

    public long insert(RunCalories c) {
        return this.dao.insertOrReplace(c);
    }

    public void saveAll(List<RunCalories> cs) {
        this.dao.insertOrReplaceInTx(cs);
    }

    /**
     * The row is kept: only its IS_UPLOAD is set to 1, and the return value is the number of rows
     * changed.
     */
    public int deleteById(String id) {
        ContentValues cv = new ContentValues();
        cv.put("IS_UPLOAD", 1);
        return getSqliteDatabase().update("RUN_CALORIES", cv, RunCaloriesDao.Properties.Id.columnName + "=?", new String[]{String.valueOf(id)});
    }

    public List<RunCalories> queryByUser(long userIdLong) {
        return dao.queryBuilder().where(RunCaloriesDao.Properties.UserId.eq(userIdLong), RunCaloriesDao.Properties.IsUpload.eq(0)).limit(100).build().list();
    }

    /**
     * Both bounds are inclusive and compared as strings, so start times must be stored in a format
     * whose text order matches time order.
     */
    public List<RunCalories> queryByRange(String startDateStr, String endDateStr, String deviceId, long userIdLong) {
        return dao.queryBuilder().where(RunCaloriesDao.Properties.UserId.eq(userIdLong),
                RunCaloriesDao.Properties.DeviceId.eq(deviceId),
                RunCaloriesDao.Properties.StartTime.ge(startDateStr),
                RunCaloriesDao.Properties.StartTime.le(endDateStr)).orderAsc(RunCaloriesDao.Properties.StartTime).list();
    }
}
