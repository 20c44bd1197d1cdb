/*
 * Holds one session over a database and owns its BloodSugarRecordEntryDao. The constructor copies
 * the shared DAO config, gives the copy an identity scope of the requested type, builds the DAO on
 * it and registers it for BloodSugarRecordEntry; clear empties that scope.
 */
package com.calrovia.component.bloodsugarmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bloodSugarRecordEntryDaoConfig;

    private final BloodSugarRecordEntryDao bloodSugarRecordEntryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must contain a config for BloodSugarRecordEntryDao; cloning keeps this session's
        // identity scope apart from the shared config.
        bloodSugarRecordEntryDaoConfig = daoConfigMap.get(BloodSugarRecordEntryDao.class).clone();
        bloodSugarRecordEntryDaoConfig.initIdentityScope(type);

        bloodSugarRecordEntryDao = new BloodSugarRecordEntryDao(bloodSugarRecordEntryDaoConfig, this);

        registerDao(BloodSugarRecordEntry.class, bloodSugarRecordEntryDao);
    }
    
    public void clear() {
        bloodSugarRecordEntryDaoConfig.clearIdentityScope();
    }

    public BloodSugarRecordEntryDao getBloodSugarRecordEntryDao() {
        return bloodSugarRecordEntryDao;
    }

}
