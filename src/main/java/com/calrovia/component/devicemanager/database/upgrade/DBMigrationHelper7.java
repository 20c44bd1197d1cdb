/*
 * Adds a nullable TEXT column SIMPLE_NAME to the DEVICE table as one migration step.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper7 extends AbstractMigrateHelper {
    @Override
    public void onUpgrade(Database db) {
        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"SIMPLE_NAME\" TEXT");
    }
}
