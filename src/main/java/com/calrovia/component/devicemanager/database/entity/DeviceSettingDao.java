/*
 * Maps DeviceSetting objects to and from rows of the DEVICE_SETTING SQLite table for the
 * sqliteaccess DAO base class, keyed by the entity's text id. createTable and dropTable manage the
 * schema. bindValues copies an entity into a prepared statement's parameters, and readEntity and
 * readKey copy cursor columns back. The Properties ordinals, the CREATE TABLE column list, the
 * bind positions and the cursor offsets must all agree, so adding or moving a column means
 * changing each of them together.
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
 * DAO for table "DEVICE_SETTING".
 */
public class DeviceSettingDao extends LSAbstractDao<DeviceSetting, String> {

    public static final String TABLENAME = "DEVICE_SETTING";

    /**
     * Properties of entity DeviceSetting.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give each field's column position. Bind positions are the ordinal plus
         * one because SQLite parameters count from 1; for example, Content is ordinal 3 and is
         * bound at position 4.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SettingClass = new Property(2, String.class, "settingClass", false, "SETTING_CLASS");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property SettingTime = new Property(4, long.class, "settingTime", false, "SETTING_TIME");
        public final static Property Created = new Property(5, Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(7, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(8, boolean.class, "deleted", false, "DELETED");
    }

    public DeviceSettingDao(DaoConfig config) {
        super(config);
    }

    public DeviceSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SETTING\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"SETTING_CLASS\" TEXT," + // 2: settingClass
                "\"CONTENT\" TEXT," + // 3: content
                "\"SETTING_TIME\" INTEGER NOT NULL ," + // 4: settingTime
                "\"CREATED\" INTEGER," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 7: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); //  8: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceSetting entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value at that position instead of binding
        // NULL.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves position 1 NULL, which the ID column's NOT NULL primary key rejects on
        // insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String settingClass = entity.getSettingClass();
        if (settingClass != null) {
            stmt.bindString(3, settingClass);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getSettingTime());
        Date created = entity.getCreated();
        if (created != null) {
            // Stored as epoch milliseconds; readEntity turns the number back into a Date, and a
            // null Date stays a NULL column.
            stmt.bindLong(6, created.getTime());
        }
        stmt.bindLong(7, entity.getUpdated());
        // Booleans are stored as 1 or 0 and read back with getShort(...) != 0, so any non-zero
        // value reads as true.
        stmt.bindLong(8, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSetting entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String settingClass = entity.getSettingClass();
        if (settingClass != null) {
            stmt.bindString(3, settingClass);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getSettingTime());
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created.getTime());
        }
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them; with offset 3 the id is read from column 3 and deleted from column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceSetting readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the nine-argument constructor, mapping NULL text columns and
        // a NULL CREATED to null. The four long and boolean columns are read without a null check,
        // since the schema makes them NOT NULL.
        DeviceSetting entity = new DeviceSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // settingClass
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4), // settingTime
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // created
            cursor.getLong(offset + 6), // updated
            cursor.getShort(offset + 7) != 0, // uploadFlag
            cursor.getShort(offset + 8) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceSetting entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSettingClass(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSettingTime(cursor.getLong(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setUploadFlag(cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceSetting entity, long rowId) {
        // The key is the entity's own text id, so the SQLite row id returned by the insert is not
        // used.
        return entity.getId();
    }

    @Override
    public String getKey(DeviceSetting entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceSetting entity) {
        // An entity counts as keyed once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
