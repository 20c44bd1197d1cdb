/*
 * Handles the DAO classes one by one in the order passed. Each table name and column list comes
 * from a DaoConfig, and the class's static createTable(Database, boolean) is called by reflection.
 * A table that does not exist yet is only created, and columns found only in the old table are
 * lost.
 */
package com.calrovia.component.groupmanager.database.util;

import android.text.TextUtils;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Brings a table to its DAO's current schema and keeps its rows: the old table is renamed, the
 * DAO creates the new one, the columns both have are copied over and the old table is dropped.
 */
public class MigrationHelper {

    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            // An empty list means the table does not exist, and it decides both the rename and the
            // copy below.
            List<String> oldColumns = getColumns(db, table);
            // Clears a temp table left by an earlier interrupted migration, so the rename below
            // does not fail on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            createTable(db, daoClass);
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> common = new ArrayList<>();
            // Example: old columns _id, MSG_ID, OLD_COL and new columns _id, MSG_ID, GROUP_ID copy
            // _id and MSG_ID; GROUP_ID starts empty, and OLD_COL goes with the temp table.
            for (String column : Arrays.asList(config.allColumns)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + tempTable + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            // LIMIT 0 returns no rows, but the cursor still lists the table's column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            columns.addAll(Arrays.asList(cursor.getColumnNames()));
            cursor.close();
        }
        return columns;
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Passing false asks for a plain CREATE TABLE; no table of that name exists at this
            // point, since it was either absent or just renamed.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No createTable in " + daoClass.getName(), e);
        }
    }
}
