/*
 * Adds a nullable TEXT column IMG_URL to the DEVICE table as one migration step.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper1 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"IMG_URL\" TEXT");
    }
}
