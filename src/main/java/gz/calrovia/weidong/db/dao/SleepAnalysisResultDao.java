/*
 * Maps SleepAnalysisResult objects to rows of the SLEEP_ANALYSIS_RESULT table, which has seventeen
 * columns and a String primary key held in ID. Writes go through one of two bindValues overloads
 * that copy each field to parameter ordinal+1, skipping nulls. Reads go through readEntity, which
 * either builds a new object or refills an existing one from columns offset to offset+16. Because
 * the key is supplied by the caller rather than generated, updateKeyAfterInsert hands back the id
 * already on the entity. The column list in createTable, the Property ordinals, both bind
 * overloads and both readers share one order and must all change together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

/** 
 * DAO for table "SLEEP_ANALYSIS_RESULT".
*/
public class SleepAnalysisResultDao extends AbstractDao<SleepAnalysisResult, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SLEEP_ANALYSIS_RESULT";

    /**
     * Properties of entity SleepAnalysisResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument is true only here, marking ID as the key; unlike a row id key it is
         * TEXT and comes from the entity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SleepTime = new Property(3, String.class, "sleepTime", false, "SLEEP_TIME");
        public final static Property AwakeningTime = new Property(4, String.class, "awakeningTime", false, "AWAKENING_TIME");
        /**
         * DEEP_SLEEP through AWAKENING_COUNT are Integer fields stored in INTEGER columns and read
         * back with getInt.
         */
        public final static Property DeepSleep = new Property(5, Integer.class, "deepSleep", false, "DEEP_SLEEP");
        public final static Property ShallowSleep = new Property(6, Integer.class, "shallowSleep", false, "SHALLOW_SLEEP");
        public final static Property Awakening = new Property(7, Integer.class, "awakening", false, "AWAKENING");
        public final static Property AwakeningCount = new Property(8, Integer.class, "awakeningCount", false, "AWAKENING_COUNT");
        public final static Property AnalysisTime = new Property(9, String.class, "analysisTime", false, "ANALYSIS_TIME");
        public final static Property ResetSleepTime = new Property(10, String.class, "resetSleepTime", false, "RESET_SLEEP_TIME");
        public final static Property ResetAwakeningTime = new Property(11, String.class, "resetAwakeningTime", false, "RESET_AWAKENING_TIME");
        public final static Property Created = new Property(12, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, String.class, "updated", false, "UPDATED");
        public final static Property SleepStateDetail = new Property(14, String.class, "sleepStateDetail", false, "SLEEP_STATE_DETAIL");
        /**
         * IS_COMPLETED and UPLOADED are plain Integers, not Booleans, so any stored value comes
         * back unchanged rather than being folded to true or false.
         */
        public final static Property IsCompleted = new Property(15, Integer.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property Uploaded = new Property(16, Integer.class, "uploaded", false, "UPLOADED");
    }


    public SleepAnalysisResultDao(DaoConfig config) {
        super(config);
    }
    
    public SleepAnalysisResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, which makes repeated calls harmless;
        // false makes a second call fail because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so every row needs a caller-supplied id; all other
        // columns accept NULL to match the nullable wrapper fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_ANALYSIS_RESULT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"SLEEP_TIME\" TEXT," + // 3: sleepTime
                "\"AWAKENING_TIME\" TEXT," + // 4: awakeningTime
                "\"DEEP_SLEEP\" INTEGER," + // 5: deepSleep
                "\"SHALLOW_SLEEP\" INTEGER," + // 6: shallowSleep
                "\"AWAKENING\" INTEGER," + // 7: awakening
                "\"AWAKENING_COUNT\" INTEGER," + // 8: awakeningCount
                "\"ANALYSIS_TIME\" TEXT," + // 9: analysisTime
                "\"RESET_SLEEP_TIME\" TEXT," + // 10: resetSleepTime
                "\"RESET_AWAKENING_TIME\" TEXT," + // 11: resetAwakeningTime
                "\"CREATED\" TEXT," + // 12: created
                "\"UPDATED\" TEXT," + // 13: updated
                "\"SLEEP_STATE_DETAIL\" TEXT," + // 14: sleepStateDetail
                "\"IS_COMPLETED\" INTEGER," + // 15: isCompleted
                "\"UPLOADED\" INTEGER);"); // 16: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_ANALYSIS_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepAnalysisResult entity) {
        // Nulls are skipped below, not bound, so clearing first stops a value bound for the
        // previous entity from being written into this row; an unbound parameter is NULL in
        // SQLite.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so ID becomes NULL and the NOT NULL constraint makes the
            // write fail.
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // userId is a Long and is bound as a 64-bit integer without narrowing.
            stmt.bindLong(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(4, sleepTime);
        }
 
        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(5, awakeningTime);
        }
 
        Integer deepSleep = entity.getDeepSleep();
        if (deepSleep != null) {
            // bindLong widens the Integer to long; SQLite stores it in the INTEGER column and
            // readEntity narrows it again with getInt, which keeps the value since it started as
            // an int.
            stmt.bindLong(6, deepSleep);
        }
 
        Integer shallowSleep = entity.getShallowSleep();
        if (shallowSleep != null) {
            stmt.bindLong(7, shallowSleep);
        }
 
        Integer awakening = entity.getAwakening();
        if (awakening != null) {
            stmt.bindLong(8, awakening);
        }
 
        Integer awakeningCount = entity.getAwakeningCount();
        if (awakeningCount != null) {
            stmt.bindLong(9, awakeningCount);
        }
 
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            // Bind indexes run one above the Property ordinal: analysisTime has ordinal 9 and
            // binds to parameter 10.
            stmt.bindString(10, analysisTime);
        }
 
        String resetSleepTime = entity.getResetSleepTime();
        if (resetSleepTime != null) {
            stmt.bindString(11, resetSleepTime);
        }
 
        String resetAwakeningTime = entity.getResetAwakeningTime();
        if (resetAwakeningTime != null) {
            stmt.bindString(12, resetAwakeningTime);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
 
        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            // sleepStateDetail is bound as an opaque string; nothing here parses or checks its
            // contents.
            stmt.bindString(15, sleepStateDetail);
        }
 
        Integer isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            stmt.bindLong(16, isCompleted);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            // Parameter 17 is the last one, matching the seventeen columns in createTable.
            stmt.bindLong(17, uploaded);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload line for line, for the WCDB SQLiteStatement type; the
     * two must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepAnalysisResult entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(4, sleepTime);
        }
 
        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(5, awakeningTime);
        }
 
        Integer deepSleep = entity.getDeepSleep();
        if (deepSleep != null) {
            stmt.bindLong(6, deepSleep);
        }
 
        Integer shallowSleep = entity.getShallowSleep();
        if (shallowSleep != null) {
            stmt.bindLong(7, shallowSleep);
        }
 
        Integer awakening = entity.getAwakening();
        if (awakening != null) {
            stmt.bindLong(8, awakening);
        }
 
        Integer awakeningCount = entity.getAwakeningCount();
        if (awakeningCount != null) {
            stmt.bindLong(9, awakeningCount);
        }
 
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindString(10, analysisTime);
        }
 
        String resetSleepTime = entity.getResetSleepTime();
        if (resetSleepTime != null) {
            stmt.bindString(11, resetSleepTime);
        }
 
        String resetAwakeningTime = entity.getResetAwakeningTime();
        if (resetAwakeningTime != null) {
            stmt.bindString(12, resetAwakeningTime);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
 
        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            stmt.bindString(15, sleepStateDetail);
        }
 
        Integer isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            stmt.bindLong(16, isCompleted);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(17, uploaded);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SleepAnalysisResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor argument order, which follows the column order; with
        // offset 4, uploaded at ordinal 16 is read from column 20.
        SleepAnalysisResult entity = new SleepAnalysisResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sleepTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // awakeningTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // deepSleep
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // shallowSleep
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // awakening
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // awakeningCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // analysisTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resetSleepTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resetAwakeningTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // created
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updated
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sleepStateDetail
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isCompleted
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // uploaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepAnalysisResult entity, int offset) {
        // Refills an existing entity in place, replacing every field, including setting fields to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getLong keeps the full 64-bit userId, matching the Long bound on write.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSleepTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAwakeningTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Integer columns come back through getInt, mirroring the bindLong of an Integer on write.
        entity.setDeepSleep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setShallowSleep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAwakening(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAwakeningCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAnalysisTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResetSleepTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResetAwakeningTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSleepStateDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsCompleted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // The last setter reads column offset+16, the same index used for uploaded in the
        // constructor call above.
        entity.setUploaded(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SleepAnalysisResult entity, long rowId) {
        // rowId is ignored because the key is the caller's string id; the id already on the entity
        // is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(SleepAnalysisResult entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepAnalysisResult entity) {
        // Expects a non-null entity; true only when an id string is set, even an empty one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports this entity type as updatable to the base class.
        return true;
    }
    
}
