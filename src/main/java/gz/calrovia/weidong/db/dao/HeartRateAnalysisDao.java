/*
 * Maps HeartRateAnalysis objects to rows of the HEART_RATE_ANALYSIS SQLite table and back, as an
 * AbstractDao keyed by a Long row id. The Properties ordinals, the column order in createTable,
 * the 1-based bind indexes and the cursor offsets all describe the same 26 columns in one order,
 * so adding or moving a column means changing every one of those places together. Writes pass
 * through the bindValues overloads, reads through readKey and the two readEntity methods. After an
 * insert, updateKeyAfterInsert stores the new row id in the entity, where getKey and hasKey then
 * find it.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

/**
 * The second type argument, Long, is the key type, and it matches the "_id" column. readKey,
 * getKey and updateKeyAfterInsert all traffic in this same Long.
 */
public class HeartRateAnalysisDao extends AbstractDao<HeartRateAnalysis, Long> {

    /**
     * Table name without quotes. createTable and dropTable quote the same name themselves, so
     * renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "HEART_RATE_ANALYSIS";

    /**
     * Properties of entity HeartRateAnalysis.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is also the cursor offset the readers use, and ordinal plus one
         * is the bind index. For example, MaxHeartRate has ordinal 8, is read at offset + 8 and is
         * bound at index 9. Only Id is flagged as the primary key, and it maps to the "_id" column
         * rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        public final static Property MeasurementDate = new Property(5, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property Created = new Property(6, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property MaxHeartRate = new Property(8, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MinHeartRate = new Property(9, Integer.class, "minHeartRate", false, "MIN_HEART_RATE");
        /**
         * The column name here is "EXETIME_WP", not a spelling of the field name. Raw SQL and
         * query conditions must use the column name that this Property holds.
         */
        public final static Property ExetimeWarmUp = new Property(10, Integer.class, "exetimeWarmUp", false, "EXETIME_WP");
        public final static Property ExetimeLf = new Property(11, Integer.class, "exetimeLf", false, "EXETIME_LF");
        public final static Property ExetimeCpm = new Property(12, Integer.class, "exetimeCpm", false, "EXETIME_CPM");
        public final static Property ExetimeSup = new Property(13, Integer.class, "exetimeSup", false, "EXETIME_SUP");
        public final static Property SilentHeartRate = new Property(14, Integer.class, "silentHeartRate", false, "SILENT_HEART_RATE");
        public final static Property SleepCalculate = new Property(15, Integer.class, "sleepCalculate", false, "SLEEP_CALCULATE");
        /**
         * DateStamp and Updated are Long properties stored in INTEGER columns. They are bound with
         * bindLong and read back with getLong, so the full 64-bit value survives the round trip.
         */
        public final static Property DateStamp = new Property(16, Long.class, "dateStamp", false, "DATE_STAMP");
        /**
         * IsUpload and IsChanged are Integer values, not booleans. Whatever int the entity holds
         * is stored unchanged, and null is stored as SQL NULL.
         */
        public final static Property IsUpload = new Property(17, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsChanged = new Property(18, Integer.class, "isChanged", false, "IS_CHANGED");
        public final static Property CustomHeartrate = new Property(19, Integer.class, "customHeartrate", false, "CUSTOM_HEARTRATE");
        public final static Property CustomStartIntervalValue = new Property(20, Integer.class, "customStartIntervalValue", false, "CUSTOM_START_INTERVAL_VALUE");
        public final static Property CustomEndIntervalValue = new Property(21, Integer.class, "customEndIntervalValue", false, "CUSTOM_END_INTERVAL_VALUE");
        public final static Property NationalModerateValue = new Property(22, Integer.class, "nationalModerateValue", false, "NATIONAL_MODERATE_VALUE");
        public final static Property NationalVigorousValue = new Property(23, Integer.class, "nationalVigorousValue", false, "NATIONAL_VIGOROUS_VALUE");
        public final static Property NationalPeakValue = new Property(24, Integer.class, "nationalPeakValue", false, "NATIONAL_PEAK_VALUE");
        public final static Property CustomValue = new Property(25, Integer.class, "customValue", false, "CUSTOM_VALUE");
    }


