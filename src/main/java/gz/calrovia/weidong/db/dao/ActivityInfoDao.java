/*
 * Maps ActivityInfo objects to rows of the ACTIVITY_INFO table, keyed by the text MSG_ID. Three
 * orderings must stay in step: the ordinals in Properties, the column order in createTable, and
 * the positions used for binding (ordinal + 1) and for reading (offset + ordinal). Writes clear
 * the statement and bind only non-null fields; reads turn SQL NULL back into null. Booleans are
 * stored as INTEGER 1 or 0. Both bindValues overloads hold the same mapping, one for each
 * statement type.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

/** 
 * DAO for table "ACTIVITY_INFO".
*/
public class ActivityInfoDao extends AbstractDao<ActivityInfo, String> {

    /**
     * Table name that matches the one quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ACTIVITY_INFO";

    /**
     * Properties of entity ActivityInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * MsgId is flagged, matching the PRIMARY KEY in createTable.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        /**
         * Columns use boxed types, so a missing value stays null and is not read as 0.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property AppPicUrl = new Property(4, String.class, "appPicUrl", false, "APP_PIC_URL");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Closetime = new Property(6, Long.class, "closetime", false, "CLOSETIME");
        public final static Property Isclosed = new Property(7, String.class, "isclosed", false, "ISCLOSED");
        public final static Property TopPost = new Property(8, String.class, "topPost", false, "TOP_POST");
        /**
         * A Boolean field held in an INTEGER column as 1 or 0.
         */
        public final static Property IsRead = new Property(9, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Deleted = new Property(10, Integer.class, "deleted", false, "DELETED");
        public final static Property CreateTime = new Property(11, Long.class, "createTime", false, "CREATE_TIME");
    }


    public ActivityInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ActivityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, a second call on an existing table does nothing instead of raising an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the field types: String is stored as TEXT, and Long, Integer and
        // Boolean as INTEGER. MSG_ID is NOT NULL, so an entity without a msgId cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_INFO\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"APP_PIC_URL\" TEXT," + // 4: appPicUrl
                "\"URL\" TEXT," + // 5: url
                "\"CLOSETIME\" INTEGER," + // 6: closetime
                "\"ISCLOSED\" TEXT," + // 7: isclosed
                "\"TOP_POST\" TEXT," + // 8: topPost
                "\"IS_READ\" INTEGER," + // 9: isRead
                "\"DELETED\" INTEGER," + // 10: deleted
                "\"CREATE_TIME\" INTEGER);"); // 11: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityInfo entity) {
        // Clearing first makes every parameter NULL, so a null field skipped below is stored as
        // NULL instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Parameter positions are 1-based: ordinal 0 (msgId) goes to position 1, and so on up
            // to createTime at 12.
            stmt.bindString(1, msgId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // The Long is unboxed only after the null check, so a null userId never throws here.
            stmt.bindLong(2, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String appPicUrl = entity.getAppPicUrl();
        if (appPicUrl != null) {
            stmt.bindString(5, appPicUrl);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Long closetime = entity.getClosetime();
        if (closetime != null) {
            stmt.bindLong(7, closetime);
        }
 
        String isclosed = entity.getIsclosed();
        if (isclosed != null) {
            stmt.bindString(8, isclosed);
        }
 
        String topPost = entity.getTopPost();
        if (topPost != null) {
            stmt.bindString(9, topPost);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true is stored as 1 and false as 0; the readers turn any non-zero value back into
            // true.
            stmt.bindLong(10, isRead ? 1L: 0L);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(11, deleted);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityInfo entity) {
        // The same mapping as the DatabaseStatement overload, for the WCDB statement type; a
        // change to one must be made to both.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String appPicUrl = entity.getAppPicUrl();
        if (appPicUrl != null) {
            stmt.bindString(5, appPicUrl);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Long closetime = entity.getClosetime();
        if (closetime != null) {
            stmt.bindLong(7, closetime);
        }
 
        String isclosed = entity.getIsclosed();
        if (isclosed != null) {
            stmt.bindString(8, isclosed);
        }
 
        String topPost = entity.getTopPost();
        if (topPost != null) {
            stmt.bindString(9, topPost);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(10, isRead ? 1L: 0L);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(11, deleted);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ActivityInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 3, msgId comes
        // from column 3 and createTime from column 14. Each NULL becomes a null field.
        ActivityInfo entity = new ActivityInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appPicUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // closetime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isclosed
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // topPost
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isRead
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // deleted
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivityInfo entity, int offset) {
        // Overwrites every field of the given instance, so NULL columns set fields to null rather
        // than leaving their old values.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClosetime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsclosed(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTopPost(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero short reads as true.
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDeleted(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ActivityInfo entity, long rowId) {
        // The key is the msgId held by the entity, so the SQLite rowId is not used.
        return entity.getMsgId();
    }
    
    @Override
    public String getKey(ActivityInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityInfo entity) {
        // Expects a non-null entity; returns false only when msgId is unset.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that stored rows of this entity may be updated in place.
        return true;
    }
    
}
