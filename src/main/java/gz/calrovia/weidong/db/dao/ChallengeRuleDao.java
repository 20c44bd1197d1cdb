/*
 * Maps ChallengeRule objects to rows of the CHALLENGE_RULE table and back, for the AbstractDao
 * base class it extends. The static createTable and dropTable run the DDL. The table's 21 columns
 * appear in one fixed order, and the Properties ordinals, the bind indexes in both bindValues
 * overloads and the cursor positions in both readEntity methods all follow it, so a column added
 * or moved must change in every one of these places together. Writing binds each non-null getter
 * value to parameter ordinal plus one, and reading turns SQL NULL back into Java null. The key is
 * the INTEGER PRIMARY KEY challengeRuleId, which is filled from the new row id after an insert.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

/** 
 * DAO for table "CHALLENGE_RULE".
*/
public class ChallengeRuleDao extends AbstractDao<ChallengeRule, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable; renaming one without the
     * other would point queries at a different table.
     */
    public static final String TABLENAME = "CHALLENGE_RULE";

    /**
     * Properties of entity ChallengeRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: 0 here matches parameter 1 in
         * bindValues and cursor column offset + 0 in readEntity. This is the only property whose
         * fourth argument is true, and its column is the table's primary key.
         */
        public final static Property ChallengeRuleId = new Property(0, Long.class, "challengeRuleId", true, "CHALLENGE_RULE_ID");
        public final static Property ChallengeRecordId = new Property(1, Long.class, "challengeRecordId", false, "CHALLENGE_RECORD_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        /**
         * TargetType is held as a Long in an INTEGER column, while Type next to it is an Integer.
         */
        public final static Property TargetType = new Property(3, Long.class, "targetType", false, "TARGET_TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property IconSuccess = new Property(5, String.class, "iconSuccess", false, "ICON_SUCCESS");
        public final static Property IconFailed = new Property(6, String.class, "iconFailed", false, "ICON_FAILED");
        public final static Property IconNotFinish = new Property(7, String.class, "iconNotFinish", false, "ICON_NOT_FINISH");
        public final static Property Cover = new Property(8, String.class, "cover", false, "COVER");
        /**
         * DESC is an SQL keyword, and this is one reason createTable double-quotes every column
         * name.
         */
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property BeginDate = new Property(10, Long.class, "beginDate", false, "BEGIN_DATE");
        public final static Property EndDate = new Property(11, Long.class, "endDate", false, "END_DATE");
        public final static Property TargetNumber = new Property(12, Long.class, "targetNumber", false, "TARGET_NUMBER");
        public final static Property Indicator = new Property(13, Integer.class, "indicator", false, "INDICATOR");
        public final static Property Cost = new Property(14, Integer.class, "cost", false, "COST");
        public final static Property Bonus = new Property(15, Integer.class, "bonus", false, "BONUS");
        public final static Property Rule = new Property(16, String.class, "rule", false, "RULE");
        public final static Property EnrollingDeadLine = new Property(17, Long.class, "enrollingDeadLine", false, "ENROLLING_DEAD_LINE");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0; bindValues and readEntity do the
         * mapping.
         */
        public final static Property IsActivityRule = new Property(18, Boolean.class, "isActivityRule", false, "IS_ACTIVITY_RULE");
        public final static Property ContinuousDays = new Property(19, Integer.class, "continuousDays", false, "CONTINUOUS_DAYS");
        /**
         * Highest ordinal is 20, so the table has 21 columns and the last bind parameter is 21.
         */
        public final static Property IsNew = new Property(20, Boolean.class, "isNew", false, "IS_NEW");
    }


    public ChallengeRuleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the DaoSession as well and passes both arguments to the base class.
     */
    public ChallengeRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, calling it on an existing table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in property-ordinal order, because the index comments beside
        // it are the positions bindValues and readEntity use. CHALLENGE_RULE_ID is INTEGER PRIMARY
        // KEY, so in SQLite it aliases the row id, and a row inserted with that column unbound
        // gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHALLENGE_RULE\" (" + //
                "\"CHALLENGE_RULE_ID\" INTEGER PRIMARY KEY ," + // 0: challengeRuleId
                "\"CHALLENGE_RECORD_ID\" INTEGER," + // 1: challengeRecordId
                "\"TYPE\" INTEGER," + // 2: type
                "\"TARGET_TYPE\" INTEGER," + // 3: targetType
                "\"NAME\" TEXT," + // 4: name
                "\"ICON_SUCCESS\" TEXT," + // 5: iconSuccess
                "\"ICON_FAILED\" TEXT," + // 6: iconFailed
                "\"ICON_NOT_FINISH\" TEXT," + // 7: iconNotFinish
                "\"COVER\" TEXT," + // 8: cover
                "\"DESC\" TEXT," + // 9: desc
                "\"BEGIN_DATE\" INTEGER," + // 10: beginDate
                "\"END_DATE\" INTEGER," + // 11: endDate
                "\"TARGET_NUMBER\" INTEGER," + // 12: targetNumber
                "\"INDICATOR\" INTEGER," + // 13: indicator
                "\"COST\" INTEGER," + // 14: cost
                "\"BONUS\" INTEGER," + // 15: bonus
                "\"RULE\" TEXT," + // 16: rule
                "\"ENROLLING_DEAD_LINE\" INTEGER," + // 17: enrollingDeadLine
                "\"IS_ACTIVITY_RULE\" INTEGER," + // 18: isActivityRule
                "\"CONTINUOUS_DAYS\" INTEGER," + // 19: continuousDays
                "\"IS_NEW\" INTEGER);"); // 20: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is a no-op instead of an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHALLENGE_RULE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through the DatabaseStatement wrapper.
     * The SQLiteStatement overload below does the same for the WCDB statement type, and the two
     * must bind identical indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChallengeRule entity) {
        // Clearing first resets every parameter to NULL, so on a reused statement a field that is
        // null now does not keep the previous entity's value; each null check below relies on this
        // and simply leaves its parameter unbound.
        stmt.clearBindings();
 
        Long challengeRuleId = entity.getChallengeRuleId();
        if (challengeRuleId != null) {
            // SQLite parameters count from 1, so property ordinal n binds at n + 1:
            // challengeRuleId, ordinal 0, goes to parameter 1. On insert, a null id is left
            // unbound so the INTEGER PRIMARY KEY column receives a generated row id.
            stmt.bindLong(1, challengeRuleId);
        }
 
        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(2, challengeRecordId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // bindLong widens Integer values to long; the column is INTEGER either way.
            stmt.bindLong(3, type);
        }
 
        Long targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(4, targetType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String iconSuccess = entity.getIconSuccess();
        if (iconSuccess != null) {
            stmt.bindString(6, iconSuccess);
        }
 
        String iconFailed = entity.getIconFailed();
        if (iconFailed != null) {
            stmt.bindString(7, iconFailed);
        }
 
        String iconNotFinish = entity.getIconNotFinish();
        if (iconNotFinish != null) {
            stmt.bindString(8, iconNotFinish);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindLong(11, beginDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(12, endDate);
        }
 
        Long targetNumber = entity.getTargetNumber();
        if (targetNumber != null) {
            stmt.bindLong(13, targetNumber);
        }
 
        Integer indicator = entity.getIndicator();
        if (indicator != null) {
            stmt.bindLong(14, indicator);
        }
 
        Integer cost = entity.getCost();
        if (cost != null) {
            stmt.bindLong(15, cost);
        }
 
        Integer bonus = entity.getBonus();
        if (bonus != null) {
            stmt.bindLong(16, bonus);
        }
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(17, rule);
        }
 
        Long enrollingDeadLine = entity.getEnrollingDeadLine();
        if (enrollingDeadLine != null) {
            stmt.bindLong(18, enrollingDeadLine);
        }
 
        Boolean isActivityRule = entity.getIsActivityRule();
        if (isActivityRule != null) {
            // Booleans are stored as 1 for true and 0 for false, and a null Boolean is left as SQL
            // NULL, so the column has three states.
            stmt.bindLong(19, isActivityRule ? 1L: 0L);
        }
 
        // Read through getContinuiousDays, the entity's accessor for this field; ordinal 19, so
        // parameter 20.
        Integer continuousDays = entity.getContinuiousDays();
        if (continuousDays != null) {
            stmt.bindLong(20, continuousDays);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            // Last parameter, 21, matching the twenty-one columns in createTable.
            stmt.bindLong(21, isNew ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a WCDB SQLiteStatement. Any change to
     * one must be repeated here, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChallengeRule entity) {
        stmt.clearBindings();
 
        Long challengeRuleId = entity.getChallengeRuleId();
        if (challengeRuleId != null) {
            stmt.bindLong(1, challengeRuleId);
        }
 
        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(2, challengeRecordId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Long targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(4, targetType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String iconSuccess = entity.getIconSuccess();
        if (iconSuccess != null) {
            stmt.bindString(6, iconSuccess);
        }
 
        String iconFailed = entity.getIconFailed();
        if (iconFailed != null) {
            stmt.bindString(7, iconFailed);
        }
 
        String iconNotFinish = entity.getIconNotFinish();
        if (iconNotFinish != null) {
            stmt.bindString(8, iconNotFinish);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindLong(11, beginDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(12, endDate);
        }
 
        Long targetNumber = entity.getTargetNumber();
        if (targetNumber != null) {
            stmt.bindLong(13, targetNumber);
        }
 
        Integer indicator = entity.getIndicator();
        if (indicator != null) {
            stmt.bindLong(14, indicator);
        }
 
        Integer cost = entity.getCost();
        if (cost != null) {
            stmt.bindLong(15, cost);
        }
 
        Integer bonus = entity.getBonus();
        if (bonus != null) {
            stmt.bindLong(16, bonus);
        }
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(17, rule);
        }
 
        Long enrollingDeadLine = entity.getEnrollingDeadLine();
        if (enrollingDeadLine != null) {
            stmt.bindLong(18, enrollingDeadLine);
        }
 
        Boolean isActivityRule = entity.getIsActivityRule();
        if (isActivityRule != null) {
            stmt.bindLong(19, isActivityRule ? 1L: 0L);
        }
 
        Integer continuousDays = entity.getContinuiousDays();
        if (continuousDays != null) {
            stmt.bindLong(20, continuousDays);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(21, isNew ? 1L: 0L);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so the key sits at offset + 0. A
     * NULL there is reported as null instead of being read through getLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new ChallengeRule through its all-arguments constructor. Its parameters are
     * positional, so the argument order below must match both the constructor and the column
     * order.
     */
    @Override
    public ChallengeRule readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal: with offset 3, isNew comes from column
        // 23. SQL NULL columns become null, and the two Boolean columns read as true for any
        // nonzero value, so 1 and 2 both give true and only 0 gives false.
        ChallengeRule entity = new ChallengeRule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // challengeRuleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // challengeRecordId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // targetType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconSuccess
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconFailed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconNotFinish
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cover
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // beginDate
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // endDate
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // targetNumber
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // indicator
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // cost
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // bonus
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // rule
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // enrollingDeadLine
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isActivityRule
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // continuousDays
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0 // isNew
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of making a new object. It
     * reads the same columns as the constructor path and must be kept in step with it.
     */
    @Override
    public void readEntity(Cursor cursor, ChallengeRule entity, int offset) {
        entity.setChallengeRuleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChallengeRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTargetType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconSuccess(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconFailed(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconNotFinish(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCover(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBeginDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEndDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTargetNumber(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIndicator(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCost(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBonus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRule(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEnrollingDeadLine(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Same nonzero-is-true rule as the constructor path; NULL leaves the field null.
        entity.setIsActivityRule(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setContinuiousDays(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setIsNew(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
     }
    
    /**
     * Called with the row id SQLite assigned on insert. Because CHALLENGE_RULE_ID is an INTEGER
     * PRIMARY KEY, that row id is the key, so it is written back onto the entity and returned: an
     * entity inserted with a null id and given row id 42 leaves with challengeRuleId 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChallengeRule entity, long rowId) {
        entity.setChallengeRuleId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of throwing, and also returns null for an entity
     * whose key is not set yet.
     */
    @Override
    public Long getKey(ChallengeRule entity) {
        if(entity != null) {
            return entity.getChallengeRuleId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether the caller assigned it or updateKeyAfterInsert wrote
     * it back. Unlike getKey it calls the getter directly, so the entity must not be null.
     */
    @Override
    public boolean hasKey(ChallengeRule entity) {
        return entity.getChallengeRuleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
