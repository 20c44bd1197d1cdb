package com.calrovia.foundation.sqliteaccess.util;

import android.database.Cursor;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * Schema helpers for upgrades; every failure is logged and swallowed, so callers cannot tell
 * whether a column was added.
 */
public class DatabaseUtils {
    /**
     * 添加列
     * @param tableName   表名
     * @param columnName  列名
     */
    public static void addColumn(Database db, String tableName, String columnName){
        // Skipped when the column already exists, so repeated upgrades do not fail on a duplicate
        // column.
        if(db != null && !isColumnExist(db,tableName,columnName)){
            try {
                StringBuilder statementSQL = new StringBuilder("ALTER TABLE ");//准备工作
                statementSQL.append(tableName);
                statementSQL.append(" ADD COLUMN ");

                // No type or default is given, so the column is added with no declared type and
                // existing rows get NULL.
                statementSQL.append(columnName);
                db.execSQL(statementSQL.toString());

            }catch (Exception e){
                Log.i("ABEN", "DatabaseUtil addColumn e = "+e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加列到table
     *
     * @param db          数据库
     * @param tableName   表名
     * @param columnName  列名
     * @param columnClass 列名类型  例如 String.class int.class
     * @param defaultValue  默认值
     */
    public static void addColumn(Database db, String tableName, String columnName, Class<?> columnClass, Object defaultValue) {
        // A null db gives false here, and the later execSQL then throws and is caught and logged.
        if(isColumnExist(db,tableName,columnName)){
            return;
        }

        // The Java simple name becomes the SQL type, e.g. int.class gives "int"; String.class
        // is declared as TEXT.
        String typeName = columnClass.getSimpleName();

        try {
            StringBuilder statementSQL = new StringBuilder("ALTER TABLE ");//准备工作
            statementSQL.append(tableName);
            statementSQL.append(" ADD COLUMN ");


            if(String.class.getSimpleName().equals(typeName)){
                statementSQL.append(columnName);
                statementSQL.append(" ");
                statementSQL.append("TEXT");
                statementSQL.append(" DEFAULT ");
                // A String default is quoted, e.g. "ADD COLUMN name TEXT DEFAULT 'abc'"; other
                // types are appended raw, so a null default yields "DEFAULT null".
                statementSQL.append("'").append(defaultValue).append("'");
            }else {
                statementSQL.append(columnName);
                statementSQL.append(" ");
                statementSQL.append(typeName);
                statementSQL.append(" DEFAULT ");
                statementSQL.append(defaultValue);
            }

            db.execSQL(statementSQL.toString());
        } catch (Exception e) {
            Log.i("ABEN","DatabaseUtil addColumn default e = "+e);
            e.printStackTrace();
        }
    }


    /**
     * 判断某数据库中某表中的某列是否存在
     *
     * @param tableName 表名
     * @param columnName  列名
     */
    public static boolean isColumnExist(Database db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        if (db != null) {
            try {
                // LIMIT 0 returns no rows but still exposes the table's column names.
                String sql = "SELECT * FROM " + tableName + " LIMIT 0";
                //其中0代表查询0行，这样可以避免不必要的性能问题
                cursor = db.rawQuery(sql, null);
                result = cursor != null && cursor.getColumnIndex(columnName) != -1;
            } catch (Exception e) {
                // A missing table or a bad query counts as "column absent", so addColumn then
                // attempts the ALTER and logs its failure.
                result = false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return result;
    }
}
