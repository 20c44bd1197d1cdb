/*
 * Defines one schema step that a migration runner applies to an open database.
 */
package com.calrovia.component.bloodsugarmanager.database.migration;

import com.tencent.wcdb.database.SQLiteDatabase;

public abstract class DatabaseMigration {
    public abstract void migrate(SQLiteDatabase db);
}
