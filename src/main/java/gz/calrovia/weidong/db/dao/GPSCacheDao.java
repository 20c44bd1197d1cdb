/*
 * Persists GPSCache points in GPS_CACHE under a rowid key: latitude, longitude, elevation,
 * distance and time. No column links a row to another record. Two mirrored bindValues overloads
 * fill the statements, and entities are rebuilt from cursor columns starting at an offset the
 * caller gives. Elevation and distance are Java floats stored in REAL columns through bindDouble
 * and read back with getFloat, while latitude and longitude stay double throughout. Property
 * ordinals, column order, bind indexes (ordinal plus one) and cursor offsets must line up.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.track.database.module.GPSCache;

/** 
 * DAO for table "GPS_CACHE".
*/
public class GPSCacheDao extends AbstractDao<GPSCache, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which do not use this constant.
     */
    public static final String TABLENAME = "GPS_CACHE";

    /**
     * Properties of entity GPSCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        /**
         * Float in Java, but stored as REAL, which holds a double. Widening float to double is
         * exact, so 12.5f is stored as 12.5 and comes back unchanged from getFloat.
         */
        public final static Property Elevation = new Property(3, Float.class, "elevation", false, "ELEVATION");
        public final static Property Distance = new Property(4, Float.class, "distance", false, "DISTANCE");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
    }


    public GPSCacheDao(DaoConfig config) {
        super(config);
    }
    
    public GPSCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so a point inserted without an id receives
        // one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GPS_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"ELEVATION\" REAL," + // 3: elevation
                "\"DISTANCE\" REAL," + // 4: distance
                "\"TIME\" INTEGER);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPS_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GPSCache entity) {
        // Clears the previous bindings, so each null field skipped below is stored as NULL rather
        // than a stale value from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        // bindDouble takes a double, so the Float is unboxed and widened. A null elevation stays
        // unbound and becomes NULL.
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(4, elevation);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(5, distance);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a wcdb SQLiteStatement; indexes 1 to 6 must
     * match it and the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GPSCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(4, elevation);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(5, distance);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, columns 0 to 5 map to id through time in Properties order. A NULL in any
     * column yields a null field, never 0.
     */
    @Override
    public GPSCache readEntity(Cursor cursor, int offset) {
        GPSCache entity = new GPSCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // elevation
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // distance
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // time
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor, and turns NULL columns into null fields.
     */
    @Override
    public void readEntity(Cursor cursor, GPSCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setElevation(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /**
     * Writes the rowid produced by the insert back into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(GPSCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity; otherwise returns its id, which is null before the first
     * insert.
     */
    @Override
    public Long getKey(GPSCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GPSCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
