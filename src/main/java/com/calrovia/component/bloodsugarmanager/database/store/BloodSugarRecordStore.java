/*
 * Gives the app one shared access point to stored blood sugar records. The first getInstance call
 * opens ls_blood_sugar.db through MigratingOpenHelper, which runs any pending upgrades, and keeps
 * the record DAO from a new session. The other methods load, replace or delete rows through that
 * DAO and skip the work when it is absent.
 */
package com.calrovia.component.bloodsugarmanager.database.store;

import com.calrovia.component.bloodsugarmanager.database.migration.MigratingOpenHelper;
import com.calrovia.component.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import com.calrovia.component.bloodsugarmanager.database.module.BloodSugarRecordEntryDao;
import com.calrovia.component.bloodsugarmanager.database.module.DaoMaster;
import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarRecordStore {
    private BloodSugarRecordEntryDao dao = null;
    public static BloodSugarRecordStore instance = null;

    private BloodSugarRecordStore() {
        DaoMaster.OpenHelper helper = new MigratingOpenHelper(ApplicationHolder.getApplication(), "ls_blood_sugar.db", null);
        dao = new DaoMaster(helper.getWritableDb()).newSession().getBloodSugarRecordEntryDao();
    }

    public static final BloodSugarRecordStore getInstance() {
        if (instance == null) {
            // Double-checked creation: the lock is taken only while no instance exists, and the
            // second check stops two threads from both building one.
            synchronized (BloodSugarRecordStore.class) {
                if (instance == null) {
                    instance = new BloodSugarRecordStore();
                }
            }
        }
        return instance;
    }

    public List<BloodSugarRecordEntry> getAllRecords() {
        List<BloodSugarRecordEntry> rst = null;
        if (dao!=null){
            rst = dao.loadAll();
        }
        // When the DAO is absent or loadAll gives null, an empty list is returned instead, so the
        // result is never null.
        return rst == null?new ArrayList<BloodSugarRecordEntry>(): rst;
    }

    public void deleteNotSynced() {
        if (dao == null) {
            return ;
        }

        try {
            // Builds "delete from BLOOD_SUGAR_RECORD_ENTRY where SYNC_SERVER_STATUE = 0"; any
            // exception from running it is discarded.
            String sql = "delete from " + BloodSugarRecordEntryDao.TABLENAME + " where " + BloodSugarRecordEntryDao.Properties.SyncServerStatue.columnName + " = 0";
            dao.getDatabase().execSQL(sql);
        } catch (Exception e) {

        }
    }

    public void deleteAll() {
        if (dao != null) {
            dao.deleteAll();
        }
    }

    public void saveRecords(List<BloodSugarRecordEntry> toSaveList) {
        if (dao != null && toSaveList != null) {
            // Runs in one transaction, and an entry whose ID already exists replaces that row.
            dao.insertOrReplaceInTx(toSaveList);
        }
    }
}
