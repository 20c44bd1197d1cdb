/*
 * Maps ChallengeNotifyArticle objects to rows of the CHALLENGE_NOTIFY_ARTICLE table through the
 * base DAO's hooks. Several things share one column order and must change together: the Properties
 * ordinals, the statement bind indexes (ordinal plus one), the cursor offsets (offset plus
 * ordinal) and the column list in the CREATE TABLE text. The key is a primitive long that is
 * always bound. Because the column is declared INTEGER PRIMARY KEY, the row id SQLite reports
 * after an insert is that bound value.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;

public class ChallengeNotifyArticleDao extends AbstractDao<ChallengeNotifyArticle, Long> {

    public static final String TABLENAME = "CHALLENGE_NOTIFY_ARTICLE";

    /**
     * Properties of entity ChallengeNotifyArticle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */

    public static class Properties {

        /**
         * The only key column. Its type is primitive long, so an entity never lacks a key and
         * every insert writes an explicit id.
         */
        public static final Property ChallengeRecordId = new Property(0, long.class, "challengeRecordId", true, "CHALLENGE_RECORD_ID");

        public static final Property ChallengeSuccessName = new Property(1, String.class, "challengeSuccessName", false, "CHALLENGE_SUCCESS_NAME");

        public static final Property Bonus = new Property(2, Integer.class, "bonus", false, "BONUS");

        /**
         * This column name has no underscore, unlike the others. It must match the MSGRECORDID
         * text in createTable exactly, or queries built from this property name a column that does
         * not exist.
         */
        public static final Property MsgRecordId = new Property(3, String.class, "msgRecordId", false, "MSGRECORDID");
    }

    public ChallengeNotifyArticleDao(DaoConfig config) {

        super(config);
    }

    public ChallengeNotifyArticleDao(DaoConfig config, DaoSession daoSession) {

        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */

    public static void createTable(Database db, boolean ifNotExists) {

        // With ifNotExists true, creating the table on a database that already has it does nothing
        // instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        db.execSQL("CREATE TABLE " + constraint + "\"CHALLENGE_NOTIFY_ARTICLE\" (" +

                "\"CHALLENGE_RECORD_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: challengeRecordId

                "\"CHALLENGE_SUCCESS_NAME\" TEXT," + // 1: challengeSuccessName

                "\"BONUS\" INTEGER," + // 2: bonus

                "\"MSGRECORDID\" TEXT);"); // 3: msgRecordId
    }

    /**
     * Drops the underlying database table.
     */

    public static void dropTable(Database db, boolean ifExists) {

        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHALLENGE_NOTIFY_ARTICLE\"";

        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */

    @Override

    protected final void bindValues(DatabaseStatement stmt, ChallengeNotifyArticle entity) {

        // The nullable columns below are bound only when set, so the statement is cleared first.
        // Without this, a reused statement would keep the previous entity's value where this
        // entity has null, instead of writing NULL.
        stmt.clearBindings();

        // The key is always bound, so an entity whose id is 0 is stored under key 0 rather than
        // getting a generated id.
        stmt.bindLong(1, entity.getChallengeRecordId());

        String challengeSuccessName = entity.getChallengeSuccessName();

        if (challengeSuccessName != null) {

            stmt.bindString(2, challengeSuccessName);
        }

        Integer bonus = entity.getBonus();

        if (bonus != null) {

            stmt.bindLong(3, bonus);
        }

        String msgRecordId = entity.getMsgRecordId();

        if (msgRecordId != null) {

            stmt.bindString(4, msgRecordId);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but against the WCDB statement
     * type. The two bodies must stay identical.
     */
    @Override

    protected final void bindValues(SQLiteStatement stmt, ChallengeNotifyArticle entity) {

        stmt.clearBindings();

        stmt.bindLong(1, entity.getChallengeRecordId());

        String challengeSuccessName = entity.getChallengeSuccessName();

        if (challengeSuccessName != null) {

            stmt.bindString(2, challengeSuccessName);
        }

        Integer bonus = entity.getBonus();

        if (bonus != null) {

            stmt.bindLong(3, bonus);
        }

        String msgRecordId = entity.getMsgRecordId();

        if (msgRecordId != null) {

            stmt.bindString(4, msgRecordId);
        }
    }

    @Override

    public Long readKey(Cursor cursor, int offset) {

        // There is no null check here, unlike the other columns, because the schema declares this
        // column NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */

    @Override

    public ChallengeNotifyArticle readEntity(Cursor cursor, int offset) {

        // Arguments follow the constructor order challengeRecordId, challengeSuccessName, bonus,
        // msgRecordId. For example, with offset 2 the bonus is read from cursor column 4.
        ChallengeNotifyArticle entity = new ChallengeNotifyArticle(
        cursor.getLong(offset + 0), // challengeRecordId

                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // challengeSuccessName

                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // bonus

                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // msgRecordId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override

    public void readEntity(Cursor cursor, ChallengeNotifyArticle entity, int offset) {

        entity.setChallengeRecordId(cursor.getLong(offset + 0));

        entity.setChallengeSuccessName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));

        entity.setBonus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));

        entity.setMsgRecordId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */

    @Override

    protected final Long updateKeyAfterInsert(ChallengeNotifyArticle entity, long rowId) {

        // The key column aliases the SQLite row id, so an entity inserted with id 42 gets rowId 42
        // and this write leaves its key unchanged.
        entity.setChallengeRecordId(rowId);

        return rowId;
    }

    /**
     * @inheritdoc
     */

    @Override

    public Long getKey(ChallengeNotifyArticle entity) {

        if (entity != null) {

            return entity.getChallengeRecordId();

        } else {

            return null;
        }
    }

    /** @inheritdoc */

    @Override

    public boolean hasKey(ChallengeNotifyArticle entity) {

        // Throws for every entity, since a primitive long key has no absent state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override

    protected final boolean isEntityUpdateable() {

        return true;
    }
}
