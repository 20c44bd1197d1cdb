/*
 * Maps SportHeartRateAnalysis entities to and from the 32-column SPORT_HEART_RATE_ANALYSIS SQLite
 * table through the AbstractDao base class. Each column has one position that is shared by the
 * Properties ordinals, the CREATE TABLE column order, the cursor offsets read in readEntity and
 * the statement parameters in bindValues, which are always that position plus one. Writes go
 * through either bindValues overload, depending on which statement type the base class hands in,
 * and reads go through readKey and the two readEntity methods. After an insert,
 * updateKeyAfterInsert copies the row id back onto the entity, so later getKey and hasKey calls
 * see it as persisted. Adding, removing or reordering a column means editing all of these places
 * in step.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

/**
 * DAO for table "SPORT_HEART_RATE_ANALYSIS".
*/
public class SportHeartRateAnalysisDao extends AbstractDao<SportHeartRateAnalysis, Long> {

    /**
     * Must stay identical to the quoted table name written into createTable and dropTable, which
     * repeat the literal rather than using this constant.
     */
    public static final String TABLENAME = "SPORT_HEART_RATE_ANALYSIS";

    /**
     * Properties of entity SportHeartRateAnalysis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property, and its column name is "_id" rather than an
         * upper-case form of the field name. readKey and the first constructor argument in
         * readEntity both depend on this ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every ordinal equals this column's position in createTable and its cursor offset in
         * readEntity, and it is one less than its bind index. For example, UserId has ordinal 1,
         * is read at offset + 1 and is bound at parameter 2.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        /**
         * The heart-rate series is held as a single TEXT column, so this DAO neither splits nor
         * parses it; any encoding inside the string is left to the entity's users.
         */
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        public final static Property BeginMeasurementDate = new Property(5, String.class, "beginMeasurementDate", false, "BEGIN_MEASUREMENT_DATE");
        public final static Property EndMeasurementDate = new Property(6, String.class, "endMeasurementDate", false, "END_MEASUREMENT_DATE");
        /**
         * Created is stored as TEXT while Updated on the next line is stored as INTEGER, so the
         * two timestamps cannot be compared directly in SQL without a conversion.
         */
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, Long.class, "updated", false, "UPDATED");
        public final static Property MaxHeartRate = new Property(9, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MinHeartRate = new Property(10, Integer.class, "minHeartRate", false, "MIN_HEART_RATE");
        /**
         * The property name and the column name differ here ("exetimeWarmUp" against
         * "EXETIME_WP"), so hand-written SQL must use the column name, and query builders should
         * reference this Property rather than spelling out the column.
         */
        public final static Property ExetimeWarmUp = new Property(11, Integer.class, "exetimeWarmUp", false, "EXETIME_WP");
        public final static Property ExetimeLf = new Property(12, Integer.class, "exetimeLf", false, "EXETIME_LF");
        public final static Property ExetimeCpm = new Property(13, Integer.class, "exetimeCpm", false, "EXETIME_CPM");
        public final static Property ExetimeSup = new Property(14, Integer.class, "exetimeSup", false, "EXETIME_SUP");
        /**
         * IsUpload and IsChanged are flags kept as nullable INTEGER columns, so a query filtering
         * on them has to decide how a NULL row should count, because NULL matches neither = 0 nor
         * = 1.
         */
        public final static Property IsUpload = new Property(15, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsChanged = new Property(16, Integer.class, "isChanged", false, "IS_CHANGED");
        public final static Property CustomHeartrate = new Property(17, Integer.class, "customHeartrate", false, "CUSTOM_HEARTRATE");
        public final static Property CustomStartIntervalValue = new Property(18, Integer.class, "customStartIntervalValue", false, "CUSTOM_START_INTERVAL_VALUE");
        public final static Property CustomEndIntervalValue = new Property(19, Integer.class, "customEndIntervalValue", false, "CUSTOM_END_INTERVAL_VALUE");
        public final static Property NationalModerateValue = new Property(20, Integer.class, "nationalModerateValue", false, "NATIONAL_MODERATE_VALUE");
        public final static Property NationalVigorousValue = new Property(21, Integer.class, "nationalVigorousValue", false, "NATIONAL_VIGOROUS_VALUE");
        public final static Property NationalPeakValue = new Property(22, Integer.class, "nationalPeakValue", false, "NATIONAL_PEAK_VALUE");
        public final static Property CustomValue = new Property(23, Integer.class, "customValue", false, "CUSTOM_VALUE");
        public final static Property Age = new Property(24, Integer.class, "age", false, "AGE");
        public final static Property WarningHeartrate = new Property(25, Integer.class, "warningHeartrate", false, "WARNING_HEARTRATE");
        public final static Property HighBurning = new Property(26, Integer.class, "highBurning", false, "HIGH_BURNING");
        public final static Property StartMafValue = new Property(27, Integer.class, "startMafValue", false, "START_MAF_VALUE");
        public final static Property EndMafValue = new Property(28, Integer.class, "endMafValue", false, "END_MAF_VALUE");
        public final static Property MafTimeValue = new Property(29, Integer.class, "mafTimeValue", false, "MAF_TIME_VALUE");
        public final static Property NotMafTimeValue = new Property(30, Integer.class, "notMafTimeValue", false, "NOT_MAF_TIME_VALUE");
        /**
         * Highest ordinal, 31, so the table has 32 columns. This gives bind index 32 in both
         * bindValues overloads and offset + 31 as the last cursor read.
         */
        public final static Property AnalysisType = new Property(31, Integer.class, "analysisType", false, "ANALYSIS_TYPE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached, and leaves all setup to the
     * base class.
     */
    public SportHeartRateAnalysisDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form but also passes a DaoSession, which the base class keeps
     * for this DAO.
     */
    public SportHeartRateAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, a table that already exists is left as it is; when it is
        // false, calling this on an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column is declared without NOT NULL, so every field may be NULL, which matches the
        // null checks in bindValues and the isNull checks in readEntity. Because "_id" is INTEGER
        // PRIMARY KEY it becomes SQLite's rowid alias, so inserting a row with an unbound id gets
        // a row id assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_HEART_RATE_ANALYSIS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY_OF_HEART_RATE\" INTEGER," + // 3: quantityOfHeartRate
                "\"HEART_RATES\" TEXT," + // 4: heartRates
                "\"BEGIN_MEASUREMENT_DATE\" TEXT," + // 5: beginMeasurementDate
                "\"END_MEASUREMENT_DATE\" TEXT," + // 6: endMeasurementDate
                "\"CREATED\" TEXT," + // 7: created
                "\"UPDATED\" INTEGER," + // 8: updated
                "\"MAX_HEART_RATE\" INTEGER," + // 9: maxHeartRate
                "\"MIN_HEART_RATE\" INTEGER," + // 10: minHeartRate
                "\"EXETIME_WP\" INTEGER," + // 11: exetimeWarmUp
                "\"EXETIME_LF\" INTEGER," + // 12: exetimeLf
                "\"EXETIME_CPM\" INTEGER," + // 13: exetimeCpm
                "\"EXETIME_SUP\" INTEGER," + // 14: exetimeSup
                "\"IS_UPLOAD\" INTEGER," + // 15: isUpload
                "\"IS_CHANGED\" INTEGER," + // 16: isChanged
                "\"CUSTOM_HEARTRATE\" INTEGER," + // 17: customHeartrate
                "\"CUSTOM_START_INTERVAL_VALUE\" INTEGER," + // 18: customStartIntervalValue
                "\"CUSTOM_END_INTERVAL_VALUE\" INTEGER," + // 19: customEndIntervalValue
                "\"NATIONAL_MODERATE_VALUE\" INTEGER," + // 20: nationalModerateValue
                "\"NATIONAL_VIGOROUS_VALUE\" INTEGER," + // 21: nationalVigorousValue
                "\"NATIONAL_PEAK_VALUE\" INTEGER," + // 22: nationalPeakValue
                "\"CUSTOM_VALUE\" INTEGER," + // 23: customValue
                "\"AGE\" INTEGER," + // 24: age
                "\"WARNING_HEARTRATE\" INTEGER," + // 25: warningHeartrate
                "\"HIGH_BURNING\" INTEGER," + // 26: highBurning
                "\"START_MAF_VALUE\" INTEGER," + // 27: startMafValue
                "\"END_MAF_VALUE\" INTEGER," + // 28: endMafValue
                "\"MAF_TIME_VALUE\" INTEGER," + // 29: mafTimeValue
                "\"NOT_MAF_TIME_VALUE\" INTEGER," + // 30: notMafTimeValue
                "\"ANALYSIS_TYPE\" INTEGER);"); // 31: analysisType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with it true, the call
        // does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_HEART_RATE_ANALYSIS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHeartRateAnalysis entity) {
        // Clearing first resets every parameter to NULL, so a reused statement never keeps a value
        // from the previous entity. The null checks below depend on this, because skipping a bind
        // is how a null field becomes SQL NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, which inserts NULL into the INTEGER PRIMARY KEY column so
        // that SQLite picks the row id; a non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // Strings are bound with bindString, matching the TEXT affinity that createTable gives
            // deviceId, heartRates and the three date columns.
            stmt.bindString(3, deviceId);
        }
 
        Integer quantityOfHeartRate = entity.getQuantityOfHeartRate();
        if (quantityOfHeartRate != null) {
            // Integer values are bound through bindLong, which widens them to long, so Integer and
            // Long fields both arrive as SQLite INTEGER values.
            stmt.bindLong(4, quantityOfHeartRate);
        }
 
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }
 
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(6, beginMeasurementDate);
        }
 
        String endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindString(7, endMeasurementDate);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            // Updated is the only timestamp bound as a number; Created at parameter 8 above goes
            // in as a string.
            stmt.bindLong(9, updated);
        }
 
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
 
        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(11, minHeartRate);
        }
 
        Integer exetimeWarmUp = entity.getExetimeWarmUp();
        if (exetimeWarmUp != null) {
            stmt.bindLong(12, exetimeWarmUp);
        }
 
        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(13, exetimeLf);
        }
 
        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(14, exetimeCpm);
        }
 
        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(15, exetimeSup);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(16, isUpload);
        }
 
        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(17, isChanged);
        }
 
        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(18, customHeartrate);
        }
 
        Integer customStartIntervalValue = entity.getCustomStartIntervalValue();
        if (customStartIntervalValue != null) {
            stmt.bindLong(19, customStartIntervalValue);
        }
 
        Integer customEndIntervalValue = entity.getCustomEndIntervalValue();
        if (customEndIntervalValue != null) {
            stmt.bindLong(20, customEndIntervalValue);
        }
 
        Integer nationalModerateValue = entity.getNationalModerateValue();
        if (nationalModerateValue != null) {
            stmt.bindLong(21, nationalModerateValue);
        }
 
        Integer nationalVigorousValue = entity.getNationalVigorousValue();
        if (nationalVigorousValue != null) {
            stmt.bindLong(22, nationalVigorousValue);
        }
 
        Integer nationalPeakValue = entity.getNationalPeakValue();
        if (nationalPeakValue != null) {
            stmt.bindLong(23, nationalPeakValue);
        }
 
        Integer customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindLong(24, customValue);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(25, age);
        }
 
        Integer warningHeartrate = entity.getWarningHeartrate();
        if (warningHeartrate != null) {
            stmt.bindLong(26, warningHeartrate);
        }
 
        Integer highBurning = entity.getHighBurning();
        if (highBurning != null) {
            stmt.bindLong(27, highBurning);
        }
 
        Integer startMafValue = entity.getStartMafValue();
        if (startMafValue != null) {
            stmt.bindLong(28, startMafValue);
        }
 
        Integer endMafValue = entity.getEndMafValue();
        if (endMafValue != null) {
            stmt.bindLong(29, endMafValue);
        }
 
        Integer mafTimeValue = entity.getMafTimeValue();
        if (mafTimeValue != null) {
            stmt.bindLong(30, mafTimeValue);
        }
 
        Integer notMafTimeValue = entity.getNotMafTimeValue();
        if (notMafTimeValue != null) {
            stmt.bindLong(31, notMafTimeValue);
        }
 
        Integer analysisType = entity.getAnalysisType();
        if (analysisType != null) {
            // The last parameter, 32, corresponds to ordinal 31. The statement that the base class
            // prepares must therefore expose exactly 32 placeholders in column order, or every
            // bind shifts by one.
            stmt.bindLong(32, analysisType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHeartRateAnalysis entity) {
        // This overload does the same work for the WCDB SQLiteStatement type instead of the
        // DatabaseStatement abstraction. Its parameter indices and null handling must be kept
        // identical to the overload above, or inserts will store different data depending on which
        // path the base class takes.
        stmt.clearBindings();
 
        // The same ordinal-plus-one rule applies here: an id of 42 is bound at parameter 1, and a
        // null id stays NULL because clearBindings has just run.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        Integer quantityOfHeartRate = entity.getQuantityOfHeartRate();
        if (quantityOfHeartRate != null) {
            stmt.bindLong(4, quantityOfHeartRate);
        }
 
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }
 
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(6, beginMeasurementDate);
        }
 
        String endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindString(7, endMeasurementDate);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
 
        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(11, minHeartRate);
        }
 
        Integer exetimeWarmUp = entity.getExetimeWarmUp();
        if (exetimeWarmUp != null) {
            stmt.bindLong(12, exetimeWarmUp);
        }
 
        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(13, exetimeLf);
        }
 
        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(14, exetimeCpm);
        }
 
        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(15, exetimeSup);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(16, isUpload);
        }
 
        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(17, isChanged);
        }
 
        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(18, customHeartrate);
        }
 
        Integer customStartIntervalValue = entity.getCustomStartIntervalValue();
        if (customStartIntervalValue != null) {
            stmt.bindLong(19, customStartIntervalValue);
        }
 
        Integer customEndIntervalValue = entity.getCustomEndIntervalValue();
        if (customEndIntervalValue != null) {
            stmt.bindLong(20, customEndIntervalValue);
        }
 
        Integer nationalModerateValue = entity.getNationalModerateValue();
        if (nationalModerateValue != null) {
            stmt.bindLong(21, nationalModerateValue);
        }
 
        Integer nationalVigorousValue = entity.getNationalVigorousValue();
        if (nationalVigorousValue != null) {
            stmt.bindLong(22, nationalVigorousValue);
        }
 
        Integer nationalPeakValue = entity.getNationalPeakValue();
        if (nationalPeakValue != null) {
            stmt.bindLong(23, nationalPeakValue);
        }
 
        Integer customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindLong(24, customValue);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(25, age);
        }
 
        Integer warningHeartrate = entity.getWarningHeartrate();
        if (warningHeartrate != null) {
            stmt.bindLong(26, warningHeartrate);
        }
 
        Integer highBurning = entity.getHighBurning();
        if (highBurning != null) {
            stmt.bindLong(27, highBurning);
        }
 
        Integer startMafValue = entity.getStartMafValue();
        if (startMafValue != null) {
            stmt.bindLong(28, startMafValue);
        }
 
        Integer endMafValue = entity.getEndMafValue();
        if (endMafValue != null) {
            stmt.bindLong(29, endMafValue);
        }
 
        Integer mafTimeValue = entity.getMafTimeValue();
        if (mafTimeValue != null) {
            stmt.bindLong(30, mafTimeValue);
        }
 
        Integer notMafTimeValue = entity.getNotMafTimeValue();
        if (notMafTimeValue != null) {
            stmt.bindLong(31, notMafTimeValue);
        }
 
        Integer analysisType = entity.getAnalysisType();
        if (analysisType != null) {
            // Ends the WCDB overload at parameter 32, the same as the other overload.
            stmt.bindLong(32, analysisType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, so for a plain query with offset 0 it is column 0. In a
        // joined result where this entity's columns start at offset 5, the key is column 5 and
        // analysisType is column 36.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportHeartRateAnalysis readEntity(Cursor cursor, int offset) {
        // The arguments are passed by position, so their order must match the parameter order of
        // the SportHeartRateAnalysis constructor. Each one is null when its column is SQL NULL, so
        // no default value is supplied. Only id, userId and updated are read with getLong; the
        // other numeric columns use getInt.
        SportHeartRateAnalysis entity = new SportHeartRateAnalysis( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantityOfHeartRate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heartRates
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // beginMeasurementDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endMeasurementDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // created
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // maxHeartRate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // minHeartRate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // exetimeWarmUp
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // exetimeLf
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // exetimeCpm
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // exetimeSup
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isUpload
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isChanged
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // customHeartrate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // customStartIntervalValue
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // customEndIntervalValue
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // nationalModerateValue
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // nationalVigorousValue
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // nationalPeakValue
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // customValue
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // age
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // warningHeartrate
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // highBurning
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // startMafValue
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // endMafValue
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // mafTimeValue
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // notMafTimeValue
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31) // analysisType
        );
        // Returns a new instance that is fully populated from the row, with no fields left at
        // their defaults.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportHeartRateAnalysis entity, int offset) {
        // Refills an existing entity in place. Every setter is called, including with null for
        // NULL columns, so fields the entity held before are overwritten rather than merged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeginMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndMeasurementDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMaxHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMinHeartRate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExetimeWarmUp(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExetimeLf(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExetimeCpm(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setExetimeSup(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsUpload(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsChanged(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setCustomHeartrate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCustomStartIntervalValue(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCustomEndIntervalValue(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setNationalModerateValue(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setNationalVigorousValue(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setNationalPeakValue(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCustomValue(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAge(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setWarningHeartrate(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setHighBurning(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setStartMafValue(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setEndMafValue(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setMafTimeValue(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setNotMafTimeValue(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // The last read is at offset + 31, the same column as bind index 32, so this method and
        // bindValues cover identical columns.
        entity.setAnalysisType(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportHeartRateAnalysis entity, long rowId) {
        // Stores the SQLite-assigned row id on the entity, so after an insert with a null id,
        // getKey and hasKey report the new key. For example, an insert given row id 7 leaves
        // getId() returning 7.
        entity.setId(rowId);
        // The primitive row id is boxed to Long and returned as the key, the same value just set
        // on the entity.
        return rowId;
    }
    
    @Override
    public Long getKey(SportHeartRateAnalysis entity) {
        // A null entity yields a null key instead of throwing, so callers can pass an entity that
        // may be missing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportHeartRateAnalysis entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null entity.
        // It reports true only once an id is present, either set by the caller or filled in by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be updated after they
        // are loaded, which fits the in-place readEntity overload and the setter-based key update.
        return true;
    }
    
}
