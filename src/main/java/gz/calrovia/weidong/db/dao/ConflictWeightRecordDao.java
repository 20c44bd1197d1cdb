/*
 * Maps ConflictWeightRecord objects to rows of the CONFLICT_WEIGHT_RECORD table and back. The
 * primary key is a caller-supplied String in a TEXT PRIMARY KEY NOT NULL column, so an entity must
 * carry its id before insert, and the row id SQLite returns is not used as the key. Twenty-three
 * columns share one order across the Properties ordinals, CREATE TABLE, the 1-based bind indexes
 * of both bindValues overloads and the cursor offsets of both readEntity methods. Besides
 * integers, text and booleans, it stores doubles as REAL and a java.util.Date as its millisecond
 * count.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;

/** 
 * DAO for table "CONFLICT_WEIGHT_RECORD".
*/
public class ConflictWeightRecordDao extends AbstractDao<ConflictWeightRecord, String> {

    /**
     * Must equal the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CONFLICT_WEIGHT_RECORD";

    /**
     * Properties of entity ConflictWeightRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * String primary key: the only property whose fourth argument is true, matching the TEXT
         * PRIMARY KEY column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Conflict_userId = new Property(1, Long.class, "conflict_userId", false, "CONFLICT_USER_ID");
        /**
         * Double properties are stored in REAL columns and bound with bindDouble.
         */
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(3, Double.class, "bmi", false, "BMI");
        public final static Property Pbf = new Property(4, Double.class, "pbf", false, "PBF");
        public final static Property Muscle = new Property(5, Double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(6, Double.class, "bone", false, "BONE");
        /**
         * Water is an Integer bound with bindLong, while the properties around it are Doubles.
         */
        public final static Property Water = new Property(7, Integer.class, "water", false, "WATER");
        public final static Property Level = new Property(8, Integer.class, "level", false, "LEVEL");
        /**
         * MeasurementDate is a String in a TEXT column. The separate MeasurementDate_Date property
         * at ordinal 17 holds a Date in an INTEGER column.
         */
        public final static Property MeasurementDate = new Property(9, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceUserNo = new Property(11, Integer.class, "deviceUserNo", false, "DEVICE_USER_NO");
        public final static Property Ip = new Property(12, String.class, "ip", false, "IP");
        public final static Property Resistance50k = new Property(13, Double.class, "resistance50k", false, "RESISTANCE50K");
        public final static Property Resistance5k = new Property(14, Double.class, "resistance5k", false, "RESISTANCE5K");
        public final static Property ClientId = new Property(15, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Created = new Property(16, String.class, "created", false, "CREATED");
        /**
         * A java.util.Date property: bindValues stores its getTime() milliseconds, and readEntity
         * rebuilds the Date from them.
         */
        public final static Property MeasurementDate_Date = new Property(17, java.util.Date.class, "measurementDate_Date", false, "MEASUREMENT_DATE__DATE");
        public final static Property Updated = new Property(18, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(19, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(20, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(21, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * Last ordinal is 22, so binding ends at parameter 23.
         */
        public final static Property IsUpdated = new Property(22, Boolean.class, "isUpdated", false, "IS_UPDATED");
    }


    public ConflictWeightRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ConflictWeightRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets createTable run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert whose id is unbound with a
        // constraint error instead of generating one. No other column has a constraint, so every
        // other field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFLICT_WEIGHT_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONFLICT_USER_ID\" INTEGER," + // 1: conflict_userId
                "\"WEIGHT\" REAL," + // 2: weight
                "\"BMI\" REAL," + // 3: bmi
                "\"PBF\" REAL," + // 4: pbf
                "\"MUSCLE\" REAL," + // 5: muscle
                "\"BONE\" REAL," + // 6: bone
                "\"WATER\" INTEGER," + // 7: water
                "\"LEVEL\" INTEGER," + // 8: level
                "\"MEASUREMENT_DATE\" TEXT," + // 9: measurementDate
                "\"DEVICE_ID\" TEXT," + // 10: deviceId
                "\"DEVICE_USER_NO\" INTEGER," + // 11: deviceUserNo
                "\"IP\" TEXT," + // 12: ip
                "\"RESISTANCE50K\" REAL," + // 13: resistance50k
                "\"RESISTANCE5K\" REAL," + // 14: resistance5k
                "\"CLIENT_ID\" TEXT," + // 15: clientId
                "\"CREATED\" TEXT," + // 16: created
                "\"MEASUREMENT_DATE__DATE\" INTEGER," + // 17: measurementDate_Date
                "\"UPDATED\" INTEGER," + // 18: updated
                "\"DELETED\" INTEGER," + // 19: deleted
                "\"APP_TYPE\" INTEGER," + // 20: appType
                "\"DEVICE_TYPE\" INTEGER," + // 21: deviceType
                "\"IS_UPDATED\" INTEGER);"); // 22: isUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFLICT_WEIGHT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity's fields into a statement through the DatabaseStatement wrapper; the
     * overload below repeats this for WCDB's SQLiteStatement with the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConflictWeightRecord entity) {
        // Resets all 23 parameters to NULL first, so a null field skipped below cannot inherit a
        // value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // The String key binds as text at parameter 1; if it is null it stays unbound, and the
            // NOT NULL constraint fails the insert.
            stmt.bindString(1, id);
        }
 
        Long conflict_userId = entity.getConflict_userId();
        if (conflict_userId != null) {
            stmt.bindLong(2, conflict_userId);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            // Doubles bind as SQLite REAL values; ordinal 2 maps to parameter 3.
            stmt.bindDouble(3, weight);
        }
 
        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(4, bmi);
        }
 
        Double pbf = entity.getPbf();
        if (pbf != null) {
            stmt.bindDouble(5, pbf);
        }
 
        Double muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(6, muscle);
        }
 
        Double bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(7, bone);
        }
 
        Integer water = entity.getWater();
        if (water != null) {
            // bindLong widens Integer values to long.
            stmt.bindLong(8, water);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(9, level);
        }
 
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            // measurementDate is bound as text, apart from the Date form at parameter 18; this DAO
            // stores both as given and does not derive one from the other.
            stmt.bindString(10, measurementDate);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }
 
