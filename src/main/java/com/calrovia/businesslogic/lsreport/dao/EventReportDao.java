/*
 * Maps EventReport entities to the EVENT_REPORT table, whose five columns are _id, EVENT_ID, DATA,
 * IS_UPLOAD and TIMESTAMP in that order. The order matches the Property ordinals, the bind indexes
 * 1 to 5 and the cursor offsets 0 to 4. createTable and dropTable manage the schema, bindValues
 * fills insert and update statements, readEntity builds or refills an entity from a cursor row,
 * and updateKeyAfterInsert copies the new row id back into the entity. The two bindValues variants
 * must stay identical: one serves the DatabaseStatement wrapper, the other the WCDB
 * SQLiteStatement.
 */
package com.calrovia.businesslogic.lsreport.dao;

import com.calrovia.businesslogic.lsreport.module.EventReport;
import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

public class EventReportDao extends AbstractDao<EventReport, Long> {

    public static final String TABLENAME = "EVENT_REPORT";

    /**
     * Ordinals and column names here must stay in step with createTable, bindValues and
     * readEntity, because column position is what ties them together.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in column _id.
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
        // With ifNotExists a second call does nothing; without it, a second CREATE fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so an insert that leaves _id
        // unbound gets a newly assigned id.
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
        // Clearing first makes every null field below go to the database as SQL NULL, rather than
        // keeping a value bound for an earlier entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal; a null id stays unbound,
            // so SQLite assigns the row id.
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
            // isUpload is an Integer and is widened to long for bindLong.
            stmt.bindLong(4, isUpload);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventReport entity) {
        // Same binding as the DatabaseStatement variant but for the WCDB statement type; any
        // column change must be made in both methods.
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
        // The key sits at offset + 0; a NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventReport readEntity(Cursor cursor, int offset) {
        // offset lets the row be read from a cursor that has other columns before these five. For
        // example, with offset 3, _id is read from column 3 and TIMESTAMP from column 7.
        EventReport entity = new EventReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isUpload
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventReport entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventReport entity, long rowId) {
        // The rowId returned by SQLite becomes the entity's id, so hasKey returns true for the
        // entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventReport entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EventReport entity) {
        // Unlike getKey, this method requires a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
