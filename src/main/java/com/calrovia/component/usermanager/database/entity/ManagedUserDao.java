/*
 * Maps ManagedUser to the MANAGED_USER table for the AbstractDao base class in the same way as
 * GroupMessageInfoDao. The difference is that every column except _id is NOT NULL and backed by a
 * primitive field, so values are bound and read without null checks. The Properties ordinals, the
 * createTable column order, the bind indexes and the cursor offsets follow one order and must be
 * changed together.
 */
package com.calrovia.component.usermanager.database.entity;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;


/** 
 * DAO for table "MANAGED_USER".
*/
public class ManagedUserDao extends AbstractDao<ManagedUser, Long> {

    public static final String TABLENAME = "MANAGED_USER";

    /**
     * Properties of entity ManagedUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class marks the field as primitive, so it is never null.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ManagedUserId = new Property(2, long.class, "managedUserId", false, "MANAGED_USER_ID");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(5, int.class, "deleted", false, "DELETED");
        public final static Property UploadFlag = new Property(6, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
    }


    public ManagedUserDao(DaoConfig config) {
        super(config);
    }
    
    public ManagedUserDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on every column except _id means no row can hold NULL there, which readEntity
        // relies on, since it reads those columns without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"MANAGED_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"MANAGED_USER_ID\" INTEGER NOT NULL ," + // 2: managedUserId
                "\"CREATED\" INTEGER NOT NULL ," + // 3: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 4: updated
                "\"DELETED\" INTEGER NOT NULL ," + // 5: deleted
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 6: uploadFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANAGED_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ManagedUser entity) {
        // Cleared so that a reused statement does not keep the previous entity's id when this one
        // has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Without an id, _id stays NULL and SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, so a field that was never set is stored as
        // 0.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getManagedUserId());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getDeleted());
        // The boolean becomes 1 or 0, since SQLite has no boolean type.
        stmt.bindLong(7, entity.getUploadFlag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ManagedUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getManagedUserId());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getDeleted());
        stmt.bindLong(7, entity.getUploadFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ManagedUser readEntity(Cursor cursor, int offset) {
        // Columns offset+1 to offset+6 are read with no null check; uploadFlag is read with
        // getShort, and any non-zero value is true, matching the 1 or 0 that bindValues writes.
        ManagedUser entity = new ManagedUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // managedUserId
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // updated
            cursor.getInt(offset + 5), // deleted
            cursor.getShort(offset + 6) != 0 // uploadFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ManagedUser entity, int offset) {
        // Overwrites every field of the given entity in place, using the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setManagedUserId(cursor.getLong(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setDeleted(cursor.getInt(offset + 5));
        entity.setUploadFlag(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ManagedUser entity, long rowId) {
        // Stores the new row id in the entity, so hasKey is true for it from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ManagedUser entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ManagedUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
