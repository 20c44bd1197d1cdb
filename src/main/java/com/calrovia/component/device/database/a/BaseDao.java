package com.calrovia.component.device.database.a;

import com.calrovia.component.device.database.DatabaseManager;
import com.calrovia.component.device.database.entity.DeviceDaoSession;

/**
 * Base of the services that DatabaseManager keeps by class: each works on the device database's
 * one session.
 */
public abstract class BaseDao {

    /**
     * Fetched from DatabaseManager on every call, never cached in the service.
     */
    protected DeviceDaoSession getSession() {
        return DatabaseManager.getInstance().getDatabase();
    }
}
