/*
 * Adds a nullable TEXT column BIND_TIME to the DEVICE table as one migration step.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper2 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"BIND_TIME\" TEXT");
    }
}
