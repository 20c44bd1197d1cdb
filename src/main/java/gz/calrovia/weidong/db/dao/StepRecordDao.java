/*
 * Maps StepRecord objects to rows of the STEP_RECORD SQLite table and back, keyed by a text id
 * that the caller must set before insert. createTable and dropTable handle the sixteen-column
 * schema. The bindValues overloads write entity fields to parameters 1 to 16, and readKey and the
 * readEntity overloads read them back from a cursor starting at an offset. Besides text and
 * integer columns, the table stores calories and distance as REAL, converted between Java Float
 * and double when binding. The Properties ordinals, the createTable order, the bind indices and
 * the cursor offsets form one sequence that must stay in step when columns change.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

/** 
 * DAO for table "STEP_RECORD".
*/
public class StepRecordDao extends AbstractDao<StepRecord, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable; change all three together.
     */
    public static final String TABLENAME = "STEP_RECORD";

    /**
     * Properties of entity StepRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is both the field's column name and the primary key, marked by ordinal 0 and the key
         * flag; the key is text, so it is never generated by SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * measurementTime and endTime are Strings in TEXT columns, so SQLite compares and sorts
         * them as text, not as numbers or dates.
         */
        public final static Property MeasurementTime = new Property(3, String.class, "measurementTime", false, "MEASUREMENT_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        public final static Property AvgStep = new Property(5, Integer.class, "avgStep", false, "AVG_STEP");
        public final static Property Step = new Property(6, Integer.class, "step", false, "STEP");
        /**
         * Float fields map to REAL columns; they are bound as double and read back with getFloat.
         */
        public final static Property Calories = new Property(7, Float.class, "calories", false, "CALORIES");
        public final static Property Distance = new Property(8, Float.class, "distance", false, "DISTANCE");
        public final static Property Created = new Property(9, String.class, "created", false, "CREATED");
        public final static Property DataSource = new Property(10, Integer.class, "dataSource", false, "DATA_SOURCE");
        public final static Property IsUpload = new Property(11, Integer.class, "isUpload", false, "IS_UPLOAD");
        /**
         * active, isUpload and dataSource are Integers stored in INTEGER columns; the DAO writes
         * whatever value is set without checking a range.
         */
        public final static Property Active = new Property(12, Integer.class, "active", false, "ACTIVE");
        public final static Property Updated = new Property(13, Long.class, "updated", false, "UPDATED");
        /**
         * serverStepId is a separate text column, distinct from the primary key ID, and the DAO
         * handles it as an ordinary nullable field.
         */
        public final static Property ServerStepId = new Property(14, String.class, "serverStepId", false, "SERVER_STEP_ID");
        /**
         * This is the last ordinal, 15; a new property would take ordinal 16, bind parameter 17
         * and cursor offset plus 16.
         */
        public final static Property DayMeasurementTime = new Property(15, String.class, "dayMeasurementTime", false, "DAY_MEASUREMENT_TIME");
    }


    public StepRecordDao(DaoConfig config) {
        super(config);
    }
    
    public StepRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, and the statement fails if STEP_RECORD
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so it is not a rowid alias: SQLite never fills it in,
        // and an insert whose id is null fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"MEASUREMENT_TIME\" TEXT," + // 3: measurementTime
                "\"END_TIME\" TEXT," + // 4: endTime
                "\"AVG_STEP\" INTEGER," + // 5: avgStep
                "\"STEP\" INTEGER," + // 6: step
                "\"CALORIES\" REAL," + // 7: calories
                "\"DISTANCE\" REAL," + // 8: distance
                "\"CREATED\" TEXT," + // 9: created
                "\"DATA_SOURCE\" INTEGER," + // 10: dataSource
                "\"IS_UPLOAD\" INTEGER," + // 11: isUpload
                "\"ACTIVE\" INTEGER," + // 12: active
                "\"UPDATED\" INTEGER," + // 13: updated
                "\"SERVER_STEP_ID\" TEXT," + // 14: serverStepId
                "\"DAY_MEASUREMENT_TIME\" TEXT);"); // 15: dayMeasurementTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepRecord entity) {
        // Null fields below are skipped rather than bound, and SQLite keeps bindings across
        // executions of a reused statement. Without clearing, a record with a null serverStepId
        // would be stored with the serverStepId of the record bound before it.
        stmt.clearBindings();
 
        // Parameters are 1-based, one past each ordinal: id, ordinal 0, binds at 1, and
        // dayMeasurementTime, ordinal 15, binds at 16.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
 
        Integer avgStep = entity.getAvgStep();
        if (avgStep != null) {
            // avgStep and step are unboxed and widened to long; a step count of 8000 is stored as
            // the integer 8000.
            stmt.bindLong(6, avgStep);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(7, step);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            // The Float is widened to double, so 0.1f is stored as 0.10000000149011612. getFloat
            // narrows it back to exactly 0.1f, so float values make the round trip unchanged.
            stmt.bindDouble(8, calories);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(9, distance);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
 
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(11, dataSource);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(12, isUpload);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            // updated is bound as a full 64-bit value and read back with getLong, so it keeps
            // values beyond the int range.
            stmt.bindLong(14, updated);
        }
 
        String serverStepId = entity.getServerStepId();
        if (serverStepId != null) {
            stmt.bindString(15, serverStepId);
        }
 
        String dayMeasurementTime = entity.getDayMeasurementTime();
        if (dayMeasurementTime != null) {
            stmt.bindString(16, dayMeasurementTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepRecord entity) {
        // Binds the same sixteen fields at the same indices as the DatabaseStatement overload, on
        // WCDB's SQLiteStatement; any change must be made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
 
        Integer avgStep = entity.getAvgStep();
        if (avgStep != null) {
            stmt.bindLong(6, avgStep);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(7, step);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(8, calories);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(9, distance);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
 
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(11, dataSource);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(12, isUpload);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(14, updated);
        }
 
        String serverStepId = entity.getServerStepId();
        if (serverStepId != null) {
            stmt.bindString(15, serverStepId);
        }
 
        String dayMeasurementTime = entity.getDayMeasurementTime();
        if (dayMeasurementTime != null) {
            stmt.bindString(16, dayMeasurementTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text id from the first column of this entity's block; a NULL column gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StepRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and must match the StepRecord constructor's parameter
        // order; with offset 2, id comes from column 2 and dayMeasurementTime from column 17.
        StepRecord entity = new StepRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // measurementTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // avgStep
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // step
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // calories
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // distance
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // created
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dataSource
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isUpload
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // active
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // updated
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // serverStepId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // dayMeasurementTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepRecord entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, id included; a NULL
        // column sets its field to null instead of leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeasurementTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvgStep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // The REAL column is read with getFloat, so digits beyond float precision are lost when
        // the stored value came from outside this DAO.
        entity.setCalories(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setDistance(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDataSource(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsUpload(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setActive(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setServerStepId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDayMeasurementTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StepRecord entity, long rowId) {
        // The caller supplies the text id, so the rowId SQLite reports is ignored and the entity
        // keeps the id it was inserted with.
        return entity.getId();
    }
    
    @Override
    public String getKey(StepRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepRecord entity) {
        // Dereferences the entity, so the entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
