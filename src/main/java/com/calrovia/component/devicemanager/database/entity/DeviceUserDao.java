/*
 * Maps DeviceUser objects onto rows of the DEVICE_USER table by overriding the LSAbstractDao
 * hooks. It creates and drops the table, binds an entity's fields to statement parameters for
 * writing, and reads cursor rows back into new or existing entities. The text ID column is the
 * key, and the entity supplies it rather than having it generated on insert. Column positions are
 * shared by four places: the Properties ordinals, the CREATE TABLE order, the bind indexes
 * (ordinal + 1) and the cursor offsets (offset + ordinal). Adding or moving a column means
 * changing all four together.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "DEVICE_USER".
 */
public class DeviceUserDao extends LSAbstractDao<DeviceUser, String> {

    /**
     * Matches the quoted table name in the CREATE and DROP statements below; renaming one without
     * the others points them at different tables.
     */
    public static final String TABLENAME = "DEVICE_USER";

    /**
     * Properties of entity DeviceUser.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 13 and must equal each column's position in createTable and its cursor
         * offset in readEntity; Id is the only property flagged true, matching the PRIMARY KEY
         * column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property UserNo = new Property(3, int.class, "userNo", false, "USER_NO");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        /**
         * Birthday and Created are Date properties but live in INTEGER columns as the milliseconds
         * from Date.getTime().
         */
        public final static Property Birthday = new Property(6, Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(7, double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(8, double.class, "weight", false, "WEIGHT");
        public final static Property Headimg = new Property(9, String.class, "headimg", false, "HEADIMG");
        public final static Property Created = new Property(10, Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(11, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(12, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(13, boolean.class, "deleted", false, "DELETED");
    }

    public DeviceUserDao(DaoConfig config) {
        super(config);
    }

    public DeviceUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DEVICE_USER", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns without NOT NULL (device id, nickname, birthday, head image, created) are
        // exactly the ones bindValues may leave unbound and readEntity checks with isNull; every
        // primitive field gets a NOT NULL column and is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_USER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"USER_NO\" INTEGER NOT NULL ," + // 3: userNo
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"BIRTHDAY\" INTEGER," + // 6: birthday
                "\"HEIGHT\" REAL NOT NULL ," + // 7: height
                "\"WEIGHT\" REAL NOT NULL ," + // 8: weight
                "\"HEADIMG\" TEXT," + // 9: headimg
                "\"CREATED\" INTEGER," + // 10: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 11: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 12: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); //  13: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceUser entity) {
        // Null fields are skipped rather than bound, so clearing first resets every parameter to
        // NULL; without it a reused statement would store the previous entity's value for a field
        // that is null now.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one more than the property ordinal; a null id leaves
            // parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getUserNo());
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        stmt.bindLong(6, entity.getSex());
        Date birthday = entity.getBirthday();
        if (birthday != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date with new Date(long).
            stmt.bindLong(7, birthday.getTime());
        }
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getWeight());
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(10, headimg);
        }
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created.getTime());
        }
        stmt.bindLong(12, entity.getUpdated());
        // Booleans are written as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(13, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceUser entity) {
        // Same bindings as the DatabaseStatement overload but for WCDB's SQLiteStatement; a change
        // to one must be copied to the other or the two write paths store different rows.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getUserNo());
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        stmt.bindLong(6, entity.getSex());
        Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(7, birthday.getTime());
        }
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getWeight());
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(10, headimg);
        }
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created.getTime());
        }
        stmt.bindLong(12, entity.getUpdated());
        stmt.bindLong(13, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the row's offset, returning null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceUser readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so the entity can start anywhere in a wider cursor
        // row. Nullable columns go through isNull so NULL becomes null rather than a default,
        // while NOT NULL columns are read directly. The argument order must follow the DeviceUser
        // constructor.
        DeviceUser entity = new DeviceUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // userId
            cursor.getInt(offset + 3), // userNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // birthday
            cursor.getDouble(offset + 7), // height
            cursor.getDouble(offset + 8), // weight
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // headimg
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // created
            cursor.getLong(offset + 11), // updated
            cursor.getShort(offset + 12) != 0, // uploadFlag
            cursor.getShort(offset + 13) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceUser entity, int offset) {
        // Refills an existing entity from the same columns and conversions as the constructor
        // path, so both readEntity forms must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setUserNo(cursor.getInt(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setHeight(cursor.getDouble(offset + 7));
        entity.setWeight(cursor.getDouble(offset + 8));
        entity.setHeadimg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreated(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setUpdated(cursor.getLong(offset + 11));
        entity.setUploadFlag(cursor.getShort(offset + 12) != 0);
        entity.setDeleted(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceUser entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowId is ignored and the entity's
        // own id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(DeviceUser entity) {
        // A null entity yields a null key here, while hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