        Integer deviceUserNo = entity.getDeviceUserNo();
        if (deviceUserNo != null) {
            stmt.bindLong(12, deviceUserNo);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(13, ip);
        }
 
        Double resistance50k = entity.getResistance50k();
        if (resistance50k != null) {
            stmt.bindDouble(14, resistance50k);
        }
 
        Double resistance5k = entity.getResistance5k();
        if (resistance5k != null) {
            stmt.bindDouble(15, resistance5k);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(16, clientId);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(17, created);
        }
 
        java.util.Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
            // The Date is stored as milliseconds since the epoch: a Date whose getTime() is 1500
            // binds the integer 1500 at parameter 18.
            stmt.bindLong(18, measurementDate_Date.getTime());
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            // updated is a Long stored as INTEGER, while created is bound as a String at parameter
            // 17.
            stmt.bindLong(19, updated);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(20, deleted);
        }
 
        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(21, appType);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(22, deviceType);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            // True binds 1 and false binds 0; a null isUpdated leaves the column NULL.
            stmt.bindLong(23, isUpdated ? 1L: 0L);
        }
    }

    /**
     * Same field-to-parameter mapping for WCDB's SQLiteStatement; edit it together with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConflictWeightRecord entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long conflict_userId = entity.getConflict_userId();
        if (conflict_userId != null) {
            stmt.bindLong(2, conflict_userId);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(3, weight);
        }
 
        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(4, bmi);
        }
 
        Double pbf = entity.getPbf();
        if (pbf != null) {
            stmt.bindDouble(5, pbf);
        }
 
        Double muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(6, muscle);
        }
 
        Double bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(7, bone);
        }
 
        Integer water = entity.getWater();
        if (water != null) {
            stmt.bindLong(8, water);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(9, level);
        }
 
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(10, measurementDate);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }
 
        Integer deviceUserNo = entity.getDeviceUserNo();
        if (deviceUserNo != null) {
            stmt.bindLong(12, deviceUserNo);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(13, ip);
        }
 
        Double resistance50k = entity.getResistance50k();
        if (resistance50k != null) {
            stmt.bindDouble(14, resistance50k);
        }
 
        Double resistance5k = entity.getResistance5k();
        if (resistance5k != null) {
            stmt.bindDouble(15, resistance5k);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(16, clientId);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(17, created);
        }
 
        java.util.Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
            // Same millisecond encoding of the Date as in the other overload.
            stmt.bindLong(18, measurementDate_Date.getTime());
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(19, updated);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(20, deleted);
        }
 
        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(21, appType);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(22, deviceType);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            stmt.bindLong(23, isUpdated ? 1L: 0L);
        }
    }

    /**
     * Reads the String key from the first column of this entity's block, giving null if that
     * column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Creates a ConflictWeightRecord through its 23-argument constructor. The arguments are
     * positional, so their order must match both the constructor and the column order.
     */
    @Override
    public ConflictWeightRecord readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 2, isUpdated comes from
        // column 24. SQL NULL becomes Java null for every field, including the Date, which is
        // built only when column offset + 17 holds a value.
        ConflictWeightRecord entity = new ConflictWeightRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // conflict_userId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // bmi
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // pbf
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // muscle
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // bone
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // water
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // level
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // measurementDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deviceUserNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ip
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // resistance50k
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // resistance5k
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // clientId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // created
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // measurementDate_Date
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // updated
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // deleted
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // appType
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // deviceType
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0 // isUpdated
        );
        return entity;
    }
     
    /**
     * Refills an existing entity's fields from the row with setters, reading the same columns in
     * the same order as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, ConflictWeightRecord entity, int offset) {
        // Sets the key too, so reading a row into an entity replaces whatever id it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConflict_userId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMeasurementDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceUserNo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResistance50k(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setResistance5k(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setClientId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreated(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Converts the stored millisecond count back into a new Date; NULL gives a null Date
        // rather than the epoch.
        entity.setMeasurementDate_Date(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdated(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDeleted(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAppType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeviceType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // Any nonzero stored value reads as true, and 0 reads as false.
        entity.setIsUpdated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
     }
    
    /**
     * The caller sets the String key, not SQLite, so the row id passed in is ignored and the
     * entity's own id comes back unchanged: an entity with id "a1" inserted as row 5 still has key
     * "a1".
     */
    @Override
    protected final String updateKeyAfterInsert(ConflictWeightRecord entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public String getKey(ConflictWeightRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads the entity's id directly, so the entity must be non-null; the result is true whenever
     * an id string is set.
     */
    @Override
    public boolean hasKey(ConflictWeightRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
