/*
 * Maps RunState objects to rows of the RUN_STATE table and back, on top of AbstractDao.
 * createTable and dropTable issue the DDL. The bindValues overloads copy the six fields into
 * statement parameters 1 to 6, and readKey and the readEntity methods read cursor columns offset
 * to offset+5 back. The CREATE column order, the Property ordinals and both directions must
 * therefore stay in step. The Long key lives in _id and is filled from the insert row id by
 * updateKeyAfterInsert.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.track.database.module.RunState;

/** 
 * DAO for table "RUN_STATE".
*/
public class RunStateDao extends AbstractDao<RunState, Long> {

    public static final String TABLENAME = "RUN_STATE";

    /**
     * Properties of entity RunState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name; the
         * ordinal is the cursor offset used in readEntity and one less than the bind index, so Id
         * at ordinal 0 binds to parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SportId = new Property(1, String.class, "sportId", false, "SPORT_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        public final static Property IsUpload = new Property(5, Boolean.class, "isUpload", false, "IS_UPLOAD");
    }


    public RunStateDao(DaoConfig config) {
        super(config);
    }
    
    public RunStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this adds IF NOT EXISTS, so calling it when the table is already
        // there does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SPORT_ID\" TEXT," + // 1: sportId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"START_TIME\" TEXT," + // 3: startTime
                "\"END_TIME\" TEXT," + // 4: endTime
                "\"IS_UPLOAD\" INTEGER);"); // 5: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunState entity) {
        // Fields that are null are skipped below rather than bound, so this clears what a previous
        // entity left behind; an unbound parameter reads as NULL in SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the INTEGER PRIMARY KEY column gets NULL and SQLite
            // picks a fresh row id on insert.
            stmt.bindLong(1, id);
        }
 
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, isUpload ? 1L: 0L);
        }
    }

    /**
     * Same binding as the overload above but for the WCDB SQLiteStatement; a column added to one
     * must be added to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunState entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL; offset is the cursor column where this
        // entity's first column sits.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RunState readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, isUpload comes from
        // column 5, read as a short and compared with 0.
        RunState entity = new RunState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sportId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RunState entity, int offset) {
        // Overwrites every field of the given entity, setting null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RunState entity, long rowId) {
        // Writes the row id SQLite assigned into the entity and returns it as the key, which is
        // how an entity inserted without an id learns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RunState entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunState entity) {
        // Unlike getKey, needs a non-null entity; true only when an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports this entity type as updatable to the base class.
        return true;
    }
    
}
