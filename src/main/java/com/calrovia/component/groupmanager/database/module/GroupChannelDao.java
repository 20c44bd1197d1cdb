/*
 * Maps GroupChannel objects to rows of the GROUP_CHANNEL table on top of the AbstractDao base
 * class from the project's sqliteaccess layer. Four parts share one column order, id at 0 through
 * groupFlag at 6: the Properties list, the CREATE TABLE statement, the two bind methods and the
 * two read methods. They must be changed together. Values are written through 1-based statement
 * parameters and read back from 0-based cursor positions counted from a given offset. _id is the
 * key, and the rowId handed to updateKeyAfterInsert is copied back into the entity.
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
 * DAO for table "GROUP_CHANNEL".
 */
public class GroupChannelDao extends AbstractDao<GroupChannel, Long> {

    public static final String TABLENAME = "GROUP_CHANNEL";

    /**
     * Properties of entity GroupChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id passes true as its fourth argument, and only it maps to _id, the INTEGER PRIMARY
         * KEY column. Each Property's first argument must equal its column's position in
         * createTable and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Channelid = new Property(1, Long.class, "channelid", false, "CHANNELID");
        public final static Property Channelname = new Property(2, String.class, "channelname", false, "CHANNELNAME");
        public final static Property Groupid = new Property(3, Long.class, "groupid", false, "GROUPID");
        public final static Property Membernumber = new Property(4, Integer.class, "membernumber", false, "MEMBERNUMBER");
        /**
         * Kept in an INTEGER column: bindValues writes 1 or 0, and readEntity treats any non-zero
         * value as true.
         */
        public final static Property IsJoined = new Property(5, Boolean.class, "isJoined", false, "IS_JOINED");
        public final static Property GroupFlag = new Property(6, Integer.class, "groupFlag", false, "GROUP_FLAG");
    };


    public GroupChannelDao(DaoConfig config) {
        super(config);
    }
    
    public GroupChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid alias. A row inserted with no id
        // therefore gets a generated value in _id.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANNELID\" INTEGER," + // 1: channelid
                "\"CHANNELNAME\" TEXT," + // 2: channelname
                "\"GROUPID\" INTEGER," + // 3: groupid
                "\"MEMBERNUMBER\" INTEGER," + // 4: membernumber
                "\"IS_JOINED\" INTEGER," + // 5: isJoined
                "\"GROUP_FLAG\" INTEGER);"); // 6: groupFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed silently when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_CHANNEL\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field to parameter Properties index + 1, so id goes to 1 and groupFlag
     * to 7. clearBindings comes first, so a null field is sent as NULL instead of keeping a value
     * left over from the previous entity on a reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupChannel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindLong(2, channelid);
        }
 
        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(3, channelname);
        }
 
        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(4, groupid);
        }
 
        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(5, membernumber);
        }
 
        // getIsJoined returns true whenever groupFlag is 0, so such a channel is always written
        // with 1 here.
        Boolean isJoined = entity.getIsJoined();
        if (isJoined != null) {
            stmt.bindLong(6, isJoined ? 1L: 0L);
        }
 
        Integer groupFlag = entity.getGroupFlag();
        if (groupFlag != null) {
            stmt.bindLong(7, groupFlag);
        }
    }

    /**
     * Same binding as the DatabaseStatement version but on the WCDB SQLiteStatement; both versions
     * must bind the same parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChannel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindLong(2, channelid);
        }
 
        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(3, channelname);
        }
 
        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(4, groupid);
        }
 
        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(5, membernumber);
        }
 
        Boolean isJoined = entity.getIsJoined();
        if (isJoined != null) {
            stmt.bindLong(6, isJoined ? 1L: 0L);
        }
 
        Integer groupFlag = entity.getGroupFlag();
        if (groupFlag != null) {
            stmt.bindLong(7, groupFlag);
        }
    }

    /**
     * The key is the first column of the row slice that starts at offset; a NULL _id gives a null
     * key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupChannel readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+6 into the all-fields constructor, turning each
        // NULL column into a null field. isJoined is read with getShort and becomes true for any
        // non-zero value: a stored 1 gives true and 0 gives false.
        GroupChannel entity = new GroupChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // channelid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelname
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // groupid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // membernumber
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isJoined
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // groupFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupChannel entity, int offset) {
        // Overwrites every field of an existing entity in place, setting a field to null wherever
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChannelname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMembernumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsJoined(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setGroupFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupChannel entity, long rowId) {
        // Copies the new rowid into id, so getKey and hasKey then see the inserted row's key. For
        // example, an entity inserted with a null id and given rowid 42 ends up with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupChannel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GroupChannel entity) {
        // An entity counts as keyed once id is set by a constructor, parseFromJson or
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
