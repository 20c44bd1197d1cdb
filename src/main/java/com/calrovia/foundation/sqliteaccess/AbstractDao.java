/*
 * Lets the generated DAOs be written against WCDB types while greenDAO's base class calls its own.
 * Each final override of greenDAO's cursor readers and statement binders wraps its argument if
 * needed and forwards to an abstract twin that takes a WCDB Cursor, this library's
 * DatabaseStatement or a WCDB SQLiteStatement. A subclass implements only the abstract twins. The
 * query builder and database getter are narrowed to this library's QueryBuilder and Database
 * types.
 */
package com.calrovia.foundation.sqliteaccess;

import android.database.CursorWrapper;

import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * Base of the generated DAOs: loads, inserts, updates and deletes the entities of one table. The
 * work is done by the served greenDAO's AbstractDao; a DAO reads WCDB cursors and binds our
 * statements, which this class hands it.
 */
public abstract class AbstractDao<T, K> extends org.greenrobot.greendao.AbstractDao<T, K> {

    /**
     * The greenDAO base takes its own config, so the wrapped one is unwrapped; table name, columns
     * and statements come from it.
     */
    public AbstractDao(DaoConfig config) {
        super(config.toGreenDao());
    }

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config.toGreenDao(), daoSession);
    }

    /**
     * The cast holds because the public DaoConfig constructor only accepts this library's
     * Database.
     */
    @Override
    public Database getDatabase() {
        return (Database) super.getDatabase();
    }

    /**
     * Returns this library's builder so chained calls keep its type.
     */
    @Override
    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract K readKey(Cursor cursor, int offset);

    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract void bindValues(DatabaseStatement stmt, T entity);

    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    /**
     * A cursor that already is a WCDB cursor passes through unchanged, and any other is wrapped.
     * For example, a cursor from StandardDatabase.rawQuery is already WCDB and is not wrapped.
     */
    private static Cursor wcdb(android.database.Cursor cursor) {
        return cursor instanceof Cursor ? (Cursor) cursor : new WcdbCursor(cursor);
    }

    /**
     * Final so subclasses cannot bypass the wrapping; offset is the column at which the entity
     * starts in the row.
     */
    @Override
    protected final T readEntity(android.database.Cursor cursor, int offset) {
        return readEntity(wcdb(cursor), offset);
    }

    @Override
    protected final K readKey(android.database.Cursor cursor, int offset) {
        return readKey(wcdb(cursor), offset);
    }

    @Override
    protected final void readEntity(android.database.Cursor cursor, T entity, int offset) {
        readEntity(wcdb(cursor), entity, offset);
    }

    /**
     * A statement from StandardDatabase.compileStatement already has this library's type; any
     * other greenDAO statement is wrapped.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, T entity) {
        bindValues(stmt instanceof DatabaseStatement ? (DatabaseStatement) stmt : new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, T entity) {
        // Wrapped twice, first as greenDAO's statement and then as ours, because
        // StandardDatabaseStatement takes only WCDB statements or greenDAO ones.
        bindValues(new StandardDatabaseStatement(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt)), entity);
    }

    /** A plain cursor seen as a WCDB cursor. */
    private static final class WcdbCursor extends CursorWrapper implements Cursor {
        /**
         * All methods come from CursorWrapper, which forwards each to the wrapped cursor.
         */
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
