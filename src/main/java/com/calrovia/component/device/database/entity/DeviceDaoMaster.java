/*
 * Ties the device database schema to its one table, DEVICE_INFO2, and hands out sessions over an
 * open database. The constructor registers DeviceInfo2Dao with the base master, and each session
 * is built from the configs the base keeps in daoConfigMap. Creating and dropping tables goes
 * through DeviceInfo2Dao's static methods, which the open helpers call when the database is
 * created or upgraded.
 */
package com.calrovia.component.device.database.entity;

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
public class DeviceDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to each open helper constructor, so the two always see
     * the same version number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // DEVICE_INFO2 is the only table, so a table added to the schema must be created here and
        // also dropped in dropAllTables. With ifNotExists true, an existing table keeps its rows.
        DeviceInfo2Dao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceInfo2Dao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DeviceDevOpenHelper}.
     */
    public static DeviceDaoSession newDevSession(Context context, String name) {
        Database db = new DeviceDevOpenHelper(context, name).getWritableDb();
        DeviceDaoMaster daoMaster = new DeviceDaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw database so that both constructors end in the one that registers the DAO.
     */
    public DeviceDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DeviceDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Must run before any newSession call, because the session looks up the config for
        // DeviceInfo2Dao in daoConfigMap.
        registerDaoClass(DeviceInfo2Dao.class);
    }

    public DeviceDaoSession createSession() {
        return newSession();
    }

    @Override
    public DeviceDaoSession newSession() {
        // Uses the Session identity scope by default; the overload taking IdentityScopeType lets a
        // caller pick another.
        return new DeviceDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DeviceDaoSession newSession(IdentityScopeType type) {
        return new DeviceDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class DeviceOpenHelper extends DatabaseOpenHelper {
        public DeviceOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DeviceOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so CREATE TABLE fails if DEVICE_INFO2 already exists; this path
            // expects an empty database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DeviceDevOpenHelper extends DeviceOpenHelper {
        public DeviceDevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DeviceDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops the tables first, with IF EXISTS so that a missing table raises no error,
            // because onCreate creates them without IF NOT EXISTS and would fail on a table that
            // is still present.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
