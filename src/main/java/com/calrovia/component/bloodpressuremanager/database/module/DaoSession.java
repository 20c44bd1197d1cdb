/*
 * Wires the blood pressure DAO to one database. The constructor takes the config supplied for
 * BpRecordEntityDao, clones it, and sets its identity scope to the requested type. It then builds
 * the DAO around this session and registers it for BpRecordEntity. clear empties that identity
 * scope.
 */
package com.calrovia.component.bloodpressuremanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

/**
 * 持有所有 DAO 的 session。
 **/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bpRecordEntityDaoConfig;

    private final BpRecordEntityDao bpRecordEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for BpRecordEntityDao. Otherwise get returns null, and
        // calling clone on it throws a NullPointerException.
        bpRecordEntityDaoConfig = daoConfigMap.get(BpRecordEntityDao.class).clone();
        bpRecordEntityDaoConfig.initIdentityScope(type);

        bpRecordEntityDao = new BpRecordEntityDao(bpRecordEntityDaoConfig, this);

        registerDao(BpRecordEntity.class, bpRecordEntityDao);
    }

    public void clear() {
        bpRecordEntityDaoConfig.clearIdentityScope();
    }

    public BpRecordEntityDao getBpRecordEntityDao() {
        return bpRecordEntityDao;
    }

}
