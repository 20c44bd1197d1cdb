/*
 * Gives the app one shared access point to stored blood pressure records. The first getInstance
 * call opens the writable "ls_blood_pressure" database through UpgradeHelper, starts a session and
 * keeps its record DAO. Every method then delegates to that DAO; when the DAO is null, it does
 * nothing or returns an empty list.
 */
package com.calrovia.component.bloodpressuremanager.database.repository;

import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntity;
import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntityDao;
import com.calrovia.component.bloodpressuremanager.database.module.DaoMaster;
import com.calrovia.component.bloodpressuremanager.database.module.DaoSession;
import com.calrovia.component.bloodpressuremanager.database.upgrade.UpgradeHelper;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.database.Database;

import java.util.ArrayList;
import java.util.List;

public class BpRecordRepository {

    public static BpRecordRepository instance = null;

    private BpRecordEntityDao dao = null;

    private BpRecordRepository() {
        DaoMaster.OpenHelper helper = new UpgradeHelper(ApplicationHolder.getApplication(), "ls_blood_pressure", null);
        Database db = helper.getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        dao = session.getBpRecordEntityDao();
    }

    public static final BpRecordRepository getInstance() {
        // The field is checked once without the lock and again inside it, so two racing first
        // callers do not both build a repository.
        if (instance == null) {
            synchronized (BpRecordRepository.class) {
                if (instance == null) {
                    instance = new BpRecordRepository();
                }
            }
        }
        return instance;
    }

    public void save(BpRecordEntity entity) {
        if (null != dao) {
            // insertOrReplace overwrites a row with the same id instead of failing on the primary
            // key.
            dao.insertOrReplace(entity);
        }
    }

    public void saveAll(List<BpRecordEntity> entities) {
        if (null != entities && !entities.isEmpty() && null != dao) {
            // Null or empty lists are ignored. Otherwise all entities are written in one
            // transaction.
            dao.insertOrReplaceInTx(entities);
        }
    }

    public List<BpRecordEntity> loadAll() {
        List<BpRecordEntity> entities = null;
        if (null != dao) {
            entities = dao.loadAll();
        }
        // Never returns null; without a DAO, the caller gets a new empty list.
        return null != entities ? entities : new ArrayList<BpRecordEntity>();
    }

    public void delete(List<BpRecordEntity> list) {
        if (null != dao && null != list && !list.isEmpty()) {
            dao.deleteInTx(list);
        }
    }

    public void deleteAll() {
        if (null != dao) {
            dao.deleteAll();
        }
    }

    public void deleteUnsynced() {
        if (null != dao) {
            try {
                StringBuilder sb = new StringBuilder();
                // Runs "delete from BP_RECORD_ENTITY where SYNC_SERVER_STATUE = 0". Any exception
                // from the statement is caught and dropped.
                sb.append("delete from ").append(BpRecordEntityDao.TABLENAME).append(" where ").append(BpRecordEntityDao.Properties.SyncServerStatue.columnName).append(" = 0");
                dao.getDatabase().execSQL(sb.toString());
            } catch (Exception e) {

            }
        }
    }

}
