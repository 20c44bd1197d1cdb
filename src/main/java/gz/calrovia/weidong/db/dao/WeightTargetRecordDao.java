/*
 * Maps WeightTargetRecord objects to rows of one SQLite table keyed by a text weight id. Static
 * createTable and dropTable manage the table. The two bindValues overloads copy an entity's nine
 * fields into an insert or update statement, and readKey and both readEntity methods copy a cursor
 * row back. The column order set by Properties, the CREATE TABLE text, the bind indexes and the
 * cursor offsets all follow the same sequence, so adding or moving a field means changing every
 * one of them together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;

/** 
 * DAO for table "WEIGHT_TARGET_RECORD".
*/
public class WeightTargetRecordDao extends AbstractDao<WeightTargetRecord, String> {

    public static final String TABLENAME = "WEIGHT_TARGET_RECORD";

    /**
     * Properties of entity WeightTargetRecord.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position; bind indexes are that position
         * plus one, and cursor reads use offset plus that position. Only WeightId is flagged as
         * the primary key, which is why getKey, hasKey and readKey all use it.
         */
        public final static Property WeightId = new Property(0, String.class, "weightId", true, "WEIGHT_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Goal = new Property(2, Integer.class, "goal", false, "GOAL");
        /**
         * Changed is the only floating-point field; it is bound with bindDouble and read with
         * getDouble, matching the REAL column.
         */
        public final static Property Changed = new Property(3, Double.class, "changed", false, "CHANGED");
        public final static Property Begin = new Property(4, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
        public final static Property Created = new Property(6, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(8, Integer.class, "deleted", false, "DELETED");
    }


    public WeightTargetRecordDao(DaoConfig config) {
        super(config);
    }
    
    public WeightTargetRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WEIGHT_ID is declared NOT NULL, so an entity whose weightId is null leaves parameter 1
        // unbound and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_TARGET_RECORD\" (" + //
                "\"WEIGHT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: weightId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"GOAL\" INTEGER," + // 2: goal
                "\"CHANGED\" REAL," + // 3: changed
                "\"BEGIN\" INTEGER," + // 4: begin
                "\"END\" INTEGER," + // 5: end
                "\"CREATED\" INTEGER," + // 6: created
                "\"UPDATED\" INTEGER," + // 7: updated
                "\"DELETED\" INTEGER);"); // 8: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_TARGET_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightTargetRecord entity) {
        // The statement is reused between entities, so old values are cleared first; a null field
        // is then skipped and its parameter stays NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String weightId = entity.getWeightId();
        if (weightId != null) {
            stmt.bindString(1, weightId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer goal = entity.getGoal();
        if (goal != null) {
            // Integer fields go through bindLong, widening to long without loss.
            stmt.bindLong(3, goal);
        }
 
        Double changed = entity.getChanged();
        if (changed != null) {
            stmt.bindDouble(4, changed);
        }
 
        Long begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(5, begin);
        }
 
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightTargetRecord entity) {
        // Same bindings as the DatabaseStatement overload, for a WCDB SQLiteStatement; keep the
        // two identical so a row comes out the same whichever statement type is passed.
        stmt.clearBindings();
 
        String weightId = entity.getWeightId();
        if (weightId != null) {
            stmt.bindString(1, weightId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer goal = entity.getGoal();
        if (goal != null) {
            stmt.bindLong(3, goal);
        }
 
        Double changed = entity.getChanged();
        if (changed != null) {
            stmt.bindDouble(4, changed);
        }
 
        Long begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(5, begin);
        }
 
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0; a NULL
        // column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public WeightTargetRecord readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first so SQL NULL becomes a null wrapper instead of
        // a numeric zero; a row with DELETED NULL gives getDeleted() == null. offset is added to
        // each index, so with offset 0 weightId is column 0 and deleted is column 8.
        WeightTargetRecord entity = new WeightTargetRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // weightId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // goal
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // changed
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // begin
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // end
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // created
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // deleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeightTargetRecord entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form;
        // every field is overwritten, with null where the column is NULL.
        entity.setWeightId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoal(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setChanged(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setBegin(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnd(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(WeightTargetRecord entity, long rowId) {
        // The key is the text weightId the caller supplied, not the SQLite rowId, so rowId is
        // ignored and the entity's own id is returned unchanged.
        return entity.getWeightId();
    }
    
    @Override
    public String getKey(WeightTargetRecord entity) {
        if(entity != null) {
            return entity.getWeightId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(WeightTargetRecord entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null entity; true
        // means weightId is set.
        return entity.getWeightId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
