package com.calrovia.foundation.sqliteaccess.database;

/** The database a DAO works on; queries give WCDB cursors. */
public interface Database extends org.greenrobot.greendao.database.Database {

    /**
     * The return types are narrowed, so callers get WCDB cursors and our statements without casts.
     */
    @Override
    com.tencent.wcdb.Cursor rawQuery(String sql, String[] selectionArgs);

    @Override
    DatabaseStatement compileStatement(String sql);
}
