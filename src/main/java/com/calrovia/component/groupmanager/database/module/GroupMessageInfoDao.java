/*
 * Maps GroupMessageInfo to the GROUP_MESSAGE_INFO table for the AbstractDao base class.
 * createTable and dropTable manage the table, and the bindValues pair writes an entity's eight
 * fields into a statement. The readEntity pair and readKey rebuild them from a cursor, and
 * updateKeyAfterInsert copies the row id back. The ordinals in Properties, the createTable column
 * order, the bind indexes and the cursor offsets all follow one order, so adding or moving a
 * column means changing all four together.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;


/** 
 * DAO for table "GROUP_MESSAGE_INFO".
*/
public class GroupMessageInfoDao extends AbstractDao<GroupMessageInfo, Long> {

    /**
     * Same name that createTable and dropTable spell out literally in their SQL, so a rename has
     * to touch all three.
     */
    public static final String TABLENAME = "GROUP_MESSAGE_INFO";

    /**
     * Properties of entity GroupMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: readEntity reads it at offset plus that
         * number, and bindValues binds it at that number plus one; true marks _id as the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, Long.class, "msgId", false, "MSG_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupType = new Property(3, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Property = new Property(6, String.class, "property", false, "PROPERTY");
        public final static Property Created = new Property(7, Long.class, "created", false, "CREATED");
    }


    public GroupMessageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL, matching the boxed fields: any field may be null and is then
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" INTEGER," + // 1: msgId
                "\"GROUP_ID\" INTEGER," + // 2: groupId
                "\"GROUP_TYPE\" INTEGER," + // 3: groupType
                "\"USER_ID\" INTEGER," + // 4: userId
                "\"CONTENT\" TEXT," + // 5: content
                "\"PROPERTY\" TEXT," + // 6: property
                "\"CREATED\" INTEGER);"); // 7: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMessageInfo entity) {
        // Clearing first matters because null fields are skipped below; on a reused statement a
        // skipped slot would otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the _id INTEGER PRIMARY KEY gets a new row id from SQLite
        // on insert, which updateKeyAfterInsert then stores in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            // The Integer widens to long; readEntity reads it back with getInt.
            stmt.bindLong(4, groupType);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(7, property);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(8, created);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw statement; the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMessageInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(4, groupType);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(7, property);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(8, created);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 (_id) of the row at offset; NULL reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupMessageInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+7 in Properties order, and each SQL NULL becomes
        // a null field rather than 0.
        GroupMessageInfo entity = new GroupMessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // groupType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // property
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMessageInfo entity, int offset) {
        // Fills an existing entity in place from the same columns, overwriting every stored field;
        // properties is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroupType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProperty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMessageInfo entity, long rowId) {
        // Writes the row id assigned on insert into the entity, so getKey and hasKey see the saved
        // row's key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMessageInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMessageInfo entity) {
        // True once id is set, for example by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
