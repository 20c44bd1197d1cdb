/*
 * Moves the schema from version 1 to 2 by adding the Remark column to BP_RECORD_ENTITY as TEXT
 * with an empty-string default.
 */
package com.calrovia.component.bloodpressuremanager.database.upgrade;

import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntityDao;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 1--->2
 * 更新BP_RECORD_ENTITY
 * // 添加字段 备注 Remark 《 String 》
 */

public class DBMigrationHelper1 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(SQLiteDatabase database) {

        AbstractMigrateHelper.addColumn(database, "BP_RECORD_ENTITY", BpRecordEntityDao.Properties.Remark.columnName, String.class, "");
    }
}
