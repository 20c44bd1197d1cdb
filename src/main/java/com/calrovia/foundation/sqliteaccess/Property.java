package com.calrovia.foundation.sqliteaccess;

/** A column of an entity's table: the served greenDAO property, named in query conditions. */
public class Property extends org.greenrobot.greendao.Property {

    /**
     * The arguments are the same as greenDAO's Property: ordinal is the column's position among
     * the entity's properties.
     */
    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
