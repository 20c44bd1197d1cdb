/*
 * Base for single-step schema migrations: each subclass applies its changes in onUpgrade, usually
 * through addColumn. addColumn first asks isColumnExist, which opens an empty query on the table
 * and checks the cursor's column names, and alters the table only when the column is absent.
 */
package com.calrovia.component.bloodpressuremanager.database.upgrade;

import android.database.Cursor;
import android.util.Log;

import com.tencent.wcdb.database.SQLiteDatabase;

public abstract class AbstractMigrateHelper {

    public abstract void onUpgrade(SQLiteDatabase database);

    /**
     * Rerunning this on a table that already has the column does nothing. String defaults are
     * quoted, but any other default is inserted as written, so it must be a valid SQL literal.
     */
    public static void addColumn(SQLiteDatabase database, String tableName, String columnName, Class<?> type, Object defaultValue) {
        if (!isColumnExist(database, tableName, columnName)) {
            // String is declared as TEXT; any other type uses its Java simple name as the SQL type,
            // so Integer yields an INTEGER-affinity column.
            String typeName = type.getSimpleName();
            try {
                if (String.class.getSimpleName().equals(typeName)) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " TEXT DEFAULT '" + defaultValue + "'");
                } else {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + typeName + " DEFAULT " + defaultValue);
                }

            } catch (Exception e) {
                Log.i("ABEN", "DatabaseUtil addColumn default e = " + e);
                e.printStackTrace();
            }
        }
    }

    public static boolean isColumnExist(SQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = null;
        boolean isExistColumn = false;
        // LIMIT 0 returns no rows, but the cursor still lists the table's column names, which
        // getColumnIndex searches.
        String sql = "SELECT * FROM " + tableName + " LIMIT 0";
        try {
            if (database != null) {
                cursor = database.rawQuery(sql, null);
                if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                    isExistColumn = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExistColumn;
    }
}
