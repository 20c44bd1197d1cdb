/*
 * Adds a nullable INTEGER column IS_FOREIGN to the DEVICE table as one migration step.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper6 extends AbstractMigrateHelper{

    @Override
    public void onUpgrade(Database db) {
        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"IS_FOREIGN\" INTEGER");
    }
}
