/*
 * Maps DeviceStatus objects to the eleven columns of the DEVICE_STATUS table. Static methods
 * create and drop the table. The two bindValues methods write an entity into a prepared statement,
 * and readKey and the readEntity pair rebuild data from a cursor row starting at a given offset.
 * Property ordinals, bind indexes (ordinal + 1) and cursor positions (offset + ordinal) all follow
 * the column order in createTable, so a column change must touch all four places together. The key
 * is the entity's own string id, not a row id that SQLite assigns.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

/** 
 * DAO for table "DEVICE_STATUS".
*/
public class DeviceStatusDao extends LSAbstractDao<DeviceStatus, String> {

    public static final String TABLENAME = "DEVICE_STATUS";

    /**
     * Properties of entity DeviceStatus.
     */
    public static class Properties {
        /**
         * Id is the only property flagged true, at ordinal 0. Every ordinal matches the column's
         * position in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Date fields are stored as epoch milliseconds in nullable INTEGER columns.
         * statusChangeTime and updated are plain longs in NOT NULL columns.
         */
        public final static Property BatteryChangeTime = new Property(2, Date.class, "batteryChangeTime", false, "BATTERY_CHANGE_TIME");
        public final static Property Battery = new Property(3, int.class, "battery", false, "BATTERY");
        public final static Property NetType = new Property(4, int.class, "netType", false, "NET_TYPE");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property Online = new Property(5, boolean.class, "online", false, "ONLINE");
        public final static Property StatusChangeTime = new Property(6, long.class, "statusChangeTime", false, "STATUS_CHANGE_TIME");
        public final static Property Created = new Property(7, Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(9, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(10, boolean.class, "deleted", false, "DELETED");
    }


    /**
     * This constructor takes a config without a session. DaoSession uses the two-argument form.
     */
    public DeviceStatusDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets a repeat call on an existing table do nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_STATUS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT NOT NULL ," + // 1: deviceId
                "\"BATTERY_CHANGE_TIME\" INTEGER," + // 2: batteryChangeTime
                "\"BATTERY\" INTEGER NOT NULL ," + // 3: battery
                "\"NET_TYPE\" INTEGER NOT NULL ," + // 4: netType
                "\"ONLINE\" INTEGER NOT NULL ," + // 5: online
                "\"STATUS_CHANGE_TIME\" INTEGER NOT NULL ," + // 6: statusChangeTime
                "\"CREATED\" INTEGER," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 8: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 9: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); // 10: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceStatus entity) {
        // Bindings are cleared first so that a skipped null id or date leaves its slot NULL rather
        // than keeping a value from the previous entity bound to this statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves slot 1 NULL, which the NOT NULL primary key column rejects, so entities
        // need their id set before they are written.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // deviceId is bound without a check, and its column is NOT NULL, so the entity must carry
        // one.
        stmt.bindString(2, entity.getDeviceId());
 
        Date batteryChangeTime = entity.getBatteryChangeTime();
        if (batteryChangeTime != null) {
            // A Date of 1500000000000 ms is stored as the integer 1500000000000 and read back with
            // new Date(cursor.getLong(...)).
            stmt.bindLong(3, batteryChangeTime.getTime());
        }
        stmt.bindLong(4, entity.getBattery());
        stmt.bindLong(5, entity.getNetType());
        stmt.bindLong(6, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(7, entity.getStatusChangeTime());
 
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(8, created.getTime());
        }
        stmt.bindLong(9, entity.getUpdated());
        stmt.bindLong(10, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(11, entity.getDeleted() ? 1L: 0L);
    }

    /**
     * This is the same binding for the WCDB SQLiteStatement path. Both bindValues methods must
     * stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceStatus entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getDeviceId());
 
        Date batteryChangeTime = entity.getBatteryChangeTime();
        if (batteryChangeTime != null) {
            stmt.bindLong(3, batteryChangeTime.getTime());
        }
        stmt.bindLong(4, entity.getBattery());
        stmt.bindLong(5, entity.getNetType());
        stmt.bindLong(6, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(7, entity.getStatusChangeTime());
 
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(8, created.getTime());
        }
        stmt.bindLong(9, entity.getUpdated());
        stmt.bindLong(10, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(11, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the id column at the offset, returning null when that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DeviceStatus readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns sit after others in a wider row. With offset 3, id
        // is read from column 3 and deleted from column 13.
        DeviceStatus entity = new DeviceStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // batteryChangeTime
            cursor.getInt(offset + 3), // battery
            cursor.getInt(offset + 4), // netType
            cursor.getShort(offset + 5) != 0, // online
            cursor.getLong(offset + 6), // statusChangeTime
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // created
            cursor.getLong(offset + 8), // updated
            cursor.getShort(offset + 9) != 0, // uploadFlag
            cursor.getShort(offset + 10) != 0 // deleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceStatus entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form above; every field is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setBatteryChangeTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setBattery(cursor.getInt(offset + 3));
        entity.setNetType(cursor.getInt(offset + 4));
        entity.setOnline(cursor.getShort(offset + 5) != 0);
        entity.setStatusChangeTime(cursor.getLong(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setUploadFlag(cursor.getShort(offset + 9) != 0);
        entity.setDeleted(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(DeviceStatus entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(DeviceStatus entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceStatus entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one. Any
        // non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks DeviceStatus rows as updatable through the base DAO.
        return true;
    }
    
}
