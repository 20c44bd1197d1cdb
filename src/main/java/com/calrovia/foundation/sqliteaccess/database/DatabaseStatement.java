package com.calrovia.foundation.sqliteaccess.database;

/** A compiled SQL statement, as the served greenDAO binds and runs it. */
public interface DatabaseStatement extends org.greenrobot.greendao.database.DatabaseStatement {
}
