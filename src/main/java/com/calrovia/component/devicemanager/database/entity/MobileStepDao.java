/*
 * Maps MobileStep objects onto rows of MOBILE_STEP. It creates and drops the table, binds the ten
 * fields to statement parameters and reads rows back into new or refilled entities. The text ID is
 * the only nullable field and serves as the key; every other column is NOT NULL and is read
 * without a null check. The Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal
 * + 1) and the cursor offsets (offset + ordinal) must stay aligned.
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
 * DAO for table "MOBILE_STEP".
 */
public class MobileStepDao extends LSAbstractDao<MobileStep, String> {

    public static final String TABLENAME = "MOBILE_STEP";

    /**
     * Properties of entity MobileStep.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 equal the column order in createTable and the cursor offsets in
         * readEntity; only Id carries the true flag, matching the PRIMARY KEY column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DayTime = new Property(1, long.class, "dayTime", false, "DAY_TIME");
        public final static Property TotalStep = new Property(2, int.class, "totalStep", false, "TOTAL_STEP");
        public final static Property CacheStep = new Property(3, int.class, "cacheStep", false, "CACHE_STEP");
        public final static Property LastCacheStep = new Property(4, int.class, "lastCacheStep", false, "LAST_CACHE_STEP");
        public final static Property CacheDistance = new Property(5, int.class, "cacheDistance", false, "CACHE_DISTANCE");
        public final static Property CacheCalories = new Property(6, double.class, "cacheCalories", false, "CACHE_CALORIES");
        public final static Property CalTime = new Property(7, long.class, "calTime", false, "CAL_TIME");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FirstData = new Property(9, boolean.class, "firstData", false, "FIRST_DATA");
    }

    public MobileStepDao(DaoConfig config) {
        super(config);
    }

    public MobileStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so that creating an already present table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_STEP\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DAY_TIME\" INTEGER NOT NULL ," + // 1: dayTime
                "\"TOTAL_STEP\" INTEGER NOT NULL ," + // 2: totalStep
                "\"CACHE_STEP\" INTEGER NOT NULL ," + // 3: cacheStep
                "\"LAST_CACHE_STEP\" INTEGER NOT NULL ," + // 4: lastCacheStep
                "\"CACHE_DISTANCE\" INTEGER NOT NULL ," + // 5: cacheDistance
                "\"CACHE_CALORIES\" REAL NOT NULL ," + // 6: cacheCalories
                "\"CAL_TIME\" INTEGER NOT NULL ," + // 7: calTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"FIRST_DATA\" INTEGER NOT NULL );"); //  9: firstData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_STEP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MobileStep entity) {
        // Clearing resets all parameters to NULL, so a reused statement does not carry over a
        // previous id when the next entity's id is null; the NOT NULL primary key then rejects the
        // row.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getDayTime());
        stmt.bindLong(3, entity.getTotalStep());
        stmt.bindLong(4, entity.getCacheStep());
        stmt.bindLong(5, entity.getLastCacheStep());
        stmt.bindLong(6, entity.getCacheDistance());
        stmt.bindDouble(7, entity.getCacheCalories());
        stmt.bindLong(8, entity.getCalTime());
        stmt.bindLong(9, entity.getUpdateTime());
        // firstData is stored as 1 or 0; reading treats any nonzero value as true.
        stmt.bindLong(10, entity.getFirstData() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MobileStep entity) {
        // Mirror of the DatabaseStatement overload for WCDB's SQLiteStatement; both must bind the
        // same indexes in the same order.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getDayTime());
        stmt.bindLong(3, entity.getTotalStep());
        stmt.bindLong(4, entity.getCacheStep());
        stmt.bindLong(5, entity.getLastCacheStep());
        stmt.bindLong(6, entity.getCacheDistance());
        stmt.bindDouble(7, entity.getCacheCalories());
        stmt.bindLong(8, entity.getCalTime());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getFirstData() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the ID column at the row's offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MobileStep readEntity(Cursor cursor, int offset) {
        // dayTime, calTime and updateTime are read as long and the step, distance and cache counts
        // as int, matching the Java field types; the argument order must follow the MobileStep
        // constructor.
        MobileStep entity = new MobileStep( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // dayTime
            cursor.getInt(offset + 2), // totalStep
            cursor.getInt(offset + 3), // cacheStep
            cursor.getInt(offset + 4), // lastCacheStep
            cursor.getInt(offset + 5), // cacheDistance
            cursor.getDouble(offset + 6), // cacheCalories
            cursor.getLong(offset + 7), // calTime
            cursor.getLong(offset + 8), // updateTime
            cursor.getShort(offset + 9) != 0 // firstData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MobileStep entity, int offset) {
        // Refills an existing object with the same columns and conversions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDayTime(cursor.getLong(offset + 1));
        entity.setTotalStep(cursor.getInt(offset + 2));
        entity.setCacheStep(cursor.getInt(offset + 3));
        entity.setLastCacheStep(cursor.getInt(offset + 4));
        entity.setCacheDistance(cursor.getInt(offset + 5));
        entity.setCacheCalories(cursor.getDouble(offset + 6));
        entity.setCalTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setFirstData(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MobileStep entity, long rowId) {
        // The stored key is the entity's text id, not the SQLite rowId, so the id passes through
        // unchanged after insert.
        return entity.getId();
    }

    @Override
    public String getKey(MobileStep entity) {
        // Tolerates a null entity by returning null; hasKey below does not.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MobileStep entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
