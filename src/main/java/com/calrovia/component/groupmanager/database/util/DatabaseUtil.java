package com.calrovia.component.groupmanager.database.util;

import android.database.Cursor;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * database utility.
 */
public class DatabaseUtil {

    /**
     * add new column in sql.
     */
    public static void addColumn(Database db, String tableName, String columnName) {
        if (null == db) {
            return;
        }

        // Skipping an existing column keeps the upgrade repeatable, since ALTER TABLE ADD COLUMN
        // fails on a duplicate name.
        if (hasColumn(db, tableName, columnName)) {
            return;
        }

        try {
            // The column is added with no type or default, so existing rows read null for it.
            String updateSQL = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName;
            db.execSQL(updateSQL);
        } catch (Exception e) {
            Log.i("ABEN", "DatabaseUtil addColumn e = "+e);
            e.printStackTrace();
        }
    }

    /**
     * add new column with a default value in sql.
     */
    public static void addColumnWithDefault(Database db, String tableName, String columnName, Class<?> type, Object defaultValue) {
        // This method has no null check on db, but hasColumn returns false for null, so execSQL
        // would then be reached.
        if (hasColumn(db, tableName, columnName)) {
            return;
        }

        String typeName = type.getSimpleName();
        try {
            // Only String defaults are quoted: "abc" becomes TEXT DEFAULT 'abc', while the Integer 1
            // becomes INTEGER DEFAULT 1.
            if (String.class.getSimpleName().equals(typeName)) {
                String updateSQL = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " TEXT DEFAULT " + "'" + defaultValue + "'";
                db.execSQL(updateSQL);
            } else {
                String updateSQL = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + typeName + " DEFAULT " + defaultValue;
                db.execSQL(updateSQL);
            }
        } catch (Exception e) {
            Log.i("ABEN", "DatabaseUtil addColumn default e = "+e);
            e.printStackTrace();
        }
    }

    /**
     * check if column exist.
     *
     * @param db         sql
     * @param tableName  tableName
     * @param columnName columnName
     * @return true: column exist. false: not exist
     */
    public static boolean hasColumn(Database db, String tableName, String columnName) {
        boolean has = false;
        Cursor cursor = null;

        try {
            if (null != db) {
                // LIMIT 0 reads the column layout without fetching any rows.
                cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
                if (null != cursor && cursor.getColumnIndex(columnName) != -1) {
                    has = true;
                }
            }
        } catch (Exception e) {
            // do nothing.
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return has;
    }

}
