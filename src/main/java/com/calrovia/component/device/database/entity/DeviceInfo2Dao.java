/*
 * Maps DeviceInfo2 objects to rows of DEVICE_INFO2, keyed by the text deviceId. The static methods
 * create and drop the table for DeviceDaoMaster. The overrides serve the base AbstractDao, which
 * binds fields into statements and builds entities from cursor rows. Column position is the shared
 * contract: Property ordinals 0 to 5, the CREATE TABLE column order, bind indexes 1 to 6 and
 * cursor offsets 0 to 5 all name the same fields, so a new column must be added at the same place
 * in each.
 */
package com.calrovia.component.device.database.entity;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;


/** 
 * DAO for table "DEVICE_INFO2".
*/
public class DeviceInfo2Dao extends AbstractDao<DeviceInfo2, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "DEVICE_INFO2";

    /**
     * Properties of entity DeviceInfo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Only DeviceId passes true as the fourth
         * argument, which matches its PRIMARY KEY column.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property MacAddress = new Property(1, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SoftwareVersion = new Property(3, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property HardwareVersion = new Property(4, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        public final static Property Model = new Property(5, String.class, "model", false, "MODEL");
    }


    public DeviceInfo2Dao(DaoConfig config) {
        super(config);
    }
    
    public DeviceInfo2Dao(DaoConfig config, DeviceDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space after IF NOT EXISTS keeps it apart from the quoted table name that
        // follows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO2\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"MAC_ADDRESS\" TEXT," + // 1: macAddress
                "\"NAME\" TEXT," + // 2: name
                "\"SOFTWARE_VERSION\" TEXT," + // 3: softwareVersion
                "\"HARDWARE_VERSION\" TEXT," + // 4: hardwareVersion
                "\"MODEL\" TEXT);"); // 5: model
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo2 entity) {
        // Clearing first means a null field is left unbound, which SQLite treats as NULL, instead
        // of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // Bind indexes start at 1, so column ordinal n binds at index n + 1.
            stmt.bindString(1, deviceId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(2, macAddress);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(4, softwareVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(5, hardwareVersion);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo2 entity) {
        // Does the same binding as the DatabaseStatement overload, for the raw statement type, so
        // the two must change together.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(2, macAddress);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(4, softwareVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(5, hardwareVersion);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DeviceInfo2 readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field. For example, if the entity's columns begin at cursor
        // index 3, deviceId is read from index 3 and model from index 8.
        DeviceInfo2 entity = new DeviceInfo2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // macAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // softwareVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hardwareVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // model
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceInfo2 entity, int offset) {
        // Overwrites every field of an existing entity, the key included, from the same six
        // columns.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMacAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSoftwareVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHardwareVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DeviceInfo2 entity, long rowId) {
        // The key is the text deviceId, not the SQLite row id, so rowId is ignored and the stored
        // deviceId comes back as the key.
        return entity.getDeviceId();
    }
    
    @Override
    public String getKey(DeviceInfo2 entity) {
        // Accepts a null entity and returns null for it, unlike hasKey.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo2 entity) {
        // Throws NullPointerException on a null entity.
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
