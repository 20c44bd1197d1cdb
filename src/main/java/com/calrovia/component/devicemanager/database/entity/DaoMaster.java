/*
 * Sets up the device-manager database schema and hands out sessions over it. Static helpers create
 * or drop the seven entity tables, the abstract OpenHelper builds them on a fresh database, and
 * DevOpenHelper wipes and rebuilds them whenever the stored version differs. A DaoMaster instance
 * wraps an open database and registers each DAO class, so sessions can be built from its config
 * map. newDevSession shows the usual order: open a writable database through DevOpenHelper, wrap
 * it in a DaoMaster, then call newSession.
 */
package com.calrovia.component.devicemanager.database.entity;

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
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the open helper and the base master get this number. With DevOpenHelper, any change
     * means existing data is dropped on the next open: a database stored at 7 and opened with 8
     * loses all seven tables' rows and gets empty ones.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes, an existing table makes the CREATE statement
        // fail.
        WeightDbDataDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DeviceSettingDao.createTable(db, ifNotExists);
        DeviceStatusDao.createTable(db, ifNotExists);
        DeviceUserDao.createTable(db, ifNotExists);
        MobileStepDao.createTable(db, ifNotExists);
        StepDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes, a table missing from the old schema is skipped
        // rather than raising an error.
        WeightDbDataDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DeviceSettingDao.dropTable(db, ifExists);
        DeviceStatusDao.dropTable(db, ifExists);
        DeviceUserDao.dropTable(db, ifExists);
        MobileStepDao.dropTable(db, ifExists);
        StepDataDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // This goes through DevOpenHelper, so a version mismatch destroys stored rows before the
        // session is returned. Each call builds a new helper and master.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped first so that onCreate, which passes ifNotExists false, can
            // recreate all seven without conflict. Tables outside this list are left as they were.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw WCDB database in the Database abstraction that the other constructor and
        // the DAOs work with.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession looks up must be registered here. If one is missing,
        // daoConfigMap.get returns null and DaoSession's clone call throws a NullPointerException.
        registerDaoClass(WeightDbDataDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceSettingDao.class);
        registerDaoClass(DeviceStatusDao.class);
        registerDaoClass(DeviceUserDao.class);
        registerDaoClass(MobileStepDao.class);
        registerDaoClass(StepDataDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope. The overload below lets callers choose
        // another scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
