/*
 * Maps WeightRecord objects to rows of the WEIGHT_RECORD SQLite table and back, keyed by a String
 * id. Each of the 28 fields has one fixed position. That position is the Properties ordinal, the
 * column order in createTable and the cursor offset read in readEntity; plus one, it is the
 * parameter index in bindValues. Writing goes through one of the two bindValues overloads, which
 * fill a prepared statement from the entity's getters. Reading goes through readKey and the two
 * readEntity methods, which turn cursor columns back into boxed values, and in both directions a
 * null field maps to SQL NULL and back to null.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.Date;

/**
 * Parameterized with the entity type and String, the type of the ID column that readKey, getKey
 * and updateKeyAfterInsert return.
 */
public class WeightRecordDao extends AbstractDao<WeightRecord, String> {

    /**
     * Must match the quoted table name in createTable and dropTable; both build their SQL from
     * string literals rather than from this constant, so renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "WEIGHT_RECORD";

    /**
     * Properties of entity WeightRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id passes true as the fourth argument, matching the one column createTable declares
         * PRIMARY KEY NOT NULL. The first argument equals the column's position: bindValues uses
         * it plus one, and readEntity uses it plus offset. Inserting a property in the middle
         * means renumbering every later one here and in all those methods.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(3, Double.class, "bmi", false, "BMI");
        public final static Property Pbf = new Property(4, Double.class, "pbf", false, "PBF");
        public final static Property Muscle = new Property(5, Double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(6, Double.class, "bone", false, "BONE");
        public final static Property Water = new Property(7, Double.class, "water", false, "WATER");
        public final static Property Level = new Property(8, Integer.class, "level", false, "LEVEL");
        public final static Property MeasurementDate = new Property(9, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceUserNo = new Property(11, Integer.class, "deviceUserNo", false, "DEVICE_USER_NO");
        public final static Property Ip = new Property(12, String.class, "ip", false, "IP");
        public final static Property Resistance50k = new Property(13, Double.class, "resistance50k", false, "RESISTANCE50K");
        public final static Property Resistance5k = new Property(14, Double.class, "resistance5k", false, "RESISTANCE5K");
        public final static Property ClientId = new Property(15, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Created = new Property(16, String.class, "created", false, "CREATED");
        /**
         * Stored as an INTEGER holding the Date's milliseconds since the epoch; it is a separate
         * column from the string-typed MeasurementDate at ordinal 9, and its column name doubles
         * the underscore already in the property name.
         */
        public final static Property MeasurementDate_Date = new Property(17, java.util.Date.class, "measurementDate_Date", false, "MEASUREMENT_DATE__DATE");
        public final static Property Updated = new Property(18, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(19, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(20, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(21, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * Declared Boolean but stored in an INTEGER column as 1 or 0, so it stays a normal column
         * for queries.
         */
        public final static Property IsUpdated = new Property(22, Boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property VisceralFat = new Property(23, Double.class, "visceralFat", false, "VISCERAL_FAT");
        public final static Property BasalMetabolism = new Property(24, Double.class, "basalMetabolism", false, "BASAL_METABOLISM");
        public final static Property Protein = new Property(25, Double.class, "protein", false, "PROTEIN");
        public final static Property Age = new Property(26, Integer.class, "age", false, "AGE");
        public final static Property Sex = new Property(27, Integer.class, "sex", false, "SEX");
    }


    /**
     * Forwards only the config to the base class, with no DaoSession.
     */
    public WeightRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but it also hands the DaoSession to the base class.
     */
    public WeightRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WEIGHT_RECORD"
        // (...), so running it against a database that already has the table does nothing instead
        // of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the layout every read and bind relies on: ID is column 0 and SEX is
        // column 27. The only constraint is that ID is a non-null primary key, and every other
        // column accepts NULL, which is how null entity fields are kept.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"WEIGHT\" REAL," + // 2: weight
                "\"BMI\" REAL," + // 3: bmi
                "\"PBF\" REAL," + // 4: pbf
                "\"MUSCLE\" REAL," + // 5: muscle
                "\"BONE\" REAL," + // 6: bone
                "\"WATER\" REAL," + // 7: water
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
                "\"IS_UPDATED\" INTEGER," + // 22: isUpdated
                "\"VISCERAL_FAT\" REAL," + // 23: visceralFat
                "\"BASAL_METABOLISM\" REAL," + // 24: basalMetabolism
                "\"PROTEIN\" REAL," + // 25: protein
                "\"AGE\" INTEGER," + // 26: age
                "\"SEX\" INTEGER);"); // 27: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an
        // SQLite error; with true the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose 28 parameters follow the column order of createTable; the
     * statement's SQL is not built here. SQLite parameter indices are one-based, so each field
     * binds at its Properties ordinal plus one: Weight, ordinal 2, binds to index 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightRecord entity) {
        // Clearing first matters because null fields are skipped below. Without it, a statement
        // reused for the next entity would keep the previous entity's value in any parameter this
        // entity leaves unbound, instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which the NOT NULL constraint on ID rejects
        // whenever the statement writes that column.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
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
 
        Double water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(8, water);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // Integer fields bind through bindLong as well; the int value widens to long without
            // loss, and SQLite stores both in the same INTEGER class.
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
            // Stored as Date.getTime(), milliseconds since the epoch: a Date 1.5 seconds after the
            // epoch binds as 1500, and readEntity rebuilds it with new Date(1500).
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
            // true binds 1 and false binds 0, while null leaves the parameter NULL, so the column
            // can hold three states.
            stmt.bindLong(23, isUpdated ? 1L: 0L);
        }
 
        Double visceralFat = entity.getVisceralFat();
        if (visceralFat != null) {
            stmt.bindDouble(24, visceralFat);
        }
 
        Double basalMetabolism = entity.getBasalMetabolism();
        if (basalMetabolism != null) {
            stmt.bindDouble(25, basalMetabolism);
        }
 
        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(26, protein);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(27, age);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            // Index 28 is the last parameter, one past SEX's ordinal 27; a new column would bind
            // at 29.
            stmt.bindLong(28, sex);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written against the WCDB SQLiteStatement
     * directly. The two overloads must stay identical in index order and null handling, or the
     * rows written would differ depending on which statement type is passed in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightRecord entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit a
        // value left over from an earlier bind.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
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
 
        Double water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(8, water);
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
            // Epoch milliseconds, exactly as the DatabaseStatement overload binds it, so either
            // path writes the same number.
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
            // Same 1 or 0 encoding as the other overload, which readEntity decodes by testing for
            // non-zero.
            stmt.bindLong(23, isUpdated ? 1L: 0L);
        }
 
        Double visceralFat = entity.getVisceralFat();
        if (visceralFat != null) {
            stmt.bindDouble(24, visceralFat);
        }
 
        Double basalMetabolism = entity.getBasalMetabolism();
        if (basalMetabolism != null) {
            stmt.bindDouble(25, basalMetabolism);
        }
 
        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(26, protein);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(27, age);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(28, sex);
        }
    }

    /**
     * Reads only the column at offset, which must be the ID column, and returns its text or null
     * when it is NULL. No other column of the row is touched.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from the 28 consecutive columns starting at offset, in createTable
     * order. The offset lets those columns sit anywhere in a wider result: with offset 5, id comes
     * from column 5 and sex from column 32. Each column is checked with isNull first because the
     * getters return primitives, and a NULL would otherwise come back as 0 or 0.0 instead of null.
     */
    @Override
    public WeightRecord readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the WeightRecord
        // constructor's parameter order as well as the column order.
        WeightRecord entity = new WeightRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // bmi
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // pbf
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // muscle
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // bone
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // water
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
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isUpdated
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // visceralFat
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // basalMetabolism
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // protein
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // age
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27) // sex
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, id included, from the same column layout as
     * the other readEntity. Each setter here must stay in step with the constructor arguments
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, WeightRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMeasurementDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceUserNo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResistance50k(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setResistance5k(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setClientId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreated(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // The stored INTEGER is taken as epoch milliseconds, the inverse of the getTime() call in
        // bindValues.
        entity.setMeasurementDate_Date(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdated(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDeleted(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAppType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeviceType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // Any non-zero value reads as true, not only the 1 that bindValues writes, and NULL reads
        // as null rather than false.
        entity.setIsUpdated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setVisceralFat(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setBasalMetabolism(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setProtein(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setAge(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSex(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
     }
    
    /**
     * The rowId that SQLite assigns is ignored: the key is the text id the caller sets, so the
     * entity's own id is returned unchanged after an insert.
     */
    @Override
    protected final String updateKeyAfterInsert(WeightRecord entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Unlike hasKey, this accepts a null entity and returns null for it.
     */
    @Override
    public String getKey(WeightRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null, since getId is called on it directly; an entity whose id is
     * null reports that it has no key.
     */
    @Override
    public boolean hasKey(WeightRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Returns a fixed true to the base class, marking entities of this type as updateable
     * regardless of their contents.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
