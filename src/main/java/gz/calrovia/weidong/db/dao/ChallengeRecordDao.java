/*
 * Maps ChallengeRecord objects to rows of the CHALLENGE_RECORD table, converting between the
 * entity's boxed fields and SQLite columns in both directions. Every column, the key included, is
 * nullable. bindValues leaves a null field unbound so it is stored as NULL, and the read methods
 * turn NULL columns back into null fields. The Properties ordinals, bind indexes minus one, cursor
 * offsets and the CREATE TABLE column list all follow one order and must be changed together. When
 * an entity is saved with a null key, SQLite assigns a row id, which updateKeyAfterInsert copies
 * back into the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

public class ChallengeRecordDao extends AbstractDao<ChallengeRecord, Long> {

    public static final String TABLENAME = "CHALLENGE_RECORD";

    /**
     * Properties of entity ChallengeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */

    public static class Properties {

        /**
         * The key is a boxed Long, so it can be null. A null key marks an entity without an id,
         * which hasKey reports as false.
         */
        public static final Property ChallengeRecordId = new Property(0, Long.class, "challengeRecordId", true, "CHALLENGE_RECORD_ID");

        public static final Property ChallengeRuleId = new Property(1, Long.class, "challengeRuleId", false, "CHALLENGE_RULE_ID");

        /**
         * Stored as a single TEXT value; this DAO never parses its contents.
         */
        public static final Property CurrentNumbers = new Property(2, String.class, "currentNumbers", false, "CURRENT_NUMBERS");

        public static final Property CurrentNumber = new Property(3, Long.class, "currentNumber", false, "CURRENT_NUMBER");

        public static final Property JoinDate = new Property(4, Long.class, "joinDate", false, "JOIN_DATE");

        public static final Property ActualStartDate = new Property(5, Long.class, "actualStartDate", false, "ACTUAL_START_DATE");

        public static final Property ActualEndDate = new Property(6, Long.class, "actualEndDate", false, "ACTUAL_END_DATE");

        public static final Property Success = new Property(7, Integer.class, "success", false, "SUCCESS");
    }

    public ChallengeRecordDao(DaoConfig config) {

        super(config);
    }

    public ChallengeRecordDao(DaoConfig config, DaoSession daoSession) {

        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */

    public static void createTable(Database db, boolean ifNotExists) {

        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        // CHALLENGE_RECORD_ID is INTEGER PRIMARY KEY without NOT NULL, so it aliases the SQLite
        // row id. Inserting NULL there makes SQLite assign an id, usually one more than the
        // largest existing id: for example 8 when the largest is 7.
        db.execSQL("CREATE TABLE " + constraint + "\"CHALLENGE_RECORD\" (" +

                "\"CHALLENGE_RECORD_ID\" INTEGER PRIMARY KEY ," + // 0: challengeRecordId

                "\"CHALLENGE_RULE_ID\" INTEGER," + // 1: challengeRuleId

                "\"CURRENT_NUMBERS\" TEXT," + // 2: currentNumbers

                "\"CURRENT_NUMBER\" INTEGER," + // 3: currentNumber

                "\"JOIN_DATE\" INTEGER," + // 4: joinDate

                "\"ACTUAL_START_DATE\" INTEGER," + // 5: actualStartDate

                "\"ACTUAL_END_DATE\" INTEGER," + // 6: actualEndDate

                "\"SUCCESS\" INTEGER);"); // 7: success
    }

    /**
     * Drops the underlying database table.
     */

    public static void dropTable(Database db, boolean ifExists) {

        // Without IF EXISTS, dropping a table that is not there makes execSQL raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHALLENGE_RECORD\"";

        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */

    @Override

    protected final void bindValues(DatabaseStatement stmt, ChallengeRecord entity) {

        // Every column below is bound only when non-null, so the statement is cleared first. This
        // stops a reused statement from carrying a previous entity's value into a column that
        // should be NULL.
        stmt.clearBindings();

        Long challengeRecordId = entity.getChallengeRecordId();

        // A null key is left unbound, so the insert writes NULL and SQLite generates the id. A
        // non-null key is written as given.
        if (challengeRecordId != null) {

            stmt.bindLong(1, challengeRecordId);
        }

        Long challengeRuleId = entity.getChallengeRuleId();

        if (challengeRuleId != null) {

            stmt.bindLong(2, challengeRuleId);
        }

        String currentNumbers = entity.getCurrentNumbers();

        // currentNumbers goes to bind index 3 although its ordinal is 2. SQL bind indexes start at
        // 1, while Property ordinals and cursor offsets start at 0.
        if (currentNumbers != null) {

            stmt.bindString(3, currentNumbers);
        }

        Long currentNumber = entity.getCurrentNumber();

        if (currentNumber != null) {

            stmt.bindLong(4, currentNumber);
        }

        Long joinDate = entity.getJoinDate();

        if (joinDate != null) {

            stmt.bindLong(5, joinDate);
        }

        Long actualStartDate = entity.getActualStartDate();

        if (actualStartDate != null) {

            stmt.bindLong(6, actualStartDate);
        }

        Long actualEndDate = entity.getActualEndDate();

        if (actualEndDate != null) {

            stmt.bindLong(7, actualEndDate);
        }

        Integer success = entity.getSuccess();

        if (success != null) {

            // success is an Integer widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(8, success);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but against the WCDB statement
     * type. The two bodies must stay identical.
     */
    @Override

    protected final void bindValues(SQLiteStatement stmt, ChallengeRecord entity) {

        stmt.clearBindings();

        Long challengeRecordId = entity.getChallengeRecordId();

        if (challengeRecordId != null) {

            stmt.bindLong(1, challengeRecordId);
        }

        Long challengeRuleId = entity.getChallengeRuleId();

        if (challengeRuleId != null) {

            stmt.bindLong(2, challengeRuleId);
        }

        String currentNumbers = entity.getCurrentNumbers();

        if (currentNumbers != null) {

            stmt.bindString(3, currentNumbers);
        }

        Long currentNumber = entity.getCurrentNumber();

        if (currentNumber != null) {

            stmt.bindLong(4, currentNumber);
        }

        Long joinDate = entity.getJoinDate();

        if (joinDate != null) {

            stmt.bindLong(5, joinDate);
        }

        Long actualStartDate = entity.getActualStartDate();

        if (actualStartDate != null) {

            stmt.bindLong(6, actualStartDate);
        }

        Long actualEndDate = entity.getActualEndDate();

        if (actualEndDate != null) {

            stmt.bindLong(7, actualEndDate);
        }

        Integer success = entity.getSuccess();

        if (success != null) {

            stmt.bindLong(8, success);
        }
    }

    @Override

    public Long readKey(Cursor cursor, int offset) {

        // Returns null when the key column is NULL, matching the nullable primary key. offset is
        // the cursor index of this table's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */

    @Override

    public ChallengeRecord readEntity(Cursor cursor, int offset) {

        // Arguments follow the Properties order. For example, with offset 0, a row whose
        // ACTUAL_END_DATE is NULL gives an entity whose actualEndDate is null, while a stored 0
        // stays 0.
        ChallengeRecord entity = new ChallengeRecord(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // challengeRecordId

                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // challengeRuleId

                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currentNumbers

                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentNumber

                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // joinDate

                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // actualStartDate

                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // actualEndDate

                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7)// success
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override

    public void readEntity(Cursor cursor, ChallengeRecord entity, int offset) {

        // Every field is overwritten, including those the row holds as NULL, so no stale value
        // survives on a reused entity.
        entity.setChallengeRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));

        entity.setChallengeRuleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));

        entity.setCurrentNumbers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));

        entity.setCurrentNumber(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));

        entity.setJoinDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));

        entity.setActualStartDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));

        entity.setActualEndDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));

        entity.setSuccess(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    /**
     * @inheritdoc
     */

    @Override

    protected final Long updateKeyAfterInsert(ChallengeRecord entity, long rowId) {

        // rowId is the id SQLite reports for the inserted row. Since the key aliases it, a record
        // inserted with a null id might get rowId 8 here, and the entity's key then becomes 8.
        entity.setChallengeRecordId(rowId);

        return rowId;
    }

    /**
     * @inheritdoc
     */

    @Override

    public Long getKey(ChallengeRecord entity) {

        if (entity != null) {

            return entity.getChallengeRecordId();

        } else {

            return null;
        }
    }

    /** @inheritdoc */

    @Override

    public boolean hasKey(ChallengeRecord entity) {

        // Separates entities that already carry an id from those that would receive one from
        // SQLite on insert.
        return entity.getChallengeRecordId() != null;
    }

    @Override

    protected final boolean isEntityUpdateable() {

        return true;
    }
}
