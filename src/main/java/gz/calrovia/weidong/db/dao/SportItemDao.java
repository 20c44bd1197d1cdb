/*
 * Maps SportItem objects to and from rows of the SPORT_ITEM table for the AbstractDao framework,
 * using a text id as primary key. The Properties class gives each of the 25 columns an ordinal,
 * and three places must agree with it: the column order in createTable, the 1-based parameter
 * indexes in bindValues (ordinal + 1), and the cursor positions in readEntity (offset + ordinal).
 * Writes go through bindValues, which clears old bindings and binds only non-null fields, so a
 * null field is stored as SQL NULL. Reads go through readKey and the two readEntity methods, which
 * turn SQL NULL back into Java null.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.Date;

/** 
 * DAO for table "SPORT_ITEM".
*/
public class SportItemDao extends AbstractDao<SportItem, String> {

    /**
     * Table name used by the framework; the CREATE and DROP statements below spell the same name
     * in quotes, so a rename has to change all three places.
     */
    public static final String TABLENAME = "SPORT_ITEM";

    /**
     * Properties of entity SportItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true; each ordinal here equals
         * the column's position in createTable and its cursor offset in readEntity, and is one
         * less than its bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        /**
         * Integer and Long properties are stored in INTEGER columns and Float properties in REAL
         * columns, which matches the bindLong and bindDouble calls below.
         */
        public final static Property Step = new Property(5, Integer.class, "step", false, "STEP");
        public final static Property Calories = new Property(6, Float.class, "calories", false, "CALORIES");
        public final static Property Distance = new Property(7, Float.class, "distance", false, "DISTANCE");
        public final static Property ExerciseTime = new Property(8, Integer.class, "exerciseTime", false, "EXERCISE_TIME");
        public final static Property MaxHeartRate = new Property(9, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MaxStepRate = new Property(10, Integer.class, "maxStepRate", false, "MAX_STEP_RATE");
        public final static Property AvgHeartRate = new Property(11, Integer.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property AvgStepRate = new Property(12, Integer.class, "avgStepRate", false, "AVG_STEP_RATE");
        public final static Property DataSource = new Property(13, Integer.class, "dataSource", false, "DATA_SOURCE");
        public final static Property Created = new Property(14, String.class, "created", false, "CREATED");
        public final static Property Deleted = new Property(15, Integer.class, "deleted", false, "DELETED");
        public final static Property IsUpload = new Property(16, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property DataType = new Property(17, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property Speed = new Property(18, Integer.class, "speed", false, "SPEED");
        /**
         * These two Long columns and UPDATED are bound and read as 64-bit values, so unlike the
         * Integer columns they are never narrowed to int on read.
         */
        public final static Property ChangeStartTime = new Property(19, Long.class, "changeStartTime", false, "CHANGE_START_TIME");
        public final static Property ChangeEndTime = new Property(20, Long.class, "changeEndTime", false, "CHANGE_END_TIME");
        /**
         * A java.util.Date stored as its epoch milliseconds in an INTEGER column; the column name
         * has a double underscore because the field name already contains one.
         */
        public final static Property MeasurementDate_Date = new Property(21, java.util.Date.class, "measurementDate_Date", false, "MEASUREMENT_DATE__DATE");
        public final static Property ExerciseType = new Property(22, Integer.class, "exerciseType", false, "EXERCISE_TYPE");
        public final static Property Updated = new Property(23, Long.class, "updated", false, "UPDATED");
        public final static Property DeviceModel = new Property(24, String.class, "deviceModel", false, "DEVICE_MODEL");
    }


    /**
     * Hands the column and table configuration to AbstractDao without adding any state of its own.
     */
    public SportItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also passes the session on to the superclass.
     */
    public SportItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SPORT_ITEM"
        // (...), so calling it on an existing table is a no-op; with false, running it twice makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns must stay in Properties ordinal order, because readEntity reads them by
        // position; ID is the only NOT NULL column, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"START_TIME\" TEXT," + // 3: startTime
                "\"END_TIME\" TEXT," + // 4: endTime
                "\"STEP\" INTEGER," + // 5: step
                "\"CALORIES\" REAL," + // 6: calories
                "\"DISTANCE\" REAL," + // 7: distance
                "\"EXERCISE_TIME\" INTEGER," + // 8: exerciseTime
                "\"MAX_HEART_RATE\" INTEGER," + // 9: maxHeartRate
                "\"MAX_STEP_RATE\" INTEGER," + // 10: maxStepRate
                "\"AVG_HEART_RATE\" INTEGER," + // 11: avgHeartRate
                "\"AVG_STEP_RATE\" INTEGER," + // 12: avgStepRate
                "\"DATA_SOURCE\" INTEGER," + // 13: dataSource
                "\"CREATED\" TEXT," + // 14: created
                "\"DELETED\" INTEGER," + // 15: deleted
                "\"IS_UPLOAD\" INTEGER," + // 16: isUpload
                "\"DATA_TYPE\" INTEGER," + // 17: dataType
                "\"SPEED\" INTEGER," + // 18: speed
                "\"CHANGE_START_TIME\" INTEGER," + // 19: changeStartTime
                "\"CHANGE_END_TIME\" INTEGER," + // 20: changeEndTime
                "\"MEASUREMENT_DATE__DATE\" INTEGER," + // 21: measurementDate_Date
                "\"EXERCISE_TYPE\" INTEGER," + // 22: exerciseType
                "\"UPDATED\" INTEGER," + // 23: updated
                "\"DEVICE_MODEL\" TEXT);"); // 24: deviceModel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "SPORT_ITEM", while dropTable(db,
        // false) fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportItem entity) {
        // Clearing first resets every parameter to NULL. If the same statement is bound again, a
        // null field would otherwise keep the value left from the previous entity.
        stmt.clearBindings();
 
        // Index 1 is ordinal 0. A null id leaves the parameter NULL, and SQLite then rejects the
        // row because ID is declared PRIMARY KEY NOT NULL.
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
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
 
        // The Integer is unboxed and widened to long for bindLong. A null Integer is skipped
        // instead of unboxed, which avoids a NullPointerException.
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(6, step);
        }
 
        // The Float is widened to double, so the stored REAL holds the float's exact binary value;
        // for example, 1.1f is written as 1.100000023841858.
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(7, calories);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }
 
