/*
 * Saves SleepKeyValue rows with insertOrReplace and returns the resulting row id. It lists one
 * user's rows whose value is exactly "notAnalysis".
 */
package gz.calrovia.weidong.logic.sleep.database.store;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.SleepKeyValueDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;

import java.util.List;

public class SleepKeyValueRepository {

    private SleepKeyValueDao dao;
    private SQLiteDatabase database;
    private String tableName;

    public SleepKeyValueRepository(SleepKeyValueDao dao) {
        this.dao = dao;
        this.database = ((StandardDatabase) dao.getDatabase()).getSQLiteDatabase();
        tableName = dao.getTablename();
    }

    public long save(SleepKeyValue SleepKeyValue) {
        return dao.insertOrReplace(SleepKeyValue);
    }

    /**
     * Only rows whose Value equals "notAnalysis" are returned; rows with any other value for the
     * same user are skipped.
     */
    public List<SleepKeyValue> listByUser(long userId) {
        return dao.queryBuilder()
                .where(
                        SleepKeyValueDao.Properties.Value.eq("notAnalysis"),
                        SleepKeyValueDao.Properties.UserId.eq(userId)
                )
                .build()
                .list();
    }

}
