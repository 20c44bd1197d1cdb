/*
 * Stores Report objects in the six-column REPORT table and reads them back, keyed by a Long _id.
 * The column order is shared by createTable, the Properties ordinals 0 to 5, the bind positions 1
 * to 6 in both bindValues overloads and the offset + 0 to offset + 5 reads in both readEntity
 * methods. An entity inserted without an id receives the row id through updateKeyAfterInsert.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.report.database.module.Report;

/** 
 * DAO for table "REPORT".
*/
public class ReportDao extends AbstractDao<Report, Long> {

    public static final String TABLENAME = "REPORT";

    /**
     * Properties of entity Report.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument matches the column's place in createTable; only Id carries true, for
         * the primary-key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Eventid = new Property(1, String.class, "eventid", false, "EVENTID");
        public final static Property Params = new Property(2, String.class, "params", false, "PARAMS");
        public final static Property ComponentName = new Property(3, String.class, "componentName", false, "COMPONENT_NAME");
        public final static Property IsUpload = new Property(4, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
    }


    public ReportDao(DaoConfig config) {
        super(config);
    }
    
    public ReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so an existing table is left alone; false makes creating it
        // twice an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared INTEGER PRIMARY KEY, _id aliases the rowid, and SQLite fills it in when the
        // inserted value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENTID\" TEXT," + // 1: eventid
                "\"PARAMS\" TEXT," + // 2: params
                "\"COMPONENT_NAME\" TEXT," + // 3: componentName
                "\"IS_UPLOAD\" INTEGER," + // 4: isUpload
                "\"TIMESTAMP\" INTEGER);"); // 5: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false turns a missing table into an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Report entity) {
        // Resetting every parameter to NULL first keeps values from an earlier binding on a reused
        // statement out of columns whose field is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Position is column index + 1, so id is 1 and timestamp is 6. Null fields stay unbound
        // and land as NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventid = entity.getEventid();
        if (eventid != null) {
            stmt.bindString(2, eventid);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(3, params);
        }
 
        String componentName = entity.getComponentName();
        if (componentName != null) {
            stmt.bindString(4, componentName);
        }
 
        // isUpload is an Integer widened to long for binding and read back with getInt.
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(5, isUpload);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
    }

    /**
     * Makes the same six bindings as the DatabaseStatement overload, on a WCDB SQLiteStatement;
     * both must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Report entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventid = entity.getEventid();
        if (eventid != null) {
            stmt.bindString(2, eventid);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(3, params);
        }
 
        String componentName = entity.getComponentName();
        if (componentName != null) {
            stmt.bindString(4, componentName);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(5, isUpload);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Report readEntity(Cursor cursor, int offset) {
        // Column offset + i feeds field i, so offset 2 reads id from column 2 and timestamp from
        // column 7. isNull turns NULL columns into null fields.
        Report entity = new Report( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // params
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // componentName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isUpload
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Report entity, int offset) {
        // Refills an existing Report from the same columns, overwriting every field, null ones
        // too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComponentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUpload(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Report entity, long rowId) {
        // The given rowId becomes the entity's id and the returned key, matching _id because it
        // aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Report entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Report entity) {
        // Requires a non-null entity; returns true once an id is present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
