/*
 * Maps StepState objects to rows of the STEP_STATE table and back, with hourId, a text value the
 * caller supplies, as the primary key. Three places must agree on column order: the Property
 * ordinals in Properties, the column list in createTable, and the bind indices and cursor offsets
 * in bindValues and readEntity, where column n binds at n + 1 and reads at offset + n. The static
 * createTable and dropTable run raw SQL on a Database. The overrides are called by the base
 * AbstractDao with the statements and cursors it prepares.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.step.database.module.StepState;

/** 
 * DAO for table "STEP_STATE".
*/
public class StepStateDao extends AbstractDao<StepState, String> {

    public static final String TABLENAME = "STEP_STATE";

    /**
     * Properties of entity StepState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark hourId as the primary key. Each ordinal must equal the
         * column position that readEntity reads.
         */
        public final static Property HourId = new Property(0, String.class, "hourId", true, "HOUR_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property MeasurementTime = new Property(3, String.class, "measurementTime", false, "MEASUREMENT_TIME");
    }


    public StepStateDao(DaoConfig config) {
        super(config);
    }
    
    public StepStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "STEP_STATE", so
        // running it where the table exists does nothing. With false, SQLite rejects the statement
        // in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_STATE\" (" + //
                "\"HOUR_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: hourId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"STATE\" INTEGER," + // 2: state
                "\"MEASUREMENT_TIME\" TEXT);"); // 3: measurementTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepState entity) {
        // Resetting every parameter first lets a null field stay unbound and be stored as SQL
        // NULL. Otherwise it would keep the value bound for a previous entity when the statement
        // is reused.
        stmt.clearBindings();
 
        String hourId = entity.getHourId();
        if (hourId != null) {
            stmt.bindString(1, hourId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            // The Integer state is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(3, state);
        }
 
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepState entity) {
        // Binds the same values as the DatabaseStatement overload, but for a WCDB SQLiteStatement,
        // so a column change has to be made in both.
        stmt.clearBindings();
 
        String hourId = entity.getHourId();
        if (hourId != null) {
            stmt.bindString(1, hourId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StepState readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL column becomes a null
        // field rather than whatever number getLong or getInt would return.
        StepState entity = new StepState( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // hourId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // measurementTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepState entity, int offset) {
        // Fills an existing entity in place from the same columns. Every field is overwritten,
        // including those whose column is NULL.
        entity.setHourId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMeasurementTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StepState entity, long rowId) {
        // The key is the caller-set hourId, not the SQLite rowid, so rowId is ignored and the
        // entity is left unchanged. A null hourId stays unbound in bindValues, and the NOT NULL
        // constraint then rejects the insert.
        return entity.getHourId();
    }
    
    @Override
    public String getKey(StepState entity) {
        if(entity != null) {
            return entity.getHourId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepState entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getHourId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
