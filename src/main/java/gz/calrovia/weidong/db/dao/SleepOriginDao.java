/*
 * Maps SleepOrigin objects to rows of the SLEEP_ORIGIN table, thirteen columns keyed by a
 * caller-supplied String id. Writing flows through bindValues, which puts each non-null field at
 * parameter ordinal+1. Reading flows through readEntity, which takes columns offset to offset+12
 * into a new object or an existing one. updateKeyAfterInsert leaves the key as the entity's own
 * id. The CREATE column list, Property ordinals, both bind overloads and both readers share one
 * column order, so a change to one needs the same change in all.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

/** 
 * DAO for table "SLEEP_ORIGIN".
*/
public class SleepOriginDao extends AbstractDao<SleepOrigin, String> {

    /**
     * Same name as the quoted literal in createTable and dropTable.
     */
    public static final String TABLENAME = "SLEEP_ORIGIN";

    /**
     * Properties of entity SleepOrigin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the only Property with the key flag set; it is a String supplied by the caller.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        /**
         * UploadChanel, TimeUnit, UploadNum and Uploaded are Integers stored in INTEGER columns
         * and read back with getInt.
         */
        public final static Property UploadChanel = new Property(2, Integer.class, "uploadChanel", false, "UPLOAD_CHANEL");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property MeasurementDate = new Property(4, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property LevelSet = new Property(5, String.class, "levelSet", false, "LEVEL_SET");
        public final static Property TimeUnit = new Property(6, Integer.class, "timeUnit", false, "TIME_UNIT");
        public final static Property UploadNum = new Property(7, Integer.class, "uploadNum", false, "UPLOAD_NUM");
        public final static Property Uploaded = new Property(8, Integer.class, "uploaded", false, "UPLOADED");
        public final static Property Created = new Property(9, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, String.class, "updated", false, "UPDATED");
        public final static Property Model = new Property(11, String.class, "model", false, "MODEL");
        /**
         * SOFTWARE_VERSION at ordinal 12 is the last column, bound to parameter 13.
         */
        public final static Property SoftwareVersion = new Property(12, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
    }


    public SleepOriginDao(DaoConfig config) {
        super(config);
    }
    
    public SleepOriginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating over an existing table does nothing
        // rather than throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL; the other twelve columns accept NULL to match the
        // nullable wrapper fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_ORIGIN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"UPLOAD_CHANEL\" INTEGER," + // 2: uploadChanel
                "\"DEVICE_ID\" TEXT," + // 3: deviceId
                "\"MEASUREMENT_DATE\" TEXT," + // 4: measurementDate
                "\"LEVEL_SET\" TEXT," + // 5: levelSet
                "\"TIME_UNIT\" INTEGER," + // 6: timeUnit
                "\"UPLOAD_NUM\" INTEGER," + // 7: uploadNum
                "\"UPLOADED\" INTEGER," + // 8: uploaded
                "\"CREATED\" TEXT," + // 9: created
                "\"UPDATED\" TEXT," + // 10: updated
                "\"MODEL\" TEXT," + // 11: model
                "\"SOFTWARE_VERSION\" TEXT);"); // 12: softwareVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true lets the drop succeed when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_ORIGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepOrigin entity) {
        // Nulls are skipped below rather than bound, so this clears values left by the previous
        // entity; an unbound parameter becomes NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id is not bound, so ID would be NULL and the NOT NULL constraint fails the
            // write.
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer uploadChanel = entity.getUploadChanel();
        if (uploadChanel != null) {
            // bindLong widens the Integer; the value returns intact through getInt because it
            // began as an int.
            stmt.bindLong(3, uploadChanel);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
 
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(5, measurementDate);
        }
 
        String levelSet = entity.getLevelSet();
        if (levelSet != null) {
            // levelSet is bound as a plain string with no parsing or checks here.
            stmt.bindString(6, levelSet);
        }
 
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
 
        Integer uploadNum = entity.getUploadNum();
        if (uploadNum != null) {
            stmt.bindLong(8, uploadNum);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            // Uploaded is an Integer, not a Boolean, so values other than 0 or 1 are kept as
            // written.
            stmt.bindLong(9, uploaded);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(11, updated);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            // Index 13 is one above softwareVersion's ordinal 12 and is the last parameter.
            stmt.bindString(13, softwareVersion);
        }
    }

    /**
     * Line-for-line copy of the DatabaseStatement overload for the WCDB SQLiteStatement; keep both
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepOrigin entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer uploadChanel = entity.getUploadChanel();
        if (uploadChanel != null) {
            stmt.bindLong(3, uploadChanel);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
 
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(5, measurementDate);
        }
 
        String levelSet = entity.getLevelSet();
        if (levelSet != null) {
            stmt.bindString(6, levelSet);
        }
 
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
 
        Integer uploadNum = entity.getUploadNum();
        if (uploadNum != null) {
            stmt.bindLong(8, uploadNum);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(9, uploaded);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(11, updated);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(13, softwareVersion);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the ID string at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SleepOrigin readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 2, model at ordinal 11 comes from column 13.
        SleepOrigin entity = new SleepOrigin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uploadChanel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // measurementDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // levelSet
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // timeUnit
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // uploadNum
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // uploaded
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // created
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updated
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // model
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // softwareVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepOrigin entity, int offset) {
        // Refills a given entity in place, writing every field and setting null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUploadChanel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasurementDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevelSet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeUnit(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUploadNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // uploaded is read back as an int, the same form it was bound in.
        entity.setUploaded(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdated(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSoftwareVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SleepOrigin entity, long rowId) {
        // Returns the entity's own id; rowId is ignored since the key is not generated.
        return entity.getId();
    }
    
    @Override
    public String getKey(SleepOrigin entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepOrigin entity) {
        // Needs a non-null entity; true when the id string is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports this entity type as updatable to the base class.
        return true;
    }
    
}
