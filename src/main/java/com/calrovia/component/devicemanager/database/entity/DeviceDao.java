/*
 * Maps Device to the table DEVICE on top of the sqliteaccess DAO base. Properties gives each field
 * its column index and name, createTable and dropTable issue the DDL, the two bindValues overloads
 * fill a statement, and readKey and readEntity rebuild from a cursor. Column index n in
 * Properties, the CREATE TABLE order, statement position n+1, cursor offset+n and the Device
 * constructor order must all agree, so a new field means changing every one of them. The key is
 * the String id, not the SQLite rowid.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "DEVICE".
 */
public class DeviceDao extends LSAbstractDao<Device, String> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.
     */
    public static class Properties {
        /**
         * Column 0, and the only property flagged true as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Sn = new Property(1, String.class, "sn", false, "SN");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Model = new Property(4, String.class, "model", false, "MODEL");
        public final static Property SalesModel = new Property(5, String.class, "salesModel", false, "SALES_MODEL");
        public final static Property ProductTypeCode = new Property(6, String.class, "productTypeCode", false, "PRODUCT_TYPE_CODE");
        /**
         * Declared as a primitive int, which matches the NOT NULL column.
         */
        public final static Property CommunicationType = new Property(7, int.class, "communicationType", false, "COMMUNICATION_TYPE");
        public final static Property SoftwareVersion = new Property(8, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property HardwareVersion = new Property(9, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        public final static Property Qrcode = new Property(10, String.class, "qrcode", false, "QRCODE");
        public final static Property ImgUrl = new Property(11, String.class, "imgUrl", false, "IMG_URL");
        public final static Property BindTime = new Property(12, String.class, "bindTime", false, "BIND_TIME");
        public final static Property ProductProperties = new Property(13, String.class, "productProperties", false, "PRODUCT_PROPERTIES");
        public final static Property VenderId = new Property(14, String.class, "venderId", false, "VENDER_ID");
        public final static Property IsActive = new Property(15, Integer.class, "isActive", false, "IS_ACTIVE");
        public final static Property LastDataTime = new Property(16, Long.class, "lastDataTime", false, "LAST_DATA_TIME");
        public final static Property IsForeign = new Property(17, Integer.class, "isForeign", false, "IS_FOREIGN");
        public final static Property SimpleName = new Property(18, String.class, "simpleName", false, "SIMPLE_NAME");
        /**
         * A Date property held as INTEGER milliseconds, as bindValues and readEntity convert it.
         */
        public final static Property Created = new Property(19, Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(20, long.class, "updated", false, "UPDATED");
        /**
         * Booleans are stored as 0 or 1 in INTEGER NOT NULL columns.
         */
        public final static Property UploadFlag = new Property(21, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(22, boolean.class, "deleted", false, "DELETED");
    }

    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a table that already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the primitive fields (communicationType, updated, uploadFlag, deleted) and the key
        // get NOT NULL; boxed and String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SN\" TEXT," + // 1: sn
                "\"MAC\" TEXT," + // 2: mac
                "\"NAME\" TEXT," + // 3: name
                "\"MODEL\" TEXT," + // 4: model
                "\"SALES_MODEL\" TEXT," + // 5: salesModel
                "\"PRODUCT_TYPE_CODE\" TEXT," + // 6: productTypeCode
                "\"COMMUNICATION_TYPE\" INTEGER NOT NULL ," + // 7: communicationType
                "\"SOFTWARE_VERSION\" TEXT," + // 8: softwareVersion
                "\"HARDWARE_VERSION\" TEXT," + // 9: hardwareVersion
                "\"QRCODE\" TEXT," + // 10: qrcode
                "\"IMG_URL\" TEXT," + // 11: imgUrl
                "\"BIND_TIME\" TEXT," + // 12: bindTime
                "\"PRODUCT_PROPERTIES\" TEXT," + // 13: productProperties
                "\"VENDER_ID\" TEXT," + // 14: venderId
                "\"IS_ACTIVE\" INTEGER," + // 15: isActive
                "\"LAST_DATA_TIME\" INTEGER," + // 16: lastDataTime
                "\"IS_FOREIGN\" INTEGER," + // 17: isForeign
                "\"SIMPLE_NAME\" TEXT," + // 18: simpleName
                "\"CREATED\" INTEGER," + // 19: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 20: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 21: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); //  22: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is missing does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // A reused statement keeps the old bindings, so clearing first leaves each null field's
        // parameter as NULL instead of the previous entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so the column at index n binds at position n+1.
            stmt.bindString(1, id);
        }
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
        String salesModel = entity.getSalesModel();
        if (salesModel != null) {
            stmt.bindString(6, salesModel);
        }
        String productTypeCode = entity.getProductTypeCode();
        if (productTypeCode != null) {
            stmt.bindString(7, productTypeCode);
        }
        // Bound without a null check, since the primitive int always has a value.
        stmt.bindLong(8, entity.getCommunicationType());
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(9, softwareVersion);
        }
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(10, hardwareVersion);
        }
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(11, qrcode);
        }
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(12, imgUrl);
        }
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(13, bindTime);
        }
        String productProperties = entity.getProductProperties();
        if (productProperties != null) {
            stmt.bindString(14, productProperties);
        }
        String venderId = entity.getVenderId();
        if (venderId != null) {
            stmt.bindString(15, venderId);
        }
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(16, isActive);
        }
        Long lastDataTime = entity.getLastDataTime();
        if (lastDataTime != null) {
            stmt.bindLong(17, lastDataTime);
        }
        Integer isForeign = entity.getIsForeign();
        if (isForeign != null) {
            stmt.bindLong(18, isForeign);
        }
        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(19, simpleName);
        }
        Date created = entity.getCreated();
        if (created != null) {
            // The Date is bound as its epoch milliseconds.
            stmt.bindLong(20, created.getTime());
        }
        stmt.bindLong(21, entity.getUpdated());
        // Booleans become 1L or 0L.
        stmt.bindLong(22, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(23, entity.getDeleted() ? 1L: 0L);
    }

    /**
     * The same bindings for a WCDB SQLiteStatement; both overloads must stay identical, or rows
     * would be written differently depending on the statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
        String salesModel = entity.getSalesModel();
        if (salesModel != null) {
            stmt.bindString(6, salesModel);
        }
        String productTypeCode = entity.getProductTypeCode();
        if (productTypeCode != null) {
            stmt.bindString(7, productTypeCode);
        }
        stmt.bindLong(8, entity.getCommunicationType());
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(9, softwareVersion);
        }
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(10, hardwareVersion);
        }
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(11, qrcode);
        }
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(12, imgUrl);
        }
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(13, bindTime);
        }
        String productProperties = entity.getProductProperties();
        if (productProperties != null) {
            stmt.bindString(14, productProperties);
        }
        String venderId = entity.getVenderId();
        if (venderId != null) {
            stmt.bindString(15, venderId);
        }
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(16, isActive);
        }
        Long lastDataTime = entity.getLastDataTime();
        if (lastDataTime != null) {
            stmt.bindLong(17, lastDataTime);
        }
        Integer isForeign = entity.getIsForeign();
        if (isForeign != null) {
            stmt.bindLong(18, isForeign);
        }
        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(19, simpleName);
        }
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(20, created.getTime());
        }
        stmt.bindLong(21, entity.getUpdated());
        stmt.bindLong(22, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(23, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets a query place the DEVICE columns after other columns; the id is at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before being read, and primitive columns are
        // read directly; the arguments follow the Device constructor order.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // model
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // salesModel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productTypeCode
            cursor.getInt(offset + 7), // communicationType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // softwareVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hardwareVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // qrcode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imgUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bindTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productProperties
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // venderId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isActive
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastDataTime
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isForeign
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // simpleName
            cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)), // created
            cursor.getLong(offset + 20), // updated
            cursor.getShort(offset + 21) != 0, // uploadFlag
            cursor.getShort(offset + 22) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Overwrites every field of an existing entity, and sets it to null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSalesModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductTypeCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCommunicationType(cursor.getInt(offset + 7));
        entity.setSoftwareVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHardwareVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQrcode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImgUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBindTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductProperties(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVenderId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsActive(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLastDataTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsForeign(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSimpleName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreated(cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)));
        entity.setUpdated(cursor.getLong(offset + 20));
        // Any nonzero value reads as true.
        entity.setUploadFlag(cursor.getShort(offset + 21) != 0);
        entity.setDeleted(cursor.getShort(offset + 22) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        // The key is the text id already on the entity, so the rowId from the insert is not used.
        return entity.getId();
    }

    @Override
    public String getKey(Device entity) {
        // Null-safe: a null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // Dereferences entity, so it expects a non-null Device.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling the base DAO that Device rows may be updated.
        return true;
    }

}
