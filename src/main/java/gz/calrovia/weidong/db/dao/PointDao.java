/*
 * Maps Point objects to the POINT table. createTable defines nine columns, Properties numbers them
 * 0 to 8, both bindValues overloads bind them to parameters 1 to 9, and both readEntity methods
 * read them back from offset to offset + 8. All four must change together when a column is added,
 * removed or reordered. The key is the Long _id column, which is separate from the pointid field.
 * After an insert, updateKeyAfterInsert stores the row id it receives in the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.collection.database.module.Point;

/** 
 * DAO for table "POINT".
*/
public class PointDao extends AbstractDao<Point, Long> {

    public static final String TABLENAME = "POINT";

    /**
     * Properties of entity Point.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Pointid is an ordinary column, not the key: only Id carries the primary-key flag, and
         * the schema has no UNIQUE constraint, so two rows may hold the same pointid.
         */
        public final static Property Pointid = new Property(1, Long.class, "pointid", false, "POINTID");
        public final static Property Userid = new Property(2, Long.class, "userid", false, "USERID");
        public final static Property Createdtime = new Property(3, Long.class, "createdtime", false, "CREATEDTIME");
        public final static Property Points = new Property(4, Long.class, "points", false, "POINTS");
        public final static Property Event = new Property(5, String.class, "event", false, "EVENT");
        public final static Property Service = new Property(6, String.class, "service", false, "SERVICE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Remain = new Property(8, Long.class, "remain", false, "REMAIN");
    }


    public PointDao(DaoConfig config) {
        super(config);
    }
    
    public PointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the call a no-op on an existing table; false lets execSQL fail in
        // that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"POINT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POINTID\" INTEGER," + // 1: pointid
                "\"USERID\" INTEGER," + // 2: userid
                "\"CREATEDTIME\" INTEGER," + // 3: createdtime
                "\"POINTS\" INTEGER," + // 4: points
                "\"EVENT\" TEXT," + // 5: event
                "\"SERVICE\" TEXT," + // 6: service
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"REMAIN\" INTEGER);"); // 8: remain
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error rather than a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Point entity) {
        // All parameters go back to NULL before binding, so on a reused statement a null field
        // does not inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Each field goes to parameter column index + 1: id to 1, pointid to 2, and so on through
        // remain to 9. A null field is left unbound and stored as NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointid = entity.getPointid();
        if (pointid != null) {
            stmt.bindLong(2, pointid);
        }
 
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(3, userid);
        }
 
        Long createdtime = entity.getCreatedtime();
        if (createdtime != null) {
            stmt.bindLong(4, createdtime);
        }
 
        // points and remain are both Long and bound with bindLong into INTEGER columns, so they
        // keep the full 64-bit range both ways.
        Long points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(5, points);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(6, event);
        }
 
        String service = entity.getService();
        if (service != null) {
            stmt.bindString(7, service);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        Long remain = entity.getRemain();
        if (remain != null) {
            stmt.bindLong(9, remain);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload position for position on a WCDB SQLiteStatement; a
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Point entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pointid = entity.getPointid();
        if (pointid != null) {
            stmt.bindLong(2, pointid);
        }
 
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(3, userid);
        }
 
        Long createdtime = entity.getCreatedtime();
        if (createdtime != null) {
            stmt.bindLong(4, createdtime);
        }
 
        Long points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(5, points);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(6, event);
        }
 
        String service = entity.getService();
        if (service != null) {
            stmt.bindString(7, service);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        Long remain = entity.getRemain();
        if (remain != null) {
            stmt.bindLong(9, remain);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key at offset alone, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Point readEntity(Cursor cursor, int offset) {
        // Field i comes from column offset + i, so with offset 0 remain is column 8, and with
        // offset 5 it is column 13. isNull guards each read, so NULL columns become null fields.
        Point entity = new Point( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pointid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdtime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // points
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // event
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // service
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // remain
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Point entity, int offset) {
        // Overwrites every field of an existing Point from the same columns the constructor path
        // reads, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPointid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatedtime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPoints(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEvent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setService(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemain(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Point entity, long rowId) {
        // Stores the given rowId as the entity's id and returns it. Because _id aliases the rowid,
        // the entity and its row then share the same key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Point entity) {
        // Null-tolerant: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Point entity) {
        // Needs a non-null entity. Returns true only once id has been set, either by the caller or
        // by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
