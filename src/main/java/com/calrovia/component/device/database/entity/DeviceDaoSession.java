/*
 * Builds one session's DeviceInfo2Dao from a clone of the master's config, set to the session's
 * identity scope type. It then registers that DAO so the base session can send DeviceInfo2
 * entities to it.
 */
package com.calrovia.component.device.database.entity;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;


import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see com.calrovia.foundation.sqliteaccess.AbstractDaoSession
 */
public class DeviceDaoSession extends AbstractDaoSession {

    private final DaoConfig deviceInfo2DaoConfig;

    private final DeviceInfo2Dao deviceInfo2Dao;

    public DeviceDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Map.get returns null when the master did not register DeviceInfo2Dao, and the clone call
        // then throws NullPointerException.
        deviceInfo2DaoConfig = daoConfigMap.get(DeviceInfo2Dao.class).clone();
        deviceInfo2DaoConfig.initIdentityScope(type);

        deviceInfo2Dao = new DeviceInfo2Dao(deviceInfo2DaoConfig, this);

        registerDao(DeviceInfo2.class, deviceInfo2Dao);
    }
    
    public void clear() {
        // Clears the identity scope of this session's cloned config only.
        deviceInfo2DaoConfig.clearIdentityScope();
    }

    public DeviceInfo2Dao getDeviceInfo2Dao() {
        return deviceInfo2Dao;
    }

}
