/*
 * Sets up the user database for three DAO classes. It creates or drops their tables, registers
 * each DAO class with the base master and hands out UserDaoSession objects built from the
 * registered configs. The nested open helpers tie the database file to SCHEMA_VERSION and create
 * all tables in onCreate. UserOpenHelper also drops and recreates the tables on upgrade.
 */
package com.calrovia.component.usermanager.database.entity;

import android.content.Context;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Master of DAO (schema version {@value SCHEMA_VERSION}): knows all DAOs.
 */
public class UserDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helpers; UserOpenHelper.onUpgrade receives
     * the old and new versions.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call creates one independent table, and ifNotExists applies to all three alike.
        UserDao.createTable(db, ifNotExists);
        ManagedUserDao.createTable(db, ifNotExists);
        SubscribedUserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        ManagedUserDao.dropTable(db, ifExists);
        SubscribedUserDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link UserOpenHelper}.
     */
    public static UserDaoSession newDevSession(Context context, String name) {
        // Opened through UserOpenHelper, so an upgrade of this file drops every table and its rows
        // before recreating them.
        Database db = new UserOpenHelper(context, name).getWritableDb();
        UserDaoMaster daoMaster = new UserDaoMaster(db);
        return daoMaster.newSession();
    }

    public UserDaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLite database in a StandardDatabase and continues in the Database
        // constructor.
        this(new StandardDatabase(db));
    }

    public UserDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration has to happen here: UserDaoSession looks up each DAO class in daoConfigMap
        // and calls clone on the result, which fails for a class that was never registered.
        registerDaoClass(UserDao.class);
        registerDaoClass(ManagedUserDao.class);
        registerDaoClass(SubscribedUserDao.class);
    }

    public UserDaoSession createSession() {
        // Same as newSession(), which uses the Session identity scope.
        return newSession();
    }

    @Override
    public UserDaoSession newSession() {
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public UserDaoSession newSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Tables are created without IF NOT EXISTS, so any table that already exists makes
            // this fail.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class UserOpenHelper extends BaseOpenHelper {
        public UserOpenHelper(Context context, String name) {
            super(context, name);
        }

        public UserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates missing tables; onCreate then rebuilds all
            // three empty, so no rows are kept.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
