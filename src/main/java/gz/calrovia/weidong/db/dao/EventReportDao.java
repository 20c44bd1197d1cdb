/*
 * Maps EventReport objects to rows of EVENT_REPORT and back. createTable and dropTable issue the
 * DDL, the two bindValues overloads write an entity's fields into a prepared statement, and
 * readKey and the two readEntity methods rebuild fields from a cursor. Property ordinals, the
 * CREATE column order, bind positions (ordinal plus one) and cursor offsets must all agree, so a
 * column change has to touch each of them. The _id column is the SQLite rowid, so an entity
 * inserted with a null id gets its key from SQLite through updateKeyAfterInsert.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.eventreport.database.module.EventReport;

/** 
 * DAO for table "EVENT_REPORT".
*/
public class EventReportDao extends AbstractDao<EventReport, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable spell out instead of
     * using this constant.
     */
    public static final String TABLENAME = "EVENT_REPORT";

    /**
     * Properties of entity EventReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: Id is 0, so it is read at cursor offset+0 and
         * bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, String.class, "eventID", false, "EVENT_ID");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property IsUpload = new Property(3, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    }


    public EventReportDao(DaoConfig config) {
        super(config);
    }
    
    public EventReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of the rowid, so an insert with
        // no id bound lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" TEXT," + // 1: eventID
                "\"DATA\" TEXT," + // 2: data
                "\"IS_UPLOAD\" INTEGER," + // 3: isUpload
                "\"TIMESTAMP\" INTEGER);"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventReport entity) {
        // Bindings persist on a reused statement. Clearing first means each field skipped below
        // for being null goes in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(2, eventID);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
 
        // isUpload is an Integer widened to long for bindLong, and readEntity reads it back with
        // getInt.
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    /**
     * Same positions and null rules as the DatabaseStatement overload, but for a raw wcdb
     * SQLiteStatement; the two overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventReport entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(2, eventID);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor column where this entity's columns begin. For example, with offset 3,
     * id is read from column 3 and timestamp from column 7. A NULL column becomes a null field,
     * not 0.
     */
    @Override
    public EventReport readEntity(Cursor cursor, int offset) {
        EventReport entity = new EventReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isUpload
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, and sets a field to null where
     * its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, EventReport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /**
     * Copies the rowid returned by the insert into the entity, so an object inserted with a null
     * id then carries its new key.
     */
    @Override
    protected final Long updateKeyAfterInsert(EventReport entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(EventReport entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventReport entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
