/*
 * Keeps a state value per sleep record, looked up by user plus sleep id or by user plus analysis
 * time, and lists rows still waiting for upload. Each lookup returns the first match's state, and
 * 0 when an input is empty or nothing matches. A stored 0 therefore looks the same as a missing
 * row. Writes use insertOrReplace; save skips modules without a sleep id, while saveAll writes
 * every element unchecked.
 */
package gz.calrovia.weidong.logic.sleep.database.store;

import android.text.TextUtils;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.SleepStateModuleDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;

import java.util.List;

public class SleepStateModuleRepository {

    private SleepStateModuleDao dao;
    SQLiteDatabase database;
    String tableName;

    public SleepStateModuleRepository(SleepStateModuleDao dao) {
        this.dao = dao;
        this.database = ((StandardDatabase) dao.getDatabase()).getSQLiteDatabase();
        tableName = this.dao.getTablename();
    }

    public void saveAll(final List<SleepStateModule> modules) {
        if (!(modules == null || modules.isEmpty())) {
            dao.getSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < modules.size(); i++) {
                                SleepStateModule sleepStateModule = modules.get(i);
                                dao.insertOrReplace(sleepStateModule);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns 0 when either id is null or empty. With limit 1 and no ordering, duplicate matches
     * give whichever row the query returns first.
     */
    public int getStateBySleepId(String userId, String sleepId) {
        int state = 0;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sleepId)) {
            return state;
        }
        List<SleepStateModule> modules = dao.queryBuilder().where(
                SleepStateModuleDao.Properties.UserId.eq(userId),
                SleepStateModuleDao.Properties.SleepId.eq(sleepId)
        ).limit(1)
                .list();
        if (modules != null && !modules.isEmpty()) {
            state = modules.get(0).getState();
        }
        return state;
    }

    /**
     * analysisTime is matched as its decimal string, so 1500 becomes "1500". String.valueOf of a
     * long is never empty, so only an empty userId causes the early return.
     */
    public int getStateByAnalysisTime(String userId, long analysisTime) {
        int state = 0;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(String.valueOf(analysisTime))) {
            return state;
        }
        List<SleepStateModule> modules = dao.queryBuilder().where(
                SleepStateModuleDao.Properties.UserId.eq(userId),
                SleepStateModuleDao.Properties.AnalysisTime.eq(String.valueOf(analysisTime))
        ).limit(1)
                .list();
        if (modules != null && !modules.isEmpty()) {
            state = modules.get(0).getState();
        }
        return state;
    }

    public void save(SleepStateModule module) {
        if (module != null && !TextUtils.isEmpty(module.getSleepId())) {
            dao.insertOrReplace(module);
        }

    }

    /**
     * Returns at most limit pending rows, ordered by AnalysisTime with the highest first.
     */
    public List<SleepStateModule> listUnuploaded(long userId, int limit) {
        return dao.queryBuilder()
                .where(
                        SleepStateModuleDao.Properties.UserId.eq(userId),
                        SleepStateModuleDao.Properties.Uploaded.eq(0)
                )
                .limit(limit)
                .orderDesc(SleepStateModuleDao.Properties.AnalysisTime)
                .list();
    }

}
