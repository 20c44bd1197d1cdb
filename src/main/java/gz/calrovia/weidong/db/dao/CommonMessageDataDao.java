/*
 * Maps CommonMessageData objects to rows of the COMMON_MESSAGE_DATA table and back, in the same
 * pattern as the other DAOs here. Its seven columns keep one order, shared by the Properties
 * ordinals, the CREATE TABLE list, the 1-based bind indexes and the cursor positions. The key is a
 * Long in the _id INTEGER PRIMARY KEY column, filled from the row id after insert. IS_READ holds a
 * nullable Boolean as 1, 0 or NULL.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.message.database.module.CommonMessageData;

/** 
 * DAO for table "COMMON_MESSAGE_DATA".
*/
public class CommonMessageDataDao extends AbstractDao<CommonMessageData, Long> {

    public static final String TABLENAME = "COMMON_MESSAGE_DATA";

    /**
     * Properties of entity CommonMessageData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property; its column is named _id rather than ID, so raw queries must use
         * the column name given here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        /**
         * Type is a String here, stored as TEXT.
         */
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property IsRead = new Property(5, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Created = new Property(6, Long.class, "created", false, "CREATED");
    }


    public CommonMessageDataDao(DaoConfig config) {
        super(config);
    }
    
    public CommonMessageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call harmless; without it, a second createTable on the same
        // database fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so an insert with id unbound lets SQLite
        // assign the next row id, which updateKeyAfterInsert then copies onto the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_MESSAGE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"TYPE\" TEXT," + // 3: type
                "\"CONTENT\" TEXT," + // 4: content
                "\"IS_READ\" INTEGER," + // 5: isRead
                "\"CREATED\" INTEGER);"); // 6: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_MESSAGE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonMessageData entity) {
        // Resets all seven parameters to NULL, so a reused statement carries nothing over from the
        // last entity and a null field can simply be skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Ordinal 0 binds at parameter 1, and every later field follows ordinal + 1.
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // isRead true binds 1, false binds 0, and null stays NULL.
            stmt.bindLong(6, isRead ? 1L: 0L);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for WCDB's SQLiteStatement; each field's index must
     * match the one used there.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonMessageData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(6, isRead ? 1L: 0L);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommonMessageData readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor by position, in column order: with offset 0, content
        // comes from column 4 and created from column 6.
        CommonMessageData entity = new CommonMessageData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRead
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommonMessageData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads as true, so only 0 gives false.
        entity.setIsRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /**
     * The _id column aliases SQLite's row id, so the row id passed in is the new key: row id 7
     * sets id to 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(CommonMessageData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommonMessageData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonMessageData entity) {
        // Calls getId without a null check, so callers must pass a non-null entity; getKey above
        // accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
