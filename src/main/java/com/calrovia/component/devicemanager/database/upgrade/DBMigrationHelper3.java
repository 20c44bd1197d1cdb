/*
 * Adds a nullable TEXT column PRODUCT_PROPERTIES to the DEVICE table as one migration step.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper3 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"PRODUCT_PROPERTIES\" TEXT");
    }
}
