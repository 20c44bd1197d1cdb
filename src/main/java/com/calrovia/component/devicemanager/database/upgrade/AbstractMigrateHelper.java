/*
 * Base type for one schema migration step, applied through onUpgrade on an open database.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * 数据库升级接口
 */

public abstract class AbstractMigrateHelper {

    public abstract void onUpgrade(Database db);
}
