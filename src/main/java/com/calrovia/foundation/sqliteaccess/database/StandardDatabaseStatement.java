/*
 * Gives one statement type over two sources, a WCDB statement or any greenDAO DatabaseStatement.
 * The constructor sets exactly one of the two fields, and every method forwards to statement when
 * it is non-null, else to other.
 */
package com.calrovia.foundation.sqliteaccess.database;

/** A statement of a {@link StandardDatabase}, or one of the served greenDAO's, behind our type. */
public class StandardDatabaseStatement implements DatabaseStatement {

    /**
     * Set only by the WCDB constructor, which leaves other null; the greenDAO constructor does the
     * reverse.
     */
    private final com.tencent.wcdb.database.SQLiteStatement statement;
    private final org.greenrobot.greendao.database.DatabaseStatement other;

    public StandardDatabaseStatement(com.tencent.wcdb.database.SQLiteStatement statement) {
        this.statement = statement;
        this.other = null;
    }

    /** Wraps a statement of the served greenDAO (such as one over android.database.sqlite). */
    public StandardDatabaseStatement(org.greenrobot.greendao.database.DatabaseStatement other) {
        this.statement = null;
        this.other = other;
    }

    @Override
    public void execute() {
        // With the greenDAO constructor, statement is null, so each call goes to other.
        if (statement != null) statement.execute(); else other.execute();
    }

    @Override
    public long simpleQueryForLong() {
        return statement != null ? statement.simpleQueryForLong() : other.simpleQueryForLong();
    }

    @Override
    public void bindNull(int index) {
        if (statement != null) statement.bindNull(index); else other.bindNull(index);
    }

    @Override
    public long executeInsert() {
        return statement != null ? statement.executeInsert() : other.executeInsert();
    }

    @Override
    public void bindString(int index, String value) {
        if (statement != null) statement.bindString(index, value); else other.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        if (statement != null) statement.bindBlob(index, value); else other.bindBlob(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        // Bind indexes start at 1, as SQLite counts parameters.
        if (statement != null) statement.bindLong(index, value); else other.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        if (statement != null) statement.clearBindings(); else other.clearBindings();
    }

    @Override
    public void bindDouble(int index, double value) {
        if (statement != null) statement.bindDouble(index, value); else other.bindDouble(index, value);
    }

    @Override
    public void close() {
        if (statement != null) statement.close(); else other.close();
    }

    @Override
    public Object getRawStatement() {
        // A WCDB statement is returned itself. A wrapped greenDAO statement gives its own raw
        // statement, such as the android SQLiteStatement wrapped in AbstractDao.bindValues, not
        // the greenDAO wrapper.
        return statement != null ? statement : other.getRawStatement();
    }
}
