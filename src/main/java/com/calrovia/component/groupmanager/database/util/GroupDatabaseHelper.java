/*
 * Opens the group database and upgrades its schema one version at a time when the stored version
 * is older than the current one. onUpgrade walks every version from oldVersion to newVersion and
 * applies the step for each number, so an upgrade from 2 to 7 runs steps 3, 4, 5, 6 and 7 in that
 * order. The GROUP_INFO migration steps fall back to dropping and recreating that table if
 * migration throws, and the column steps add a column only when it is missing.
 */
package com.calrovia.component.groupmanager.database.util;

import android.content.Context;
import android.database.SQLException;

import com.calrovia.component.groupmanager.database.module.DaoMaster;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfoDao;
import com.calrovia.component.groupmanager.database.module.GroupInfoDao;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfoDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * database helper.
 * Use it when version change or open sql.
 */
public class GroupDatabaseHelper extends DaoMaster.OpenHelper {

    public GroupDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Wraps the wcdb handle in the Database type that the DAO classes and DatabaseUtil accept.
        Database standardDatabase = new StandardDatabase(db);
        // The loop includes oldVersion itself; for example, old 4 and new 6 runs case 4 again,
        // then 5 and 6, so each step has to cope with a schema that may already have it.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 3:
                    // update
                    migrateGroupInfoToVersion3(standardDatabase);
                    break;
                case 4:
                    // update
                    migrateGroupInfoToVersion4(standardDatabase);
                    break;
                case 5:
                    // new table
                    createGroupMessageTable(standardDatabase);
                    break;
                case 6:
                    // add isOffical backgroundUrl labels
                    addGroupInfoColumns(standardDatabase);
                    break;
                case 7:
                    // add private
                    addEnterpriseTableAndColumns(standardDatabase);
                    break;
                // Versions with no schema change, such as 1 and 2, do nothing here.
                default:
                    break;
            }
        }
    }

    /**
     * If migration throws, GROUP_INFO is dropped and recreated empty, which discards its rows; any
     * failure of that fallback is ignored.
     */
    private void migrateGroupInfoToVersion3(Database db) {
        try {
            MigrationHelper.migrate(db, GroupInfoDao.class);
        } catch (SQLException | com.tencent.wcdb.SQLException e) {
            try {
                GroupInfoDao.dropTable(db, true);
                GroupInfoDao.createTable(db, true);
            } catch (Exception e1) {
                // do nothing
            }
        }
    }

    /**
     * Uses the same migrate-or-recreate logic as the version 3 step, run again for the version 4
     * schema.
     */
    private void migrateGroupInfoToVersion4(Database db) {
        try {
            MigrationHelper.migrate(db, GroupInfoDao.class);
        } catch (SQLException | com.tencent.wcdb.SQLException e) {
            try {
                GroupInfoDao.dropTable(db, true);
                GroupInfoDao.createTable(db, true);
            } catch (Exception e1) {
                // do nothing
            }
        }
    }

    private void createGroupMessageTable(Database db) {
        GroupMessageInfoDao.createTable(db, true);
    }

    private void addGroupInfoColumns(Database db) {
        // Each addColumn call checks hasColumn first, so a column that already exists is skipped;
        // the columns are added with no declared type or default.
        DatabaseUtil.addColumn(db, "GROUP_INFO", GroupInfoDao.Properties.IsOffical.columnName);
        DatabaseUtil.addColumn(db, "GROUP_INFO", GroupInfoDao.Properties.BackgroundUrl.columnName);
        DatabaseUtil.addColumn(db, "GROUP_INFO", GroupInfoDao.Properties.Labels.columnName);
    }

    private void addEnterpriseTableAndColumns(Database db) {
        EnterpriseGroupInfoDao.createTable(db, true);
        DatabaseUtil.addColumn(db, "GROUP_INFO", GroupInfoDao.Properties.Isprivate.columnName);
        // Existing GROUP_MESSAGE_INFO rows pick up 1 from the column default, because Integer
        // produces "ADD COLUMN <name> Integer DEFAULT 1".
        DatabaseUtil.addColumnWithDefault(db, "GROUP_MESSAGE_INFO", GroupMessageInfoDao.Properties.GroupType.columnName, Integer.class, 1);
    }

}