        Integer exerciseTime = entity.getExerciseTime();
        if (exerciseTime != null) {
            stmt.bindLong(9, exerciseTime);
        }
 
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
 
        Integer maxStepRate = entity.getMaxStepRate();
        if (maxStepRate != null) {
            stmt.bindLong(11, maxStepRate);
        }
 
        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) {
            stmt.bindLong(12, avgHeartRate);
        }
 
        Integer avgStepRate = entity.getAvgStepRate();
        if (avgStepRate != null) {
            stmt.bindLong(13, avgStepRate);
        }
 
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(14, dataSource);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(15, created);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(16, deleted);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(17, isUpload);
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(18, dataType);
        }
 
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(19, speed);
        }
 
        // Long fields bind directly with no narrowing, so values beyond the int range survive the
        // round trip through readEntity's getLong.
        Long changeStartTime = entity.getChangeStartTime();
        if (changeStartTime != null) {
            stmt.bindLong(20, changeStartTime);
        }
 
        Long changeEndTime = entity.getChangeEndTime();
        if (changeEndTime != null) {
            stmt.bindLong(21, changeEndTime);
        }
 
        // Only the millisecond instant from getTime is stored, so a Date of 1970-01-01T00:00:01Z
        // becomes 1000. Any time zone the caller had in mind is not kept.
        java.util.Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
            stmt.bindLong(22, measurementDate_Date.getTime());
        }
 
        Integer exerciseType = entity.getExerciseType();
        if (exerciseType != null) {
            stmt.bindLong(23, exerciseType);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(24, updated);
        }
 
        // Parameter 25 is the last one and matches the 25 columns in createTable; adding a column
        // means adding a bind at index 26 in both overloads.
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(25, deviceModel);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportItem entity) {
        // Same mapping as the DatabaseStatement overload, but for the wcdb SQLiteStatement type;
        // any change to the columns must be made identically in both, or the two write paths will
        // store different rows.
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
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(6, step);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(7, calories);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }
 
        Integer exerciseTime = entity.getExerciseTime();
        if (exerciseTime != null) {
            stmt.bindLong(9, exerciseTime);
        }
 
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
 
        Integer maxStepRate = entity.getMaxStepRate();
        if (maxStepRate != null) {
            stmt.bindLong(11, maxStepRate);
        }
 
        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) {
            stmt.bindLong(12, avgHeartRate);
        }
 
        Integer avgStepRate = entity.getAvgStepRate();
        if (avgStepRate != null) {
            stmt.bindLong(13, avgStepRate);
        }
 
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(14, dataSource);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(15, created);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(16, deleted);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(17, isUpload);
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(18, dataType);
        }
 
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(19, speed);
        }
 
        Long changeStartTime = entity.getChangeStartTime();
        if (changeStartTime != null) {
            stmt.bindLong(20, changeStartTime);
        }
 
        Long changeEndTime = entity.getChangeEndTime();
        if (changeEndTime != null) {
            stmt.bindLong(21, changeEndTime);
        }
 
        java.util.Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
            stmt.bindLong(22, measurementDate_Date.getTime());
        }
 
        Integer exerciseType = entity.getExerciseType();
        if (exerciseType != null) {
            stmt.bindLong(23, exerciseType);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(24, updated);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(25, deviceModel);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the entity's block, offset + 0, so a row with a
        // NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public SportItem readEntity(Cursor cursor, int offset) {
        // The arguments follow the SportItem constructor's parameter order, which is the ordinal
        // order. The offset lets the entity's columns start partway through a cursor row; for
        // example, with offset 3 the step value is read from cursor column 8.
        SportItem entity = new SportItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // step
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // calories
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // distance
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // exerciseTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // maxHeartRate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // maxStepRate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // avgHeartRate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // avgStepRate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // dataSource
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // created
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // deleted
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isUpload
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // dataType
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // speed
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // changeStartTime
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // changeEndTime
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // measurementDate_Date
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // exerciseType
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // updated
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // deviceModel
        );
        // Every field is set from the row, and an SQL NULL comes back as Java null rather than 0;
        // that is why each field is a boxed type.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SportItem entity, int offset) {
        // Overwrites every field of an existing entity from the row, including the id. Columns
        // that are NULL set the field to null instead of keeping its earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt reads the INTEGER column as an int, so a value written from a Long outside the
        // int range would not come back unchanged; only Integer fields are read here this way.
        entity.setStep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCalories(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setDistance(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setExerciseTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMaxHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMaxStepRate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAvgHeartRate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAvgStepRate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDataSource(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreated(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDeleted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsUpload(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDataType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSpeed(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setChangeStartTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setChangeEndTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // As in the constructor path, a fresh Date is created from the stored milliseconds, so the
        // entity does not share a Date instance with any earlier read.
        entity.setMeasurementDate_Date(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setExerciseType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setUpdated(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDeviceModel(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SportItem entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the text ID column rather than the
        // row id. The entity's existing id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SportItem entity) {
        // Returns null for a null entity instead of throwing, so callers may pass an entity that
        // is absent.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SportItem entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity throws
        // NullPointerException; an entity with a null id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this table may be changed after insertion by matching on
        // the ID key.
        return true;
    }
    
}
