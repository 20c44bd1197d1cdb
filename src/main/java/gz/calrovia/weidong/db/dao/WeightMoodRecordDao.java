/*
 * Maps WeightMoodRecord objects to rows of the WEIGHT_MOOD_RECORD SQLite table, whose primary key
 * is the text column WEIGHT_ID. Properties gives each field a column ordinal from 0 to 8, and the
 * same order is used in three places: the CREATE TABLE column list, the statement parameters 1 to
 * 9 filled by both bindValues overloads, and the cursor columns offset+0 to offset+8 read by
 * readEntity. Boolean fields are stored as INTEGER 0 or 1, and a null field becomes SQL NULL. Keys
 * come from the entity itself, not from the SQLite row id.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;

/**
 * The second type argument is the key type, String, which matches the WEIGHT_ID column.
 */
public class WeightMoodRecordDao extends AbstractDao<WeightMoodRecord, String> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "WEIGHT_MOOD_RECORD";

    /**
     * Properties of entity WeightMoodRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal; this is the only property flagged
         * true, which marks it as the primary key.
         */
        public final static Property WeightId = new Property(0, String.class, "weightId", true, "WEIGHT_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Mood = new Property(2, String.class, "mood", false, "MOOD");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        public final static Property Created = new Property(4, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, Long.class, "updated", false, "UPDATED");
        /**
         * Boolean properties here and in Handed are stored as INTEGER columns holding 0 or 1.
         */
        public final static Property IsUpdated = new Property(6, Boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property Handed = new Property(7, Boolean.class, "handed", false, "HANDED");
        /**
         * Unlike the Boolean columns, this is an Integer, so values other than 0 and 1 round-trip
         * unchanged.
         */
        public final static Property Deleted = new Property(8, Integer.class, "deleted", false, "DELETED");
    }


    public WeightMoodRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also hands the DaoSession to the base class.
     */
    public WeightMoodRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces CREATE TABLE IF NOT EXISTS "WEIGHT_MOOD_RECORD"
        // (...), so calling it when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here has to match the Property ordinals and the bind indexes, because
        // binding and reading work by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_MOOD_RECORD\" (" +
                "\"WEIGHT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: weightId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MOOD\" TEXT," + // 2: mood
                "\"IMAGES\" TEXT," + // 3: images
                "\"CREATED\" INTEGER," + // 4: created
                "\"UPDATED\" INTEGER," + // 5: updated
                "\"IS_UPDATED\" INTEGER," + // 6: isUpdated
                "\"HANDED\" INTEGER," + // 7: handed
                "\"DELETED\" INTEGER);"); // 8: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_MOOD_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightMoodRecord entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL; without
        // it, a reused statement would keep the previous entity's value for that parameter.
        stmt.clearBindings();
 
        String weightId = entity.getWeightId();
        if (weightId != null) {
            // SQLite parameter indexes start at 1, so each index is the Property ordinal plus one,
            // e.g. WeightId ordinal 0 → parameter 1.
            stmt.bindString(1, weightId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(3, mood);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(7, isUpdated ? 1 : 0);
        }
 
        Boolean handed = entity.getHanded();
        if (handed != null) {
            stmt.bindLong(8, handed ? 1 : 0);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightMoodRecord entity) {
        // Mirrors the DatabaseStatement overload for the wcdb statement type; any change to
        // columns must be made in both.
        stmt.clearBindings();
 
        String weightId = entity.getWeightId();
        if (weightId != null) {
            stmt.bindString(1, weightId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(3, mood);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            stmt.bindLong(7, isUpdated ? 1 : 0);
        }
 
        Boolean handed = entity.getHanded();
        if (handed != null) {
            stmt.bindLong(8, handed ? 1 : 0);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }
@Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @SuppressWarnings("Duplicates")
    @Override
    public WeightMoodRecord readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row; with offset 3, weightId is
        // read from column 3 and deleted from column 11.
        WeightMoodRecord entity = new WeightMoodRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // weightId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mood
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // images
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updated
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isUpdated
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // handed
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // deleted
        );
        return entity;
    }
     
    @SuppressWarnings("Duplicates")
    @Override
    public void readEntity(Cursor cursor, WeightMoodRecord entity, int offset) {
        // Fills an existing instance in place, using the same column positions as the constructing
        // readEntity.
        entity.setWeightId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMood(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsUpdated(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHanded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(WeightMoodRecord entity, long rowId) {
        // The key is the caller-assigned text id, so the SQLite rowId is ignored and the entity
        // keeps its own weightId.
        return entity.getWeightId();
    }
    
    @Override
    public String getKey(WeightMoodRecord entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getWeightId() : null;
    }

    @Override
    public boolean hasKey(WeightMoodRecord entity) {
        // An entity counts as keyed only when weightId has been set.
        return entity.getWeightId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows for this entity.
        return true;
    }
    
}
