/*
 * Maps GroupInfo objects to rows of the SQLite table GROUP_INFO and back, building on AbstractDao
 * with a Long key. Properties gives each column its position, Java type, property name and column
 * name, and createTable declares the same 26 columns in the same order. Both bindValues overloads
 * write an entity's fields into statement parameters 1 to 26, and both readEntity methods read
 * cursor columns offset+0 to offset+25 in that order. These listings must stay in step: adding,
 * removing or reordering a column means changing all of them together, or values end up in the
 * wrong fields. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * DAO for table "GROUP_INFO".
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, so Groupid's 1 pairs with
         * bind parameter 2 and cursor column offset+1. Id is the only property flagged as primary
         * key, and its column is named _id rather than an upper-case form of the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Groupid = new Property(1, Long.class, "groupid", false, "GROUPID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Grouptype = new Property(5, Integer.class, "grouptype", false, "GROUPTYPE");
        public final static Property Level = new Property(6, Integer.class, "level", false, "LEVEL");
        public final static Property Membernumber = new Property(7, Integer.class, "membernumber", false, "MEMBERNUMBER");
        public final static Property Matchnumber = new Property(8, Integer.class, "matchnumber", false, "MATCHNUMBER");
        public final static Property Isjoined = new Property(9, Boolean.class, "isjoined", false, "ISJOINED");
        public final static Property IsPrompt = new Property(10, Boolean.class, "isPrompt", false, "IS_PROMPT");
        public final static Property Createtime = new Property(11, Long.class, "createtime", false, "CREATETIME");
        public final static Property Updatetime = new Property(12, Long.class, "updatetime", false, "UPDATETIME");
        public final static Property Owner = new Property(13, Long.class, "owner", false, "OWNER");
        public final static Property Qrcode = new Property(14, String.class, "qrcode", false, "QRCODE");
        /**
         * Longitude and Latitude are the only Double properties; they map to REAL columns and are
         * bound with bindDouble.
         */
        public final static Property Longitude = new Property(15, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(16, Double.class, "latitude", false, "LATITUDE");
        public final static Property Province = new Property(17, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(18, String.class, "city", false, "CITY");
        public final static Property Area = new Property(19, String.class, "area", false, "AREA");
        public final static Property JoinAudit = new Property(20, Integer.class, "joinAudit", false, "JOIN_AUDIT");
        public final static Property IsPublishMatch = new Property(21, Integer.class, "isPublishMatch", false, "IS_PUBLISH_MATCH");
        public final static Property IsOffical = new Property(22, Boolean.class, "isOffical", false, "IS_OFFICAL");
        public final static Property BackgroundUrl = new Property(23, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property Labels = new Property(24, String.class, "labels", false, "LABELS");
        /**
         * Isprivate is the only property with a primitive type, matching the NOT NULL column and
         * the unconditional bind and read of it below.
         */
        public final static Property Isprivate = new Property(25, boolean.class, "isprivate", false, "ISPRIVATE");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to the base class.
     */
    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GROUP_INFO", so
        // repeating the call on an existing table does nothing; with false, SQLite reports an
        // error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out ids that keep increasing
        // and are not reused after deletes. Booleans are stored as INTEGER 0 or 1, coordinates as
        // REAL, and ISPRIVATE is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUPID\" INTEGER," + // 1: groupid
                "\"NAME\" TEXT," + // 2: name
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"ICON\" TEXT," + // 4: icon
                "\"GROUPTYPE\" INTEGER," + // 5: grouptype
                "\"LEVEL\" INTEGER," + // 6: level
                "\"MEMBERNUMBER\" INTEGER," + // 7: membernumber
                "\"MATCHNUMBER\" INTEGER," + // 8: matchnumber
                "\"ISJOINED\" INTEGER," + // 9: isjoined
                "\"IS_PROMPT\" INTEGER," + // 10: isPrompt
                "\"CREATETIME\" INTEGER," + // 11: createtime
                "\"UPDATETIME\" INTEGER," + // 12: updatetime
                "\"OWNER\" INTEGER," + // 13: owner
                "\"QRCODE\" TEXT," + // 14: qrcode
                "\"LONGITUDE\" REAL," + // 15: longitude
                "\"LATITUDE\" REAL," + // 16: latitude
                "\"PROVINCE\" TEXT," + // 17: province
                "\"CITY\" TEXT," + // 18: city
                "\"AREA\" TEXT," + // 19: area
                "\"JOIN_AUDIT\" INTEGER," + // 20: joinAudit
                "\"IS_PUBLISH_MATCH\" INTEGER," + // 21: isPublishMatch
                "\"IS_OFFICAL\" INTEGER," + // 22: isOffical
                "\"BACKGROUND_URL\" TEXT," + // 23: backgroundUrl
                "\"LABELS\" TEXT," + // 24: labels
                "\"ISPRIVATE\" INTEGER NOT NULL );"); // 25: isprivate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error;
        // with true the statement is skipped quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // Resetting every parameter to NULL comes first because a prepared statement can be reused
        // for many entities; each null field below is then simply left unbound and written as
        // NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, and inserting NULL into the INTEGER PRIMARY KEY
        // column lets SQLite choose the next id, which updateKeyAfterInsert then stores in the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(2, groupid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        Integer grouptype = entity.getGrouptype();
        if (grouptype != null) {
            // Integer fields are widened to long for bindLong without loss, and readEntity narrows
            // them back with getInt.
            stmt.bindLong(6, grouptype);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(7, level);
        }
 
        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(8, membernumber);
        }
 
        Integer matchnumber = entity.getMatchnumber();
        if (matchnumber != null) {
            stmt.bindLong(9, matchnumber);
        }
 
        Boolean isjoined = entity.getIsjoined();
        if (isjoined != null) {
            // Booleans are stored as numbers, so true binds 1 and false binds 0. A null Boolean
            // leaves the column NULL, which readEntity turns back into null rather than false.
            stmt.bindLong(10, isjoined ? 1L: 0L);
        }
 
        Boolean isPrompt = entity.getIsPrompt();
        if (isPrompt != null) {
            stmt.bindLong(11, isPrompt ? 1L: 0L);
        }
 
        Long createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindLong(12, createtime);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(13, updatetime);
        }
 
        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(14, owner);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(15, qrcode);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Coordinates keep full double precision in the REAL column; a missing coordinate is
            // stored as NULL, not 0.0.
            stmt.bindDouble(16, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(17, latitude);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(18, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(19, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(20, area);
        }
 
        Integer joinAudit = entity.getJoinAudit();
        if (joinAudit != null) {
            stmt.bindLong(21, joinAudit);
        }
 
        Integer isPublishMatch = entity.getIsPublishMatch();
        if (isPublishMatch != null) {
            stmt.bindLong(22, isPublishMatch);
        }
 
        Boolean isOffical = entity.getIsOffical();
        if (isOffical != null) {
            stmt.bindLong(23, isOffical ? 1L: 0L);
        }
 
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(24, backgroundUrl);
        }
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(25, labels);
        }
        // getIsprivate returns a primitive boolean, so parameter 26 is bound on every call, which
        // keeps the NOT NULL constraint on ISPRIVATE satisfied.
        stmt.bindLong(26, entity.getIsprivate() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        // Performs the same field-to-parameter mapping as the DatabaseStatement overload above,
        // but binds directly on an SQLiteStatement. Any change to one overload has to be repeated
        // in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(2, groupid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        Integer grouptype = entity.getGrouptype();
        if (grouptype != null) {
            stmt.bindLong(6, grouptype);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(7, level);
        }
 
        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(8, membernumber);
        }
 
        Integer matchnumber = entity.getMatchnumber();
        if (matchnumber != null) {
            stmt.bindLong(9, matchnumber);
        }
 
        Boolean isjoined = entity.getIsjoined();
        if (isjoined != null) {
            stmt.bindLong(10, isjoined ? 1L: 0L);
        }
 
        Boolean isPrompt = entity.getIsPrompt();
        if (isPrompt != null) {
            stmt.bindLong(11, isPrompt ? 1L: 0L);
        }
 
        Long createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindLong(12, createtime);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(13, updatetime);
        }
 
        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(14, owner);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(15, qrcode);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(16, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(17, latitude);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(18, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(19, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(20, area);
        }
 
        Integer joinAudit = entity.getJoinAudit();
        if (joinAudit != null) {
            stmt.bindLong(21, joinAudit);
        }
 
        Integer isPublishMatch = entity.getIsPublishMatch();
        if (isPublishMatch != null) {
            stmt.bindLong(22, isPublishMatch);
        }
 
        Boolean isOffical = entity.getIsOffical();
        if (isOffical != null) {
            stmt.bindLong(23, isOffical ? 1L: 0L);
        }
 
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(24, backgroundUrl);
        }
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(25, labels);
        }
        // As in the other overload, this flag is always bound, as 1 or 0.
        stmt.bindLong(26, entity.getIsprivate() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id at column offset+0. isNull is checked first, so a NULL id gives null
        // instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor; with offset 10, name is
        // read from column 12. Each nullable column is tested with isNull so that SQL NULL becomes
        // Java null, and boolean columns are read as short and compared with 0, so any non-zero
        // value reads as true. isprivate skips the null test because its column is NOT NULL.
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // grouptype
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // membernumber
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // matchnumber
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isjoined
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isPrompt
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // createtime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // updatetime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // owner
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // qrcode
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // longitude
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // latitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // province
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // city
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // area
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // joinAudit
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // isPublishMatch
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isOffical
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // backgroundUrl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // labels
            cursor.getShort(offset + 25) != 0 // isprivate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Overwrites every field of an existing entity, in the same column order as the
        // constructor-based readEntity above. A NULL column sets the field to null, so no old
        // value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGrouptype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMembernumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMatchnumber(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsjoined(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsPrompt(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCreatetime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdatetime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setOwner(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setQrcode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLongitude(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLatitude(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setProvince(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCity(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setArea(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setJoinAudit(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setIsPublishMatch(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setIsOffical(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setBackgroundUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLabels(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // No isNull test is needed here: the column is NOT NULL, and the setter takes a primitive
        // boolean.
        entity.setIsprivate(cursor.getShort(offset + 25) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // rowId is the row id SQLite assigned to the insert. Because _id is an INTEGER PRIMARY
        // KEY, that is also the stored _id, so setting it makes the in-memory entity's key match
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupInfo entity) {
        // A null entity yields a null key here instead of an exception; hasKey below does not make
        // this check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GroupInfo entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert filled it
        // in after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
