/*
 * Rebuilds the USER table to add a WAIST column with default 0. It also adds an index on
 * post.USER_ID and a USERNAME column on USER.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper0 extends AbstractMigrateHelper {
    @Override
    public void onUpgrade(Database db) {
        db.execSQL("CREATE TABLE \"USER2\" (\"ID\" TEXT PRIMARY KEY NOT NULL ,\"NAME\" TEXT,\"BIRTHDAY\" INTEGER,\"MOBILE\" TEXT,\"SEX\" INTEGER NOT NULL ,\"HEIGHT\" INTEGER NOT NULL ,\"WEIGHT\" REAL NOT NULL ,\"WAIST\" REAL NOT NULL DEFAULT 0);");
        // WAIST is left out of the column list, so every copied row gets its default 0.
        db.execSQL("INSERT INTO USER2 (ID, NAME, BIRTHDAY, MOBILE, SEX,  HEIGHT, WEIGHT) " +
                "  SELECT ID, NAME, BIRTHDAY, MOBILE, SEX,  HEIGHT, WEIGHT FROM USER;");
        db.execSQL("DROP TABLE USER");
        // This must run after the drop, because the name USER only becomes free once the old table
        // is gone.
        db.execSQL("ALTER TABLE USER2 RENAME TO USER");
        db.execSQL("CREATE INDEX IDX_post_USER_ID ON post (USER_ID);");
        // SQLite matches table names case-insensitively, so user here is the table just renamed
        // from USER2.
        db.execSQL("ALTER TABLE user ADD COLUMN USERNAME TEXT");
    }
}