    /**
     * Passes the configuration straight to the base class without any session. That leaves nothing
     * for the base class to reach through a DaoSession from this instance.
     */
    public HeartRateAnalysisDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor, but also hands a DaoSession to the base class.
     */
    public HeartRateAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so it
        // can run again against a database that already has the table. When it is false, running
        // it a second time fails inside SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in Properties ordinal order, with no NOT NULL constraints. Any
        // field the entity leaves null is therefore stored as SQL NULL. "_id" is an INTEGER
        // PRIMARY KEY, so SQLite picks the row id when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_ANALYSIS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY_OF_HEART_RATE\" INTEGER," + // 3: quantityOfHeartRate
                "\"HEART_RATES\" TEXT," + // 4: heartRates
                "\"MEASUREMENT_DATE\" TEXT," + // 5: measurementDate
                "\"CREATED\" TEXT," + // 6: created
                "\"UPDATED\" INTEGER," + // 7: updated
                "\"MAX_HEART_RATE\" INTEGER," + // 8: maxHeartRate
                "\"MIN_HEART_RATE\" INTEGER," + // 9: minHeartRate
                "\"EXETIME_WP\" INTEGER," + // 10: exetimeWarmUp
                "\"EXETIME_LF\" INTEGER," + // 11: exetimeLf
                "\"EXETIME_CPM\" INTEGER," + // 12: exetimeCpm
                "\"EXETIME_SUP\" INTEGER," + // 13: exetimeSup
                "\"SILENT_HEART_RATE\" INTEGER," + // 14: silentHeartRate
                "\"SLEEP_CALCULATE\" INTEGER," + // 15: sleepCalculate
                "\"DATE_STAMP\" INTEGER," + // 16: dateStamp
                "\"IS_UPLOAD\" INTEGER," + // 17: isUpload
                "\"IS_CHANGED\" INTEGER," + // 18: isChanged
                "\"CUSTOM_HEARTRATE\" INTEGER," + // 19: customHeartrate
                "\"CUSTOM_START_INTERVAL_VALUE\" INTEGER," + // 20: customStartIntervalValue
                "\"CUSTOM_END_INTERVAL_VALUE\" INTEGER," + // 21: customEndIntervalValue
                "\"NATIONAL_MODERATE_VALUE\" INTEGER," + // 22: nationalModerateValue
                "\"NATIONAL_VIGOROUS_VALUE\" INTEGER," + // 23: nationalVigorousValue
                "\"NATIONAL_PEAK_VALUE\" INTEGER," + // 24: nationalPeakValue
                "\"CUSTOM_VALUE\" INTEGER);"); // 25: customValue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds "IF EXISTS", which makes the drop a no-op when the table is absent.
        // Without it, dropping a missing table raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_ANALYSIS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateAnalysis entity) {
        // Clearing first is required because the statement may be reused across entities. A field
        // that is null for this entity is simply not bound, and it must not keep a value left over
        // from the previous entity.
        stmt.clearBindings();

        // When id is null, index 1 stays unbound and therefore NULL. On insert, SQLite then
        // assigns the next row id for the INTEGER PRIMARY KEY column.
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

        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(6, measurementDate);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        // Integer fields are unboxed and widened to long for bindLong. A null Integer is never
        // unboxed, because the null check comes first and skips the bind.
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(9, maxHeartRate);
        }

        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(10, minHeartRate);
        }

        Integer exetimeWarmUp = entity.getExetimeWarmUp();
        if (exetimeWarmUp != null) {
            stmt.bindLong(11, exetimeWarmUp);
        }

        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(12, exetimeLf);
        }

        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(13, exetimeCpm);
        }

        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(14, exetimeSup);
        }

        Integer silentHeartRate = entity.getSilentHeartRate();
        if (silentHeartRate != null) {
            stmt.bindLong(15, silentHeartRate);
        }

        Integer sleepCalculate = entity.getSleepCalculate();
        if (sleepCalculate != null) {
            stmt.bindLong(16, sleepCalculate);
        }

        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(17, dateStamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(18, isUpload);
        }

        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(19, isChanged);
        }

        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(20, customHeartrate);
        }

        Integer customStartIntervalValue = entity.getCustomStartIntervalValue();
        if (customStartIntervalValue != null) {
            stmt.bindLong(21, customStartIntervalValue);
        }

        Integer customEndIntervalValue = entity.getCustomEndIntervalValue();
        if (customEndIntervalValue != null) {
            stmt.bindLong(22, customEndIntervalValue);
        }

        Integer nationalModerateValue = entity.getNationalModerateValue();
        if (nationalModerateValue != null) {
            stmt.bindLong(23, nationalModerateValue);
        }

        Integer nationalVigorousValue = entity.getNationalVigorousValue();
        if (nationalVigorousValue != null) {
            stmt.bindLong(24, nationalVigorousValue);
        }

        Integer nationalPeakValue = entity.getNationalPeakValue();
        if (nationalPeakValue != null) {
            stmt.bindLong(25, nationalPeakValue);
        }

        // customValue is the last column, ordinal 25, so it binds at index 26. Every bind index is
        // its ordinal plus one because SQLite parameters are numbered from 1.
        Integer customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindLong(26, customValue);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload but takes the WCDB SQLiteStatement type. Any change
     * to the column mapping must be made in both overloads identically, or the two paths will
     * write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateAnalysis entity) {
        stmt.clearBindings();

        // The same null rule applies here: an unbound parameter after clearBindings is NULL, which
        // lets SQLite assign the row id.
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

        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(6, measurementDate);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(9, maxHeartRate);
        }

        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(10, minHeartRate);
        }

        Integer exetimeWarmUp = entity.getExetimeWarmUp();
        if (exetimeWarmUp != null) {
            stmt.bindLong(11, exetimeWarmUp);
        }

        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(12, exetimeLf);
        }

        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(13, exetimeCpm);
        }

        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(14, exetimeSup);
        }

        Integer silentHeartRate = entity.getSilentHeartRate();
        if (silentHeartRate != null) {
            stmt.bindLong(15, silentHeartRate);
        }

        Integer sleepCalculate = entity.getSleepCalculate();
        if (sleepCalculate != null) {
            stmt.bindLong(16, sleepCalculate);
        }

        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(17, dateStamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(18, isUpload);
        }

        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(19, isChanged);
        }

        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(20, customHeartrate);
        }

        Integer customStartIntervalValue = entity.getCustomStartIntervalValue();
        if (customStartIntervalValue != null) {
            stmt.bindLong(21, customStartIntervalValue);
        }

        Integer customEndIntervalValue = entity.getCustomEndIntervalValue();
        if (customEndIntervalValue != null) {
            stmt.bindLong(22, customEndIntervalValue);
        }

        Integer nationalModerateValue = entity.getNationalModerateValue();
        if (nationalModerateValue != null) {
            stmt.bindLong(23, nationalModerateValue);
        }

        Integer nationalVigorousValue = entity.getNationalVigorousValue();
        if (nationalVigorousValue != null) {
            stmt.bindLong(24, nationalVigorousValue);
        }

        Integer nationalPeakValue = entity.getNationalPeakValue();
        if (nationalPeakValue != null) {
            stmt.bindLong(25, nationalPeakValue);
        }

        Integer customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindLong(26, customValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null when that column is SQL NULL.
        // The offset lets the key be found when this table's columns do not start at cursor column
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRateAnalysis readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull before it is read. Without that check a NULL would
        // come back as 0 from getLong or getInt and could not be told apart from a stored zero.
        // The constructor arguments must follow ordinal order. With offset 3, for example,
        // customValue is read from cursor column 28.
        HeartRateAnalysis entity = new HeartRateAnalysis( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantityOfHeartRate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heartRates
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // measurementDate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updated
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxHeartRate
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // minHeartRate
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // exetimeWarmUp
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // exetimeLf
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // exetimeCpm
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // exetimeSup
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // silentHeartRate
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sleepCalculate
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // dateStamp
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isUpload
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // isChanged
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // customHeartrate
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // customStartIntervalValue
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // customEndIntervalValue
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // nationalModerateValue
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // nationalVigorousValue
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // nationalPeakValue
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // customValue
        );
        // Returns a fresh object for every call, holding only what this one cursor row contained.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRateAnalysis entity, int offset) {
        // Refills an existing entity instead of creating a new one, using the same offsets and
        // null handling as the other readEntity. Every setter is called, so each field the row has
        // as NULL becomes null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMaxHeartRate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMinHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExetimeWarmUp(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExetimeLf(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExetimeCpm(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExetimeSup(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSilentHeartRate(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSleepCalculate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDateStamp(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsUpload(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsChanged(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCustomHeartrate(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCustomStartIntervalValue(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCustomEndIntervalValue(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setNationalModerateValue(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setNationalVigorousValue(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setNationalPeakValue(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        // This is the last column, at offset + 25. A cursor row starting at offset must therefore
        // hold at least 26 columns.
        entity.setCustomValue(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRateAnalysis entity, long rowId) {
        // rowId is the id SQLite reported for the new row. Writing it into the entity means that a
        // later getKey or hasKey sees the row's key without reading the row again.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRateAnalysis entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartRateAnalysis entity) {
        // Unlike getKey, this has no null check, so the entity must not be null. A result of false
        // means no id has been set or assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares these entities updatable to the base class. The in-place
        // readEntity overload is what lets an existing object be refilled from a row.
        return true;
    }

}
