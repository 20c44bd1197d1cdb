/*
 * Maps EnterpriseGroupInfo to the ENTERPRISE_GROUP_INFO table, which has six columns in a fixed
 * order with GROUP_ID as its INTEGER PRIMARY KEY. Writes go through bindValues, which binds entity
 * fields to statement positions 1 to 6. Reads go through readKey and readEntity, which take
 * columns offset+0 to offset+5. The Properties ordinals, the CREATE TABLE column order, the bind
 * positions and the cursor offsets must all agree, so adding a column means changing all four
 * together.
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
 * DAO for table "ENTERPRISE_GROUP_INFO".
*/
public class EnterpriseGroupInfoDao extends AbstractDao<EnterpriseGroupInfo, Long> {

    public static final String TABLENAME = "ENTERPRISE_GROUP_INFO";

    /**
     * Properties of entity EnterpriseGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true marks GROUP_ID as the key. Every column name
         * here must match the CREATE TABLE text.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupImg = new Property(2, String.class, "groupImg", false, "GROUP_IMG");
        public final static Property EnterpriseName = new Property(3, String.class, "enterpriseName", false, "ENTERPRISE_NAME");
        public final static Property Introduction = new Property(4, String.class, "introduction", false, "INTRODUCTION");
        /**
         * Quantity maps a Java Integer to the INTEGER column at position 5.
         */
        public final static Property Quantity = new Property(5, Integer.class, "quantity", false, "QUANTITY");
    }


    /**
     * This constructor builds the DAO from its config alone. The two-argument one also links it to
     * a DaoSession, which is how DaoSession creates it.
     */
    public EnterpriseGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EnterpriseGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS
        // "ENTERPRISE_GROUP_INFO" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, a column declared INTEGER PRIMARY KEY aliases the rowid. An insert with no
        // bound GROUP_ID therefore gets a new id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTERPRISE_GROUP_INFO\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_IMG\" TEXT," + // 2: groupImg
                "\"ENTERPRISE_NAME\" TEXT," + // 3: enterpriseName
                "\"INTRODUCTION\" TEXT," + // 4: introduction
                "\"QUANTITY\" INTEGER);"); // 5: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTERPRISE_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnterpriseGroupInfo entity) {
        // Bindings are cleared first because null fields are skipped rather than bound. Without
        // this, a statement reused for another entity would keep the earlier entity's values in
        // those positions.
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        // A null groupId stays unbound and therefore NULL, which lets SQLite assign the rowid.
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupImg = entity.getGroupImg();
        if (groupImg != null) {
            stmt.bindString(3, groupImg);
        }
 
        String enterpriseName = entity.getEnterpriseName();
        if (enterpriseName != null) {
            stmt.bindString(4, enterpriseName);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // The Integer is unboxed and bound as a long.
            stmt.bindLong(6, quantity);
        }
    }

    /**
     * Repeats the same binding for a raw WCDB SQLiteStatement. Both bindValues methods must keep
     * identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EnterpriseGroupInfo entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupImg = entity.getGroupImg();
        if (groupImg != null) {
            stmt.bindString(3, groupImg);
        }
 
        String enterpriseName = entity.getEnterpriseName();
        if (enterpriseName != null) {
            stmt.bindString(4, enterpriseName);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity at offset+0. A NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EnterpriseGroupInfo readEntity(Cursor cursor, int offset) {
        // The offset lets a cursor row hold other columns before this entity's columns; with
        // offset 0, columns 0 to 5 are read. Every column is checked with isNull so that SQL NULL
        // comes back as Java null.
        EnterpriseGroupInfo entity = new EnterpriseGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupImg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // enterpriseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // introduction
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // quantity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnterpriseGroupInfo entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // path.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnterpriseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnterpriseGroupInfo entity, long rowId) {
        // Because GROUP_ID aliases the rowid, the new row id becomes the key. For example, an
        // insert with a null id that returns rowId 12 sets groupId to 12.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnterpriseGroupInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnterpriseGroupInfo entity) {
        // The entity must not be null here, unlike in getKey. A null groupId gives false.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
