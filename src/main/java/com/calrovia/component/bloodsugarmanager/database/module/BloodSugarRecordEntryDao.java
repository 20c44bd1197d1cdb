/*
 * Maps BloodSugarRecordEntry objects to rows of the BLOOD_SUGAR_RECORD_ENTRY table, keyed by a
 * text ID. Properties fixes each field's ordinal. That ordinal is the field's column position in
 * createTable, its cursor offset on reads, and one less than its parameter index in bindValues.
 * The base AbstractDao calls bindValues to write and readKey or readEntity to read, so those
 * methods, the column list and the Properties ordinals must change together. Nullable fields are
 * text columns plus the measurement date; primitive fields map to NOT NULL columns and are always
 * written.
 */
package com.calrovia.component.bloodsugarmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

public class BloodSugarRecordEntryDao extends AbstractDao<BloodSugarRecordEntry, String> {

    public static final String TABLENAME = "BLOOD_SUGAR_RECORD_ENTRY";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name; only
     * Id is the key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ClientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property Level = new Property(3, int.class, "level", false, "LEVEL");
        public final static Property LevelName = new Property(4, String.class, "levelName", false, "LEVEL_NAME");
        public final static Property MealPeroid = new Property(5, int.class, "mealPeroid", false, "MEAL_PEROID");
        public final static Property GlucoseConcentration = new Property(6, double.class, "glucoseConcentration", false, "GLUCOSE_CONCENTRATION");
        public final static Property MeasurementDate = new Property(7, Date.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property MealPeroidName = new Property(8, String.class, "mealPeroidName", false, "MEAL_PEROID_NAME");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Memo = new Property(10, String.class, "memo", false, "MEMO");
        public final static Property Reference = new Property(11, String.class, "reference", false, "REFERENCE");
        public final static Property Created = new Property(12, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, String.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(14, int.class, "deleted", false, "DELETED");
        public final static Property SyncServerStatue = new Property(15, int.class, "syncServerStatue", false, "SYNC_SERVER_STATUE");
    }


    /**
     * The one-argument constructor has no session; the two-argument form, used by DaoSession,
     * attaches the DAO to a session.
     */
    public BloodSugarRecordEntryDao(DaoConfig config) {
        super(config);
    }

    public BloodSugarRecordEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here follows the Properties ordinals, noted in the trailing comments, which
        // the cursor reads rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_SUGAR_RECORD_ENTRY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"LEVEL\" INTEGER NOT NULL ," + // 3: level
                "\"LEVEL_NAME\" TEXT," + // 4: levelName
                "\"MEAL_PEROID\" INTEGER NOT NULL ," + // 5: mealPeroid
                "\"GLUCOSE_CONCENTRATION\" REAL NOT NULL ," + // 6: glucoseConcentration
                "\"MEASUREMENT_DATE\" INTEGER," + // 7: measurementDate
                "\"MEAL_PEROID_NAME\" TEXT," + // 8: mealPeroidName
                "\"DEVICE_ID\" TEXT," + // 9: deviceId
                "\"MEMO\" TEXT," + // 10: memo
                "\"REFERENCE\" TEXT," + // 11: reference
                "\"CREATED\" TEXT," + // 12: created
                "\"UPDATED\" TEXT," + // 13: updated
                "\"DELETED\" INTEGER NOT NULL ," + // 14: deleted
                "\"SYNC_SERVER_STATUE\" INTEGER NOT NULL );"); // 15: syncServerStatue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes the SQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_SUGAR_RECORD_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodSugarRecordEntry entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null is
        // written as NULL and does not keep a value bound earlier on this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so property ordinal n binds at index n+1; id, ordinal 0,
            // goes to 1, and syncServerStatue, ordinal 15, goes to 16.
            stmt.bindString(1, id);
        }

        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLevel());

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(5, levelName);
        }
        stmt.bindLong(6, entity.getMealPeroid());
        stmt.bindDouble(7, entity.getGlucoseConcentration());

        java.util.Date measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            // Dates are stored as epoch milliseconds from getTime and rebuilt with new Date(long)
            // when read.
            stmt.bindLong(8, measurementDate.getTime());
        }

        String mealPeroidName = entity.getMealPeroidName();
        if (mealPeroidName != null) {
            stmt.bindString(9, mealPeroidName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(11, memo);
        }

        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(12, reference);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }

        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
        stmt.bindLong(15, entity.getDeleted());
        stmt.bindLong(16, entity.getSyncServerStatue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodSugarRecordEntry entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement
        // type; a column change must be made in both.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLevel());

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(5, levelName);
        }
        stmt.bindLong(6, entity.getMealPeroid());
        stmt.bindDouble(7, entity.getGlucoseConcentration());

        java.util.Date measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindLong(8, measurementDate.getTime());
        }

        String mealPeroidName = entity.getMealPeroidName();
        if (mealPeroidName != null) {
            stmt.bindString(9, mealPeroidName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(11, memo);
        }

        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(12, reference);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }

        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
        stmt.bindLong(15, entity.getDeleted());
        stmt.bindLong(16, entity.getSyncServerStatue());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at offset as a nullable string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BloodSugarRecordEntry readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in a wider cursor; with offset 3, id is
        // read from column 3 and syncServerStatue from column 18. Values are passed in constructor
        // order, which must match the Properties ordinals.
        BloodSugarRecordEntry entity = new BloodSugarRecordEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
                cursor.getLong(offset + 2), // userId
                cursor.getInt(offset + 3), // level
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // levelName
                cursor.getInt(offset + 5), // mealPeroid
                cursor.getDouble(offset + 6), // glucoseConcentration
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // measurementDate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mealPeroidName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // memo
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reference
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // created
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updated
                cursor.getInt(offset + 14), // deleted
                cursor.getInt(offset + 15) // syncServerStatue
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BloodSugarRecordEntry entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setLevelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMealPeroid(cursor.getInt(offset + 5));
        entity.setGlucoseConcentration(cursor.getDouble(offset + 6));
        entity.setMeasurementDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setMealPeroidName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMemo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReference(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeleted(cursor.getInt(offset + 14));
        entity.setSyncServerStatue(cursor.getInt(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(BloodSugarRecordEntry entity, long rowId) {
        // The row id is ignored because the key is the text ID already on the entity, not SQLite's
        // rowid.
        return entity.getId();
    }

    @Override
    public String getKey(BloodSugarRecordEntry entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodSugarRecordEntry entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null argument; an entity
        // without an ID counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table.
        return true;
    }

}
