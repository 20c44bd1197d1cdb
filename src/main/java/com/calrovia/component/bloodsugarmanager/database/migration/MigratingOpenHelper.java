/*
 * Opens the blood sugar database and upgrades it by running one reflectively loaded migration per
 * version step.
 */
package com.calrovia.component.bloodsugarmanager.database.migration;

import android.content.Context;

import com.calrovia.component.bloodsugarmanager.database.module.DaoMaster;
import com.tencent.wcdb.database.SQLiteDatabase;

public class MigratingOpenHelper extends DaoMaster.OpenHelper {

    public MigratingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    //数据库升级
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Each version gap maps to a class named with the old version number; upgrading 2 to 4
            // runs DBMigrationHelper2 and then DBMigrationHelper3, each built with its no-argument
            // constructor.
            for (int i = oldVersion; i < newVersion; ++i) {
                String migrationName = "com.calrovia.component.bloodpressuremanager.database.upgrade.DBMigrationHelper" + i;
                DatabaseMigration migration = (DatabaseMigration) (Class.forName(migrationName).newInstance());
                if (migration != null) {
                    migration.migrate(db);
                }
            }
        } catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException e){
            e.printStackTrace();
            // A step that cannot be found, built or cast stops the whole upgrade by being rethrown
            // unchecked.
            throw new RuntimeException("Database migration step could not be loaded", e);
        }
    }
}
