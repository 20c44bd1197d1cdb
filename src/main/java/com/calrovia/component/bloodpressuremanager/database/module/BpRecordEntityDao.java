/*
 * Maps blood pressure records to rows of the BP_RECORD_ENTITY table. It creates and drops the
 * table, binds an entity's sixteen fields to statement parameters, and rebuilds or refills
 * entities from cursor columns. One column order is shared by the Properties ordinals, the CREATE
 * TABLE statement, the 1-based bind indexes and the 0-based cursor offsets; a change to any field
 * must be made in all of them, including both bindValues overloads. The key is the string id that
 * the entity already carries, not a value the database generates.
 */
package com.calrovia.component.bloodpressuremanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "BP_RECORD_ENTITY".
 * <p>
 * 血压实体表
 */
public class BpRecordEntityDao extends AbstractDao<BpRecordEntity, String> {

    /**
     * The table name, also used by BpRecordRepository to build its raw delete statement.
     */
    public static final String TABLENAME = "BP_RECORD_ENTITY";

    /**
     * Properties of entity BpRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * 主键
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * 设备id
         * 测量设备id
         */
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * 用户id
         */
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        /**
         * 测量时间
         */
        public final static Property MeasurementDate = new Property(3, Date.class, "measurementDate", false, "MEASUREMENT_DATE");
        /**
         * 收缩压
         */
        public final static Property SystolicPressure = new Property(4, int.class, "systolicPressure", false, "SYSTOLIC_PRESSURE");
        /**
         * 舒张压
         */
        public final static Property DiastolicPressure = new Property(5, int.class, "diastolicPressure", false, "DIASTOLIC_PRESSURE");
        /**
         * 心率
         */
        public final static Property HeartRate = new Property(6, int.class, "heartRate", false, "HEART_RATE");
        /**
         * 本地主键。
         */
        public final static Property LocalId = new Property(7, String.class, "localId", false, "LOCAL_ID");
        /**
         * 同步服务器状态
         */
        public final static Property SyncServerStatue = new Property(8, int.class, "syncServerStatue", false, "SYNC_SERVER_STATUE");
        /**
         * 数据来源
         */
        public final static Property Source = new Property(9, int.class, "source", false, "SOURCE");
        /**
         * 体温测量数据
         */
        public final static Property Temperature = new Property(10, String.class, "temperature", false, "TEMPERATURE");
        /**
         * 危机等级
         */
        public final static Property Level = new Property(11, int.class, "level", false, "LEVEL");
        /**
         * 不规则心跳
         */
        public final static Property IrregularHeartbeat = new Property(12, int.class, "irregularHeartbeat", false, "IRREGULAR_HEARTBEAT");
        /**
         * 移动错误
         */
        public final static Property MovementError = new Property(13, int.class, "movementError", false, "MOVEMENT_ERROR");
        /**
         * 同步服务器重试次数
         */
        public final static Property SyncServerRetryCount = new Property(14, int.class, "syncServerRetryCount", false, "SYNC_SERVER_RETRY_COUNT");
        /**
         * 备注
         */
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
    }

    public BpRecordEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor, passing a config whose identity scope it has already set.
     */
    public BpRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is "CREATE TABLE IF NOT EXISTS", so it does nothing
        // when the table exists. With false, it fails when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from ID, reference-type fields (strings and the date) become nullable columns.
        // Primitive int and long fields become NOT NULL INTEGER columns. The date is stored as an
        // INTEGER millisecond timestamp.
        db.execSQL("CREATE TABLE " + constraint + "\"BP_RECORD_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"MEASUREMENT_DATE\" INTEGER," + // 3: measurementDate
                "\"SYSTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 4: systolicPressure
                "\"DIASTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 5: diastolicPressure
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 6: heartRate
                "\"LOCAL_ID\" TEXT," + // 7: localId
                "\"SYNC_SERVER_STATUE\" INTEGER NOT NULL ," + // 8: syncServerStatue
                "\"SOURCE\" INTEGER NOT NULL ," + // 9: source
                "\"TEMPERATURE\" TEXT," + // 10: temperature
                "\"LEVEL\" INTEGER NOT NULL ," + // 11: level
                "\"IRREGULAR_HEARTBEAT\" INTEGER NOT NULL ," + // 12: irregularHeartbeat
                "\"MOVEMENT_ERROR\" INTEGER NOT NULL ," + // 13: movementError
                "\"SYNC_SERVER_RETRY_COUNT\" INTEGER NOT NULL ," + // 14: syncServerRetryCount
                "\"REMARK\" TEXT);"); // 15: remark
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from the
        // database.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BP_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BpRecordEntity entity) {
        // Bindings are cleared first because the statement may be reused. A null string or date
        // then leaves its parameter unbound, and SQLite treats an unbound parameter as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Each bind index is the Properties ordinal plus one: id has ordinal 0 and binds at 1,
            // and remark has ordinal 15 and binds at 16.
            stmt.bindString(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // userId is a primitive long, so it is always bound. This satisfies the NOT NULL
        // constraint on USER_ID.
        stmt.bindLong(3, entity.getUserId());

        java.util.Date measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            // The date is stored as epoch milliseconds. readEntity turns the long back with new
            // Date(long), so the value survives a round trip exactly.
            stmt.bindLong(4, measurementDate.getTime());
        }
        // Primitive int fields are bound as longs with no null check, which matches their NOT NULL
        // columns.
        stmt.bindLong(5, entity.getSystolicPressure());
        stmt.bindLong(6, entity.getDiastolicPressure());
        stmt.bindLong(7, entity.getHeartRate());

        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(8, localId);
        }
        // The sync status is stored as a plain integer. BpRecordRepository.deleteUnsynced removes
        // the rows where it equals 0.
        stmt.bindLong(9, entity.getSyncServerStatue());
        stmt.bindLong(10, entity.getSource());

        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(11, temperature);
        }
        stmt.bindLong(12, entity.getLevel());
        stmt.bindLong(13, entity.getIrregularHeartbeat());
        stmt.bindLong(14, entity.getMovementError());
        stmt.bindLong(15, entity.getSyncServerRetryCount());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for the SQLiteStatement type
     * imported here. Both overloads must keep the same indexes and null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BpRecordEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getUserId());

        java.util.Date measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindLong(4, measurementDate.getTime());
        }
        stmt.bindLong(5, entity.getSystolicPressure());
        stmt.bindLong(6, entity.getDiastolicPressure());
        stmt.bindLong(7, entity.getHeartRate());

        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(8, localId);
        }
        stmt.bindLong(9, entity.getSyncServerStatue());
        stmt.bindLong(10, entity.getSource());

        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(11, temperature);
        }
        stmt.bindLong(12, entity.getLevel());
        stmt.bindLong(13, entity.getIrregularHeartbeat());
        stmt.bindLong(14, entity.getMovementError());
        stmt.bindLong(15, entity.getSyncServerRetryCount());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row, at offset + 0. A NULL id
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BpRecordEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so table column i is read
        // at offset + i. With offset 0, remark is read from column 15, and with offset 3 from
        // column 18. Nullable columns are checked with isNull before reading, so SQL NULL becomes
        // Java null. Primitive columns are read directly. The arguments follow the Properties
        // ordinal order.
        BpRecordEntity entity = new BpRecordEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
                cursor.getLong(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // measurementDate
                cursor.getInt(offset + 4), // systolicPressure
                cursor.getInt(offset + 5), // diastolicPressure
                cursor.getInt(offset + 6), // heartRate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localId
                cursor.getInt(offset + 8), // syncServerStatue
                cursor.getInt(offset + 9), // source
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // temperature
                cursor.getInt(offset + 11), // level
                cursor.getInt(offset + 12), // irregularHeartbeat
                cursor.getInt(offset + 13), // movementError
                cursor.getInt(offset + 14), // syncServerRetryCount
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // remark
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BpRecordEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets and null
        // handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setMeasurementDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setSystolicPressure(cursor.getInt(offset + 4));
        entity.setDiastolicPressure(cursor.getInt(offset + 5));
        entity.setHeartRate(cursor.getInt(offset + 6));
        entity.setLocalId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncServerStatue(cursor.getInt(offset + 8));
        entity.setSource(cursor.getInt(offset + 9));
        entity.setTemperature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLevel(cursor.getInt(offset + 11));
        entity.setIrregularHeartbeat(cursor.getInt(offset + 12));
        entity.setMovementError(cursor.getInt(offset + 13));
        entity.setSyncServerRetryCount(cursor.getInt(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(BpRecordEntity entity, long rowId) {
        // The row id is ignored. ID is a TEXT primary key, so the key after insert is just the id
        // the entity already had.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BpRecordEntity entity) {
        // A null entity gives a null key, not an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BpRecordEntity entity) {
        // Expects a non-null entity. An entity whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
