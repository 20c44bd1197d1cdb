/*
 * Adds two nullable INTEGER columns, IS_ACTIVE and LAST_DATA_TIME, to the DEVICE table as one
 * migration step. Existing rows hold null in both.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * @Description: 添加设备活跃状态字段
 **/
public class DBMigrationHelper5 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"IS_ACTIVE\" INTEGER");

        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"LAST_DATA_TIME\" INTEGER");
    }
}
