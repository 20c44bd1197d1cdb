/*
 * Stores UserGrowthDetail objects in the USER_GROWTH_DETAIL table as thirteen nullable columns
 * keyed by a numeric id. Because _id is declared INTEGER PRIMARY KEY, it is SQLite's rowid. An
 * entity saved with a null id gets a row number chosen by SQLite, and updateKeyAfterInsert writes
 * that number back so that hasKey and getKey see it afterwards. Column order is shared by
 * Properties, createTable, the bind indices in both bindValues overloads and the offset-based
 * reads in both readEntity overloads, so adding or moving a column means changing all of them
 * together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;

/** 
 * DAO for table "USER_GROWTH_DETAIL".
*/
public class UserGrowthDetailDao extends AbstractDao<UserGrowthDetail, Long> {

    public static final String TABLENAME = "USER_GROWTH_DETAIL";

    /**
     * Properties of entity UserGrowthDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag. Its column name is _id rather than an upper-case
         * name like the others, matching the table definition.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property Grow = new Property(3, Integer.class, "grow", false, "GROW");
        public final static Property CumulativeStep = new Property(4, Integer.class, "cumulativeStep", false, "CUMULATIVE_STEP");
        /**
         * The calorie and distance totals and daily maxima are Double and stored as REAL. Step
         * counts, level and grow are Integer and stored as INTEGER.
         */
        public final static Property CumulativeCalories = new Property(5, Double.class, "cumulativeCalories", false, "CUMULATIVE_CALORIES");
        public final static Property CumulativeDistance = new Property(6, Double.class, "cumulativeDistance", false, "CUMULATIVE_DISTANCE");
        public final static Property MaxStepDay = new Property(7, Integer.class, "maxStepDay", false, "MAX_STEP_DAY");
        public final static Property MaxCaloriesDay = new Property(8, Double.class, "maxCaloriesDay", false, "MAX_CALORIES_DAY");
        public final static Property MaxDistanceDay = new Property(9, Double.class, "maxDistanceDay", false, "MAX_DISTANCE_DAY");
        /**
         * created, updated and points are Long and read back with getLong, so values beyond the
         * int range survive a round trip.
         */
        public final static Property Created = new Property(10, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(11, Long.class, "updated", false, "UPDATED");
        public final static Property Points = new Property(12, Long.class, "points", false, "POINTS");
    }


    public UserGrowthDetailDao(DaoConfig config) {
        super(config);
    }
    
