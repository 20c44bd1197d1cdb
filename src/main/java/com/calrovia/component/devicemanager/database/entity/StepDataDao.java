/*
 * Maps StepData records onto the STEP_DATA table. It creates and drops the table, binds the six
 * fields to statement parameters and reads rows back into new or refilled objects. Every column is
 * NOT NULL; the text ID is the key and is the only field bindValues can skip. The Properties
 * ordinals, the CREATE TABLE order, the bind indexes (ordinal + 1) and the cursor offsets (offset
 * + ordinal) must stay aligned.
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
 * DAO for table "STEP_DATA".
 */
public class StepDataDao extends LSAbstractDao<StepData, String> {

    public static final String TABLENAME = "STEP_DATA";

    /**
     * Properties of entity StepData.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match createTable's column order and readEntity's offsets; only Id is
         * flagged as the key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Step = new Property(2, int.class, "step", false, "STEP");
        public final static Property Distance = new Property(3, int.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(4, double.class, "calories", false, "CALORIES");
        public final static Property MeasureTime = new Property(5, long.class, "measureTime", false, "MEASURE_TIME");
    }

    public StepDataDao(DaoConfig config) {
        super(config);
    }

    public StepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEASURE_TIME holds the entity's seconds value as an INTEGER; DISTANCE is INTEGER and
        // CALORIES is REAL, following the int and double fields.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"STEP\" INTEGER NOT NULL ," + // 2: step
                "\"DISTANCE\" INTEGER NOT NULL ," + // 3: distance
                "\"CALORIES\" REAL NOT NULL ," + // 4: calories
                "\"MEASURE_TIME\" INTEGER NOT NULL );"); //  5: measureTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepData entity) {
        // Resets every parameter to NULL first, so a reused statement does not keep the prior
        // entity's id when this id is null; the NOT NULL key then rejects the row.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getStep());
        stmt.bindLong(4, entity.getDistance());
        stmt.bindDouble(5, entity.getCalories());
        stmt.bindLong(6, entity.getMeasureTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepData entity) {
        // Same six bindings for WCDB's SQLiteStatement; keep the indexes identical to the other
        // overload.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getStep());
        stmt.bindLong(4, entity.getDistance());
        stmt.bindDouble(5, entity.getCalories());
        stmt.bindLong(6, entity.getMeasureTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StepData readEntity(Cursor cursor, int offset) {
        // Only the id is null-checked; the other columns are NOT NULL and are read straight into
        // the constructor's argument order.
        StepData entity = new StepData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // step
            cursor.getInt(offset + 3), // distance
            cursor.getDouble(offset + 4), // calories
            cursor.getLong(offset + 5) // measureTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepData entity, int offset) {
        // Refills an existing object using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setStep(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getInt(offset + 3));
        entity.setCalories(cursor.getDouble(offset + 4));
        entity.setMeasureTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(StepData entity, long rowId) {
        // The key is the caller's text id, so the SQLite rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(StepData entity) {
        // Returns null for a null entity, while hasKey needs a non-null one.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepData entity) {
        // Only tests whether the id is set; it does not check that a row with that id exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
