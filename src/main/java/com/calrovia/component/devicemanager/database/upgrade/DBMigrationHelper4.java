/*
 * Adds a nullable TEXT column VENDER_ID to the DEVICE table as one migration step.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper4 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"VENDER_ID\" TEXT");
    }
}
