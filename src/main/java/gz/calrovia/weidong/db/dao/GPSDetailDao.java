/*
 * Persists GPSDetail points in GPS_DETAIL. These carry the same coordinate, elevation, distance
 * and time fields as GPSCache, plus a SPORT_ID text column at ordinal 1. That extra column shifts
 * every later column, bind index and cursor offset by one compared with GPSCacheDao. createTable
 * and dropTable handle the DDL, the two bindValues overloads write entities into statements, and
 * readKey and the readEntity methods rebuild them from a cursor. A row's id comes from the SQLite
 * rowid when it is inserted without one.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;

/** 
 * DAO for table "GPS_DETAIL".
*/
public class GPSDetailDao extends AbstractDao<GPSDetail, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GPS_DETAIL";

    /**
     * Properties of entity GPSDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SportId occupies ordinal 1, so Latitude moves to ordinal 2 and bind index 3. Code copied
         * from GPSCacheDao needs every later position shifted by one.
         */
        public final static Property SportId = new Property(1, String.class, "sportId", false, "SPORT_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Elevation = new Property(4, Float.class, "elevation", false, "ELEVATION");
        public final static Property Distance = new Property(5, Float.class, "distance", false, "DISTANCE");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
    }


    public GPSDetailDao(DaoConfig config) {
        super(config);
    }
    
    public GPSDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so an insert without an id gets one from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GPS_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SPORT_ID\" TEXT," + // 1: sportId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"ELEVATION\" REAL," + // 4: elevation
                "\"DISTANCE\" REAL," + // 5: distance
                "\"TIME\" INTEGER);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPS_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GPSDetail entity) {
        // Clearing first makes each null field skipped below land as NULL rather than the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bound as text at index 2. A null sportId leaves SPORT_ID NULL, and an equality test such
        // as SPORT_ID = 'x' never matches NULL in SQL.
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        // The Float is widened to double for a REAL column; the widening is exact, so getFloat
        // returns the same value.
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(5, elevation);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(6, distance);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
    }

    /**
     * Same indexes 1 to 7 and null rules as the DatabaseStatement overload; the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GPSDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(5, elevation);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(6, distance);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns start in the cursor. For example, with offset 2, id is
     * read from column 2, sportId from 3 and time from 8. NULL columns become null fields.
     */
    @Override
    public GPSDetail readEntity(Cursor cursor, int offset) {
        GPSDetail entity = new GPSDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sportId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // elevation
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // distance
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // time
        );
        return entity;
    }
     
    /**
     * Overwrites all seven fields of the given entity, and sets null wherever the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, GPSDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setElevation(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /**
     * Stores the rowid from the insert as the entity's id and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(GPSDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GPSDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity has an id. Unlike getKey, it does not accept a null entity.
     */
    @Override
    public boolean hasKey(GPSDetail entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
