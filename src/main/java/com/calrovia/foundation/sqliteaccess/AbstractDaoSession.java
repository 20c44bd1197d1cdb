package com.calrovia.foundation.sqliteaccess;

import com.calrovia.foundation.sqliteaccess.database.Database;

/** The DAOs of one database with their identity scopes; the served greenDAO's session. */
public class AbstractDaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    public AbstractDaoSession(Database db) {
        super(db);
    }

    @Override
    public Database getDatabase() {
        // The constructor only takes our Database type, so this cast holds.
        return (Database) super.getDatabase();
    }
}