    public UserGrowthDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the SQL starts CREATE TABLE "USER_GROWTH_DETAIL", and SQLite
        // rejects it if the table exists. With true it adds IF NOT EXISTS, so a repeated call
        // leaves the existing table and its rows as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GROWTH_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"LEVEL\" INTEGER," + // 2: level
                "\"GROW\" INTEGER," + // 3: grow
                "\"CUMULATIVE_STEP\" INTEGER," + // 4: cumulativeStep
                "\"CUMULATIVE_CALORIES\" REAL," + // 5: cumulativeCalories
                "\"CUMULATIVE_DISTANCE\" REAL," + // 6: cumulativeDistance
                "\"MAX_STEP_DAY\" INTEGER," + // 7: maxStepDay
                "\"MAX_CALORIES_DAY\" REAL," + // 8: maxCaloriesDay
                "\"MAX_DISTANCE_DAY\" REAL," + // 9: maxDistanceDay
                "\"CREATED\" INTEGER," + // 10: created
                "\"UPDATED\" INTEGER," + // 11: updated
                "\"POINTS\" INTEGER);"); // 12: points
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, SQLite rejects the drop.
        // In both cases, dropping an existing table discards all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GROWTH_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGrowthDetail entity) {
        // Clearing first means any null field below stays unbound and is written as NULL.
        // Otherwise it could keep a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert puts NULL into the INTEGER PRIMARY
        // KEY and SQLite picks the rowid. A set id inserts with exactly that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // Integer fields are widened to long for binding and read back with getInt.
            stmt.bindLong(3, level);
        }
 
        Integer grow = entity.getGrow();
        if (grow != null) {
            stmt.bindLong(4, grow);
        }
 
        Integer cumulativeStep = entity.getCumulativeStep();
        if (cumulativeStep != null) {
            stmt.bindLong(5, cumulativeStep);
        }
 
        Double cumulativeCalories = entity.getCumulativeCalories();
        if (cumulativeCalories != null) {
            // Double fields bind with bindDouble into REAL columns and are read back with
            // getDouble.
            stmt.bindDouble(6, cumulativeCalories);
        }
 
        Double cumulativeDistance = entity.getCumulativeDistance();
        if (cumulativeDistance != null) {
            stmt.bindDouble(7, cumulativeDistance);
        }
 
        Integer maxStepDay = entity.getMaxStepDay();
        if (maxStepDay != null) {
            stmt.bindLong(8, maxStepDay);
        }
 
        Double maxCaloriesDay = entity.getMaxCaloriesDay();
        if (maxCaloriesDay != null) {
            stmt.bindDouble(9, maxCaloriesDay);
        }
 
        Double maxDistanceDay = entity.getMaxDistanceDay();
        if (maxDistanceDay != null) {
            stmt.bindDouble(10, maxDistanceDay);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(12, updated);
        }
 
        Long points = entity.getPoints();
        if (points != null) {
            // Parameter 13 is the last column: Properties index 12 plus one.
            stmt.bindLong(13, points);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGrowthDetail entity) {
        // Uses the same column-to-parameter mapping as the DatabaseStatement overload, for a WCDB
        // SQLiteStatement, so both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        Integer grow = entity.getGrow();
        if (grow != null) {
            stmt.bindLong(4, grow);
        }
 
        Integer cumulativeStep = entity.getCumulativeStep();
        if (cumulativeStep != null) {
            stmt.bindLong(5, cumulativeStep);
        }
 
        Double cumulativeCalories = entity.getCumulativeCalories();
        if (cumulativeCalories != null) {
            stmt.bindDouble(6, cumulativeCalories);
        }
 
        Double cumulativeDistance = entity.getCumulativeDistance();
        if (cumulativeDistance != null) {
            stmt.bindDouble(7, cumulativeDistance);
        }
 
        Integer maxStepDay = entity.getMaxStepDay();
        if (maxStepDay != null) {
            stmt.bindLong(8, maxStepDay);
        }
 
        Double maxCaloriesDay = entity.getMaxCaloriesDay();
        if (maxCaloriesDay != null) {
            stmt.bindDouble(9, maxCaloriesDay);
        }
 
        Double maxDistanceDay = entity.getMaxDistanceDay();
        if (maxDistanceDay != null) {
            stmt.bindDouble(10, maxDistanceDay);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(12, updated);
        }
 
        Long points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(13, points);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column. offset is the cursor column where this entity's columns begin,
        // so offset 0 reads the key from column 0 and offset 13 reads it from column 13.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserGrowthDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity from thirteen consecutive columns starting at offset, turning each
        // NULL column into a null field. The argument order must match the constructor's parameter
        // order, and swapping two Integer or two Double arguments still compiles.
        UserGrowthDetail entity = new UserGrowthDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // grow
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // cumulativeStep
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // cumulativeCalories
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // cumulativeDistance
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // maxStepDay
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // maxCaloriesDay
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // maxDistanceDay
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // created
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // updated
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // points
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserGrowthDetail entity, int offset) {
        // Overwrites all thirteen fields of an existing entity from the same columns, so a NULL
        // column clears a value set earlier.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGrow(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCumulativeStep(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCumulativeCalories(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCumulativeDistance(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setMaxStepDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxCaloriesDay(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setMaxDistanceDay(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setCreated(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUpdated(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setPoints(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserGrowthDetail entity, long rowId) {
        // After an insert the entity takes the rowid SQLite assigned. For example, a detail
        // inserted with a null id into a table whose highest _id is 41 normally gets 42, which is
        // stored here and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserGrowthDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserGrowthDetail entity) {
        // Returns false until an id is set, either by the caller or by updateKeyAfterInsert. The
        // entity is dereferenced directly, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
