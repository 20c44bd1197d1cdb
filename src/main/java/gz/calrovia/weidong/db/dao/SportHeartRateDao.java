/*
 * Maps SportHeartRate objects to rows of the SPORT_HEART_RATE SQLite table and back, using a
 * numeric id that SQLite can assign on insert. createTable and dropTable manage the ten-column
 * schema. bindValues writes entity fields into parameters 1 to 10, and readKey and readEntity read
 * columns back from a cursor starting at an offset. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity, so the object carries its key from then on. The Properties
 * ordinals, the createTable column order, the bind indices and the cursor offsets must stay in the
 * same sequence.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

/** 
 * DAO for table "SPORT_HEART_RATE".
*/
public class SportHeartRateDao extends AbstractDao<SportHeartRate, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SPORT_HEART_RATE";

    /**
     * Properties of entity SportHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID, so hand-written SQL against this table has
         * to use that name; ordinal 0 and the key flag make it the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        /**
         * The heart rates are kept as a single String in a TEXT column; this DAO stores it and
         * returns it unchanged without parsing it.
         */
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        public final static Property MeasurementDate = new Property(5, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property Created = new Property(6, String.class, "created", false, "CREATED");
        /**
         * updated is a Long in an INTEGER column, while created and measurementDate are Strings in
         * TEXT columns, so these time values are stored in different column types.
         */
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property UtcOffSet = new Property(8, Integer.class, "utcOffSet", false, "UTC_OFF_SET");
        public final static Property IsUpload = new Property(9, Integer.class, "isUpload", false, "IS_UPLOAD");
    }


    public SportHeartRateDao(DaoConfig config) {
        super(config);
    }
    
    public SportHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes a second createTable call on the same database fail, because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it an alias of the
        // rowid, so inserting a NULL id lets SQLite choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_HEART_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY_OF_HEART_RATE\" INTEGER," + // 3: quantityOfHeartRate
                "\"HEART_RATES\" TEXT," + // 4: heartRates
                "\"MEASUREMENT_DATE\" TEXT," + // 5: measurementDate
                "\"CREATED\" TEXT," + // 6: created
                "\"UPDATED\" INTEGER," + // 7: updated
                "\"UTC_OFF_SET\" INTEGER," + // 8: utcOffSet
                "\"IS_UPLOAD\" INTEGER);"); // 9: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_HEART_RATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHeartRate entity) {
        // Skipped null fields must not inherit values. Without clearing, a reused statement
        // binding an entity with no deviceId would keep the deviceId of the entity bound before
        // it.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which SQLite reads as NULL, so an insert receives
        // a fresh rowid; an id that is set is written as given.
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
            // The Integer is unboxed and widened to long; it goes to parameter 4 because its
            // ordinal is 3.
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
 
        Integer utcOffSet = entity.getUtcOffSet();
        if (utcOffSet != null) {
            stmt.bindLong(9, utcOffSet);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // isUpload has the last ordinal, 9, so it binds at parameter 10; a new column would
            // take parameter 11 here and offset plus 10 in both readers.
            stmt.bindLong(10, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHeartRate entity) {
        // Binds the same fields at the same indices as the DatabaseStatement overload, but on
        // WCDB's SQLiteStatement; the two overloads must be changed together.
        stmt.clearBindings();
 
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
 
        Integer utcOffSet = entity.getUtcOffSet();
        if (utcOffSet != null) {
            stmt.bindLong(9, utcOffSet);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(10, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id with getLong from the first column of this entity's block; a NULL column
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportHeartRate readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 5, for example, id is read from column 5 and
        // isUpload from column 14.
        SportHeartRate entity = new SportHeartRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantityOfHeartRate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heartRates
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // measurementDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // utcOffSet
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportHeartRate entity, int offset) {
        // Resets every field from the cursor, id included, so a NULL column clears a value the
        // instance held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUtcOffSet(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportHeartRate entity, long rowId) {
        // SQLite reports the rowid of the inserted row, which is also _id. Storing it on the
        // entity lets later operations on the same object find that row: an entity inserted with a
        // null id and given rowId 42 afterwards returns 42 from getId.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportHeartRate entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportHeartRate entity) {
        // Dereferences the entity, so unlike getKey a null entity throws; a present entity reports
        // false whenever its id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
