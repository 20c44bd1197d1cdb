/*
 * Maps RunCalories objects to the RUN_CALORIES table, keyed by a String ID column rather than a
 * numeric _id. The nine columns keep one order across createTable, the Properties ordinals, the
 * bind positions 1 to 9 in both bindValues overloads and the offset reads in both readEntity
 * methods, so changing a column means changing all of them. Because the key is text, SQLite does
 * not generate it. The entity must carry its id before insert, and updateKeyAfterInsert just
 * returns that id.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

/** 
 * DAO for table "RUN_CALORIES".
*/
public class RunCaloriesDao extends AbstractDao<RunCalories, String> {

    public static final String TABLENAME = "RUN_CALORIES";

    /**
     * Properties of entity RunCalories.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a String mapped to column ID, not _id, and it is still the only property flagged
         * true as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Quantity = new Property(3, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Calories = new Property(4, String.class, "calories", false, "CALORIES");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property TimeUnit = new Property(6, Integer.class, "timeUnit", false, "TIME_UNIT");
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property IsUpload = new Property(8, Integer.class, "isUpload", false, "IS_UPLOAD");
    }


    public RunCaloriesDao(DaoConfig config) {
        super(config);
    }
    
    public RunCaloriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a second call fails because the table exists; true makes it a
        // no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_CALORIES\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY\" INTEGER," + // 3: quantity
                "\"CALORIES\" TEXT," + // 4: calories
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"TIME_UNIT\" INTEGER," + // 6: timeUnit
                "\"CREATED\" TEXT," + // 7: created
                "\"IS_UPLOAD\" INTEGER);"); // 8: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping a missing table is an error unless ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_CALORIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunCalories entity) {
        // Clearing first resets all nine parameters to NULL, so a reused statement carries nothing
        // over from the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        // The key is bound as a string at position 1. If id is null it stays NULL, which the NOT
        // NULL column rejects.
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
 
        // Integer fields such as quantity, timeUnit and isUpload widen to long for bindLong and
        // are read back with getInt.
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(4, quantity);
        }
 
        String calories = entity.getCalories();
        if (calories != null) {
            stmt.bindString(5, calories);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload);
        }
    }

    /**
     * Makes the same nine bindings in the same order as the DatabaseStatement version, on a WCDB
     * SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunCalories entity) {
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
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(4, quantity);
        }
 
        String calories = entity.getCalories();
        if (calories != null) {
            stmt.bindString(5, calories);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String, and is null if the ID column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RunCalories readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset + i, so with offset 4 the id comes from column 4 and
        // isUpload from column 12. Each isNull check turns NULL into a null field.
        RunCalories entity = new RunCalories( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // calories
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // timeUnit
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // created
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RunCalories entity, int offset) {
        // Rewrites every field of the given instance from the same columns, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalories(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeUnit(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsUpload(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RunCalories entity, long rowId) {
        // rowId is ignored: the text key was set on the entity before insert, so its own id is
        // returned unchanged. For example, an entity with id "a" inserted at row id 7 still
        // reports "a".
        return entity.getId();
    }
    
    @Override
    public String getKey(RunCalories entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunCalories entity) {
        // Needs a non-null entity. Returns false when id is null, the case the NOT NULL key column
        // rejects on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
