/*
 * Opens the device database and upgrades its schema by running one migration class per version
 * step. onUpgrade loads DBMigrationHelper<N> by reflection for each N from oldVersion up to
 * newVersion - 1, so each helper moves the schema from N to N + 1. For example, going from 3 to 6
 * runs helpers 3, 4 and 5, in that order.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import android.content.Context;

import com.calrovia.component.devicemanager.database.entity.DaoMaster;
import com.calrovia.component.devicemanager.util.FileLogger;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.database.SQLiteDatabase;

public class UpgradeHelper extends DaoMaster.OpenHelper {

    public UpgradeHelper(Context context, String name) {
        super(context, name);
    }

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            // 逐个版本执行对应的 DBMigrationHelper<版本号>
            for (; oldVersion < newVersion; oldVersion++) {
                // A missing helper class stops the loop and the upgrade fails with an exception;
                // the later steps are skipped.
                AbstractMigrateHelper
                        upgradeHelper =
                        (AbstractMigrateHelper) Class.forName("com.calrovia.component.devicemanager.database.upgrade.DBMigrationHelper" + oldVersion).newInstance();
                if (upgradeHelper != null) {
                    upgradeHelper.onUpgrade(db);
                }
            }
        } catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException e) {
            // oldVersion still holds the step that failed, so the message names the version pair
            // being migrated.
            FileLogger.error("Could not migrate from schema from schema: " + oldVersion + " toBodyCompositionData " + (oldVersion + 1));
            e.printStackTrace();
            // Wrapping the exception passes the failure to the caller. SQL errors raised inside a
            // helper are not in the caught list, so they propagate unwrapped.
            throw new RuntimeException(e);
        }
    }
}
