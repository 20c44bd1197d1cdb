/*
 * Maps WeightRecord2 objects onto the WEIGHT_DB_DATA table. It creates and drops the table, binds
 * the eighteen fields to statement parameters and reads rows back into new or refilled records.
 * The primary key column ID holds the record's deviceId, so the table keeps at most one row per
 * deviceId value. Column positions are shared by the Properties ordinals, the CREATE TABLE order,
 * the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal). Two property names
 * differ from their columns: deviceId is stored in ID and synced in IS_TREATED.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.data.weight.store.entity.WeightRecord2;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "WEIGHT_DB_DATA".
 */
public class WeightDbDataDao extends LSAbstractDao<WeightRecord2, String> {

    public static final String TABLENAME = "WEIGHT_DB_DATA";

    /**
     * Properties of entity WeightRecord2.
     */
    public static class Properties {
        /**
         * The Java field is deviceId while the column is ID; this is the only property flagged
         * true, matching the PRIMARY KEY column, so every key lookup goes by device id.
         */
        public final static Property Id = new Property(0, String.class, "deviceId", true, "ID");
        public final static Property MeasureTime = new Property(1, long.class, "measureTime", false, "MEASURE_TIME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
        /**
         * Height is an int stored in an INTEGER column, unlike the REAL measurement columns that
         * follow.
         */
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(6, double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(7, double.class, "bmi", false, "BMI");
        public final static Property Valid = new Property(8, boolean.class, "valid", false, "VALID");
        public final static Property Fat = new Property(9, double.class, "fat", false, "FAT");
        public final static Property Water = new Property(10, double.class, "water", false, "WATER");
        public final static Property Muscle = new Property(11, double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(12, double.class, "bone", false, "BONE");
        public final static Property Bmr = new Property(13, double.class, "bmr", false, "BMR");
        public final static Property VisceralFat = new Property(14, double.class, "visceralFat", false, "VISCERAL_FAT");
        public final static Property Protein = new Property(15, double.class, "protein", false, "PROTEIN");
        public final static Property Score = new Property(16, int.class, "score", false, "SCORE");
        /**
         * The IS_TREATED column stores the entity's synced flag, so conditions on this property
         * test that flag.
         */
        public final static Property IsTreated = new Property(17, boolean.class, "synced", false, "IS_TREATED");
    }

    public WeightDbDataDao(DaoConfig config) {
        super(config);
    }

    public WeightDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and UNIT are the only nullable columns, which is why bindValues skips them when
        // null and readEntity checks them with isNull; all numeric and flag columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"MEASURE_TIME\" INTEGER NOT NULL ," + // 1: measureTime
                "\"NAME\" TEXT," + // 2: name
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"UNIT\" TEXT," + // 4: unit
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"WEIGHT\" REAL NOT NULL ," + // 6: weight
                "\"BMI\" REAL NOT NULL ," + // 7: bmi
                "\"VALID\" INTEGER NOT NULL ," + // 8: valid
                "\"FAT\" REAL NOT NULL ," + // 9: fat
                "\"WATER\" REAL NOT NULL ," + // 10: water
                "\"MUSCLE\" REAL NOT NULL ," + // 11: muscle
                "\"BONE\" REAL NOT NULL ," + // 12: bone
                "\"BMR\" REAL NOT NULL ," + // 13: bmr
                "\"VISCERAL_FAT\" REAL NOT NULL ," + // 14: visceralFat
                "\"PROTEIN\" REAL NOT NULL ," + // 15: protein
                "\"SCORE\" INTEGER NOT NULL ," + // 16: score
                "\"IS_TREATED\" INTEGER NOT NULL );"); //  17: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightRecord2 entity) {
        // Clearing resets every parameter to NULL, so on a reused statement a null name or unit is
        // stored as NULL rather than as the previous record's value.
        stmt.clearBindings();
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // A null deviceId leaves parameter 1 NULL, which the NOT NULL primary key rejects; a
            // second record with an existing deviceId targets that same key.
            stmt.bindString(1, deviceId);
        }
        stmt.bindLong(2, entity.getMeasureTime());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getUserId());
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
        stmt.bindLong(6, entity.getHeight());
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindDouble(8, entity.getBmi());
        // valid and synced are written as 1 or 0, at parameters 9 and 18; reading treats any
        // nonzero value as true.
        stmt.bindLong(9, entity.isValid() ? 1L: 0L);
        stmt.bindDouble(10, entity.getFat());
        stmt.bindDouble(11, entity.getWater());
        stmt.bindDouble(12, entity.getMuscle());
        stmt.bindDouble(13, entity.getBone());
        stmt.bindDouble(14, entity.getBmr());
        stmt.bindDouble(15, entity.getVisceralFat());
        stmt.bindDouble(16, entity.getProtein());
        stmt.bindLong(17, entity.getScore());
        stmt.bindLong(18, entity.isSynced() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightRecord2 entity) {
        // Identical bindings for WCDB's SQLiteStatement; the eighteen indexes must stay in step
        // with the DatabaseStatement overload.
        stmt.clearBindings();
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
        stmt.bindLong(2, entity.getMeasureTime());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getUserId());
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
        stmt.bindLong(6, entity.getHeight());
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindDouble(8, entity.getBmi());
        stmt.bindLong(9, entity.isValid() ? 1L: 0L);
        stmt.bindDouble(10, entity.getFat());
        stmt.bindDouble(11, entity.getWater());
        stmt.bindDouble(12, entity.getMuscle());
        stmt.bindDouble(13, entity.getBone());
        stmt.bindDouble(14, entity.getBmr());
        stmt.bindDouble(15, entity.getVisceralFat());
        stmt.bindDouble(16, entity.getProtein());
        stmt.bindLong(17, entity.getScore());
        stmt.bindLong(18, entity.isSynced() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the ID column, which holds the deviceId, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WeightRecord2 readEntity(Cursor cursor, int offset) {
        // Arguments follow the WeightRecord2 constructor order, deviceId first and synced last.
        // Because many neighbouring parameters are doubles, a reordered constructor would still
        // compile but would put values in the wrong fields, so this list must be changed with it.
        WeightRecord2 entity = new WeightRecord2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.getLong(offset + 1), // measureTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unit
            cursor.getInt(offset + 5), // height
            cursor.getDouble(offset + 6), // weight
            cursor.getDouble(offset + 7), // bmi
            cursor.getShort(offset + 8) != 0, // valid
            cursor.getDouble(offset + 9), // fat
            cursor.getDouble(offset + 10), // water
            cursor.getDouble(offset + 11), // muscle
            cursor.getDouble(offset + 12), // bone
            cursor.getDouble(offset + 13), // bmr
            cursor.getDouble(offset + 14), // visceralFat
            cursor.getDouble(offset + 15), // protein
            cursor.getInt(offset + 16), // score
            cursor.getShort(offset + 17) != 0 // synced
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeightRecord2 entity, int offset) {
        // Refills an existing record with the same offsets and conversions as the constructor
        // path, setting deviceId from the ID column.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMeasureTime(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getDouble(offset + 6));
        entity.setBmi(cursor.getDouble(offset + 7));
        entity.setValid(cursor.getShort(offset + 8) != 0);
        entity.setFat(cursor.getDouble(offset + 9));
        entity.setWater(cursor.getDouble(offset + 10));
        entity.setMuscle(cursor.getDouble(offset + 11));
        entity.setBone(cursor.getDouble(offset + 12));
        entity.setBmr(cursor.getDouble(offset + 13));
        entity.setVisceralFat(cursor.getDouble(offset + 14));
        entity.setProtein(cursor.getDouble(offset + 15));
        entity.setScore(cursor.getInt(offset + 16));
        entity.setSynced(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(WeightRecord2 entity, long rowId) {
        // The key is the text deviceId already on the record; the SQLite rowId is not used.
        return entity.getDeviceId();
    }

    @Override
    public String getKey(WeightRecord2 entity) {
        // A null record yields a null key, whereas hasKey reads from the record and needs it
        // non-null.
        if (entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeightRecord2 entity) {
        // A record counts as keyed as soon as deviceId is set, whether or not a row for it exists.
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
