/*
 * Maps User objects to and from rows of the USER table for the shared DAO base class. Fourteen
 * columns keep one order across the Properties ordinals, createTable, the two bindValues overloads
 * and the cursor reads, with bind positions one higher than ordinals. Text columns and the
 * birthday may be NULL and are skipped when the field is null; numeric columns are NOT NULL and
 * always bound. The birthday is stored as epoch milliseconds and comes back as a new Date.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column position used by createTable and the cursor offset
         * in readEntity; bind positions add one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CalroviaId = new Property(1, String.class, "calroviaId", false, "CALROVIA_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        /**
         * Declared as a Date but kept in an INTEGER column as the milliseconds from getTime.
         */
        public final static Property Birthday = new Property(5, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(6, double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(7, double.class, "weight", false, "WEIGHT");
        public final static Property Waist = new Property(8, double.class, "waist", false, "WAIST");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property ClientId = new Property(10, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Created = new Property(11, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(12, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(13, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the statement do nothing on an existing table; without it, an
        // existing table makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and every bind and read index
        // below.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CALROVIA_ID\" TEXT," + // 1: calroviaId
                "\"NAME\" TEXT," + // 2: name
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"BIRTHDAY\" INTEGER," + // 5: birthday
                "\"HEIGHT\" REAL NOT NULL ," + // 6: height
                "\"WEIGHT\" REAL NOT NULL ," + // 7: weight
                "\"WAIST\" REAL NOT NULL ," + // 8: waist
                "\"MOBILE\" TEXT," + // 9: mobile
                "\"CLIENT_ID\" TEXT," + // 10: clientId
                "\"CREATED\" INTEGER NOT NULL ," + // 11: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 12: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 13: uploadFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The nullable fields below are skipped when null, so clearing first makes their
        // parameters NULL instead of leaving a value from the previous entity; an unbound id lets
        // SQLite assign a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // For example, calroviaId has ordinal 1 and binds to parameter 2; a null value leaves the
        // column NULL.
        String calroviaId = entity.getCalroviaId();
        if (calroviaId != null) {
            stmt.bindString(2, calroviaId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
        stmt.bindLong(5, entity.getSex());
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // Milliseconds since the epoch; readEntity rebuilds the Date from this long.
            stmt.bindLong(6, birthday.getTime());
        }
        // Doubles are bound unconditionally because the REAL columns are NOT NULL; a profile with
        // no height set stores 0.
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindDouble(9, entity.getWaist());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(11, clientId);
        }
        stmt.bindLong(12, entity.getCreated());
        stmt.bindLong(13, entity.getUpdated());
        // Stored as 1 or 0 to fit the INTEGER column.
        stmt.bindLong(14, entity.getUploadFlag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String calroviaId = entity.getCalroviaId();
        if (calroviaId != null) {
            stmt.bindString(2, calroviaId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
        stmt.bindLong(5, entity.getSex());
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday.getTime());
        }
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindDouble(9, entity.getWaist());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(11, clientId);
        }
        stmt.bindLong(12, entity.getCreated());
        stmt.bindLong(13, entity.getUpdated());
        stmt.bindLong(14, entity.getUploadFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 5 the key
        // is at column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User from fourteen consecutive columns starting at offset. Each nullable
        // column is checked with isNull first, so a stored NULL yields a null field, and a
        // non-null birthday becomes a new Date from its milliseconds. Any nonzero upload flag
        // reads as true.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // calroviaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImg
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // birthday
            cursor.getDouble(offset + 6), // height
            cursor.getDouble(offset + 7), // weight
            cursor.getDouble(offset + 8), // waist
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientId
            cursor.getLong(offset + 11), // created
            cursor.getLong(offset + 12), // updated
            cursor.getShort(offset + 13) != 0 // uploadFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given entity in place, with the same offsets and null
        // handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCalroviaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        // Only a NULL column gives a null birthday; any stored long, 0 included, gives a Date.
        entity.setBirthday(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setHeight(cursor.getDouble(offset + 6));
        entity.setWeight(cursor.getDouble(offset + 7));
        entity.setWaist(cursor.getDouble(offset + 8));
        entity.setMobile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClientId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreated(cursor.getLong(offset + 11));
        entity.setUpdated(cursor.getLong(offset + 12));
        // Any nonzero value reads as true.
        entity.setUploadFlag(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the given row id on the entity and returns it boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Dereferences the entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
