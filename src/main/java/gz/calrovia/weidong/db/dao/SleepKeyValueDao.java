/*
 * Stores string key and value pairs, each tagged with a user id, in the SLEEP_KEY_VALUE table.
 * createTable and dropTable manage the table; bindValues writes key, value and userId to
 * parameters 1 to 3; readKey and readEntity read columns offset to offset+2 back. The key is
 * supplied by the caller, so updateKeyAfterInsert returns it as given.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;

/** 
 * DAO for table "SLEEP_KEY_VALUE".
*/
public class SleepKeyValueDao extends AbstractDao<SleepKeyValue, String> {

    public static final String TABLENAME = "SLEEP_KEY_VALUE";

    /**
     * Properties of entity SleepKeyValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * KEY is the primary key column; only this Property has the key flag set.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
    }


    public SleepKeyValueDao(DaoConfig config) {
        super(config);
    }
    
    public SleepKeyValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns a repeated create into a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so each pair needs a non-null key and a second row
        // with the same key clashes with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_KEY_VALUE\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"USER_ID\" INTEGER);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_KEY_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepKeyValue entity) {
        // Null fields are skipped, so stale bindings from the previous pair are cleared first;
        // unbound parameters are NULL.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // A null key stays unbound, leaving KEY NULL, which the NOT NULL constraint rejects.
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    /**
     * Same three bindings for the WCDB SQLiteStatement; keep in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepKeyValue entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Key is the string in the first column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SleepKeyValue readEntity(Cursor cursor, int offset) {
        // With offset 0, value comes from column 1 and userId from column 2 via getLong.
        SleepKeyValue entity = new SleepKeyValue( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepKeyValue entity, int offset) {
        // Overwrites all three fields of the passed entity, nulling any whose column is NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SleepKeyValue entity, long rowId) {
        // The key is the string on the entity, so the insert row id is not used.
        return entity.getKey();
    }
    
    @Override
    public String getKey(SleepKeyValue entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepKeyValue entity) {
        // Needs a non-null entity; true when a key string is present.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports this entity type as updatable.
        return true;
    }
    
}
