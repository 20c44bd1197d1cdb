package com.calrovia.foundation.sqliteaccess.internal;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;

/**
 * What a DAO needs of its table (name, columns, statements, identity scope), read from the DAO's
 * Properties by the served greenDAO's DaoConfig, which this one holds.
 */
public final class DaoConfig implements Cloneable {

    private final org.greenrobot.greendao.internal.DaoConfig config;
    public final Database db;
    public final String tablename;
    public final String[] allColumns;
    public final String[] pkColumns;
    public final String[] nonPkColumns;

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this(new org.greenrobot.greendao.internal.DaoConfig(db, daoClass));
    }

    private DaoConfig(org.greenrobot.greendao.internal.DaoConfig config) {
        this.config = config;
        // The cast holds because the public constructor only takes our Database. A clone keeps the
        // same db.
        this.db = (Database) config.db;
        this.tablename = config.tablename;
        // These arrays are the greenDAO config's own arrays, not copies. Changing one changes the
        // config.
        this.allColumns = config.allColumns;
        this.pkColumns = config.pkColumns;
        this.nonPkColumns = config.nonPkColumns;
    }

    /** The served greenDAO's config that the DAO runs on. */
    public org.greenrobot.greendao.internal.DaoConfig toGreenDao() {
        return config;
    }

    /** A copy with its own identity scope, so sessions don't share cached entities. */
    @Override
    public DaoConfig clone() {
        return new DaoConfig(config.clone());
    }

    /**
     * This acts on the held greenDAO config, whose identity scope the DAO uses.
     */
    public void initIdentityScope(IdentityScopeType type) {
        config.initIdentityScope(type.toGreenDao());
    }

    /**
     * Cached entities are dropped, so the next read builds them anew.
     */
    public void clearIdentityScope() {
        config.clearIdentityScope();
    }
}
