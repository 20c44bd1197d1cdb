/*
 * Maps SleepStateModule objects to rows of the SLEEP_STATE_MODULE SQLite table and back, keyed by
 * a text sleep id that the caller must supply. createTable and dropTable build or remove the
 * five-column schema. The bindValues overloads copy fields into statement parameters 1 to 5, and
 * readKey and readEntity copy cursor columns back starting at an offset. The Properties ordinals,
 * the createTable column order, the bind indices and the cursor offsets must all agree, so moving
 * or adding a column means changing all four together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;

/** 
 * DAO for table "SLEEP_STATE_MODULE".
*/
public class SleepStateModuleDao extends AbstractDao<SleepStateModule, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable; renaming the table means
     * editing all three strings.
     */
    public static final String TABLENAME = "SLEEP_STATE_MODULE";

    /**
     * Properties of entity SleepStateModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, key flag and column name; the
         * ordinal is the column's position in createTable and its cursor offset, and only SleepId
         * sets the key flag.
         */
        public final static Property SleepId = new Property(0, String.class, "sleepId", true, "SLEEP_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property AnalysisTime = new Property(3, Long.class, "analysisTime", false, "ANALYSIS_TIME");
        public final static Property Uploaded = new Property(4, Integer.class, "uploaded", false, "UPLOADED");
    }


    public SleepStateModuleDao(DaoConfig config) {
        super(config);
    }
    
    public SleepStateModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so running this against an existing table
        // raises an SQLite error instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SLEEP_ID is NOT NULL, so SQLite rejects an insert whose sleepId is null with a
        // constraint error; no key is generated for this table.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_STATE_MODULE\" (" + //
                "\"SLEEP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sleepId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STATE\" INTEGER," + // 2: state
                "\"ANALYSIS_TIME\" INTEGER," + // 3: analysisTime
                "\"UPLOADED\" INTEGER);"); // 4: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_STATE_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepStateModule entity) {
        // Null fields are skipped rather than bound, and SQLite keeps bindings across executions
        // of a reused statement. Without clearing, an entity with a null userId would be written
        // with the userId bound for the previous entity.
        stmt.clearBindings();
 
        // Parameters are 1-based, so each field binds at its Property ordinal plus one; sleepId,
        // ordinal 0, goes to parameter 1.
        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(1, sleepId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Long analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindLong(4, analysisTime);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(5, uploaded);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepStateModule entity) {
        stmt.clearBindings();
 
        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(1, sleepId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Long analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindLong(4, analysisTime);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(5, uploaded);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is the column where this entity's block begins in the row; a NULL key column
        // returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SleepStateModule readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so they must match the constructor's parameter order;
        // with offset 2, uploaded is read from column 6.
        SleepStateModule entity = new SleepStateModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sleepId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // analysisTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // uploaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepStateModule entity, int offset) {
        // Overwrites every field of an existing instance, the key included, so a NULL column
        // resets its field to null instead of keeping the old value.
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAnalysisTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUploaded(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SleepStateModule entity, long rowId) {
        // The key is the caller's text id, so the SQLite rowId of the new row is ignored and the
        // entity is left unchanged.
        return entity.getSleepId();
    }
    
    @Override
    public String getKey(SleepStateModule entity) {
        if(entity != null) {
            return entity.getSleepId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepStateModule entity) {
        // Unlike getKey this dereferences the entity, so the entity must not be null.
        return entity.getSleepId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
