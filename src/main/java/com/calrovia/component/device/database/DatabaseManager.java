/*
 * Process-wide holder of the device database session and of a registry of DAO services. The
 * singleton itself is created lazily through the holder-class idiom. getDatabase opens the
 * DeviceDaoSession on its first call through MigrationOpenHelper with the app context, using
 * double-checked locking on a volatile field so that concurrent first calls create only one
 * session. DAO services are registered under their concrete class and fetched by that same class.
 */
package com.calrovia.component.device.database;

import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.component.device.database.a.BaseDao;
import com.calrovia.component.device.database.b.MigrationOpenHelper;
import com.calrovia.component.device.database.entity.DeviceDaoMaster;
import com.calrovia.component.device.database.entity.DeviceDaoSession;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

    private static class InstanceHolder {
        final static DatabaseManager instance = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return InstanceHolder.instance;
    }

    private volatile DeviceDaoSession database;

    public DeviceDaoSession getDatabase() {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    DeviceDaoMaster.DeviceOpenHelper helper = new MigrationOpenHelper(
                            AppContext.getContext(), getDatabaseName(), null);
                    DeviceDaoMaster master = new DeviceDaoMaster(helper.getWritableDb());
                    this.database = master.createSession();
                }
            }
        }

        return database;
    }

    // 获取数据库名称
    private String getDatabaseName() {
        String dbName = "LSDeviceS";

        // Always yields "LSDeviceS-db".
        return dbName + "-db";
    }

    // services
    private Map<Class<? extends BaseDao>, BaseDao> services = new HashMap<>();

    private DatabaseManager() {

    }

    /**
     * Lookup is by exact runtime class, so a service registered as a subclass is not found under
     * its parent type, and an unregistered class returns null.
     */
    public  <T extends BaseDao> T getService(Class<T> clazz) {
        //noinspection unchecked
        return (T) services.get(clazz);
    }

    public  <T extends BaseDao> void addService(T service) {
        // Registering a second service of the same class replaces the first one.
        services.put(service.getClass(), service);
    }
}
