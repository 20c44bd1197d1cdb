/*
 * Runs schema migrations when the stored version is older than the current one, with one helper
 * per version step. For each i from oldVersion up to newVersion−1, it loads DBMigrationHelper plus
 * i by reflection and applies it, so going from 1 to 3 runs helpers 1 then 2.
 */
package com.calrovia.component.bloodpressuremanager.database.upgrade;

import android.content.Context;

import com.calrovia.component.bloodpressuremanager.database.module.DaoMaster;
import com.tencent.wcdb.database.SQLiteDatabase;

public class UpgradeHelper extends DaoMaster.OpenHelper {


    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (int i = oldVersion; i < newVersion; i++) {
                AbstractMigrateHelper migrateHelper = (AbstractMigrateHelper) Class.forName("com.calrovia.component.bloodpressuremanager.database.upgrade.DBMigrationHelper" + i).newInstance();
                if (null != migrateHelper) {
                    migrateHelper.onUpgrade(db);
                }
            }
        } catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
