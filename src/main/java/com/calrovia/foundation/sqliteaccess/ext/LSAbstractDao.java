package com.calrovia.foundation.sqliteaccess.ext;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;

/** A DAO whose readers of keys and entities may be called from outside, e.g. on a raw query's cursor. */
public abstract class LSAbstractDao<T, K> extends AbstractDao<T, K> {

    public LSAbstractDao(DaoConfig config) {
        super(config);
    }

    public LSAbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * These are redeclared public, so code outside the package can read entities from a raw
     * query's cursor. Subclasses still supply them.
     */
    @Override
    public abstract T readEntity(Cursor cursor, int offset);

    @Override
    public abstract K readKey(Cursor cursor, int offset);

    @Override
    public abstract void readEntity(Cursor cursor, T entity, int offset);
}
