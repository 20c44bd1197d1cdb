package com.calrovia.component.device.database.b;

import android.content.Context;

import com.calrovia.component.device.database.entity.DeviceDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Opens the device database; an upgrade adds the tables a newer schema has and keeps the stored
 * rows.
 */
public class MigrationOpenHelper extends DeviceDaoMaster.DeviceOpenHelper {

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // With IF NOT EXISTS an existing DEVICE_INFO2 keeps its rows and only missing tables are
        // created; columns added later to an existing table are not created by this.
        DeviceDaoMaster.createAllTables(db, true);
    }
}
