/*
 * Holds a database, its schema version and one DaoConfig per registered DAO class, from which
 * subclasses build sessions in newSession. Subclasses register their DAO classes before sessions
 * are made.
 */
package com.calrovia.foundation.sqliteaccess;

import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/** Knows the schema version and the DAO classes of a database, and opens sessions on it. */
public abstract class AbstractDaoMaster {

    protected final Database db;
    protected final int schemaVersion;
    /**
     * Keyed by DAO class, so registering a class twice replaces its config with a fresh one.
     */
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(Database db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigMap = new HashMap<>();
    }

    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        // Uses db, so it must run after the constructor has set it, for example from a subclass
        // constructor after super; the config is built right away.
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public Database getDatabase() {
        return db;
    }

    public abstract AbstractDaoSession newSession();

    public abstract AbstractDaoSession newSession(IdentityScopeType type);
}
