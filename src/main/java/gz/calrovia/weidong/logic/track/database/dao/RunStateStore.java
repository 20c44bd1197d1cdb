/*
 * Persists run-session state rows and tracks their upload status. getRunStateForUpload picks a
 * pending row (IsUpload 0) for a user. markUploaded sets IsUpload to 1 for a sport id through a
 * direct SQL update on the underlying WCDB database. After that update the row no longer comes
 * back as pending.
 */
package gz.calrovia.weidong.logic.track.database.dao;

import android.content.ContentValues;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.RunStateDao;
import gz.calrovia.weidong.logic.track.database.module.RunState;

import java.util.List;

public class RunStateStore {
    private RunStateDao dao;

    /**
     * Unwraps the DAO's database to the WCDB SQLiteDatabase. This works only while the DAO's
     * database is a StandardDatabase; otherwise the cast throws ClassCastException.
     */
    private SQLiteDatabase getDatabase() {
        StandardDatabase db = (StandardDatabase) dao.getDatabase();
        return db.getSQLiteDatabase();
    }

    public RunStateStore(RunStateDao dao) {
        this.dao = dao;
    }

    public void addRunState(RunState item) {
        dao.insert(item);
    }

    public void addRunStates(List<RunState> arg) {
        dao.insertInTx(arg);
    }

    /**
     * Returns one pending row for the user, or null if there is none. The query has no ordering,
     * so when several rows are pending the database decides which one comes back.
     */
    public RunState getRunStateForUpload(long userId) {
        List<RunState> list = dao.queryBuilder()
                .where(RunStateDao.Properties.IsUpload.eq(0),
                        RunStateDao.Properties.UserId.eq(userId))
                .limit(1)
                .build()
                .list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public RunState getRunStateBySportId(String sportId) {
        List<RunState> list = dao.queryBuilder()
                .where(RunStateDao.Properties.SportId.eq(sportId))
                .build()
                .list();
        // Null when no row matches; if several rows share the sport id, the first one returned is
        // used.
        return list.size() > 0 ? list.get(0) : null;
    }

    public void deleteRunState(RunState item) {
        dao.delete(item);
    }

    /**
     * Writes straight to the RUN_STATE table and returns the number of rows changed, which is 0
     * when no row has that sport id.
     */
    public int markUploaded(String sportId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RunStateDao.Properties.IsUpload.columnName, 1);
        return getDatabase().update("RUN_STATE", contentValues, RunStateDao.Properties.SportId.columnName + "= ? ",
                new String[]{String.valueOf(sportId)});
    }
}
