/*
 * Adapts a WCDB SQLiteDatabase to the Database interface by forwarding each call. Only
 * compileStatement adds anything: it wraps the WCDB statement in StandardDatabaseStatement so DAOs
 * get this library's statement type.
 */
package com.calrovia.foundation.sqliteaccess.database;

import android.database.SQLException;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/** A {@link Database} over a WCDB SQLiteDatabase. */
public class StandardDatabase implements Database {

    /**
     * Handed out by getSQLiteDatabase and getRawDatabase, so close here closes it for every
     * holder.
     */
    private final SQLiteDatabase delegate;

    public StandardDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return delegate;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The WCDB cursor comes back as is, so AbstractDao's readers use it without a
        // CursorWrapper.
        return delegate.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        delegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        delegate.execSQL(sql, bindArgs);
    }

    @Override
    public void beginTransaction() {
        // The usual order is beginTransaction, setTransactionSuccessful, then endTransaction in a
        // finally block. Ending without marking success rolls the work back.
        delegate.beginTransaction();
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return new StandardDatabaseStatement(delegate.compileStatement(sql));
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Object getRawDatabase() {
        return delegate;
    }
}
