/*
 * Builds a version-14 database file by hand with the platform SQLiteDatabase, then opens it
 * through LSDevOpenHelper so that its upgrade runs. The test checks that the existing SPORT_ITEM
 * row survives, that it reads an empty DEVICE_MODEL, and that the stored version ends at 15.
 */
package gz.calrovia.weidong.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wcdb.Cursor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSDevOpenHelperTest {

    @Test
    public void upgradeFromVersion14KeepsSportItemsAndGivesThemAnEmptyDeviceModel() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("calrovia-db");
        // The databases directory may not exist yet under Robolectric, and openOrCreateDatabase
        // needs it to.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE SPORT_ITEM (ID TEXT PRIMARY KEY NOT NULL, USER_ID TEXT)");
        // Two more tables of the old schema are created empty; only SPORT_ITEM is checked after
        // the upgrade.
        old.execSQL("CREATE TABLE HEART_RATE_ANALYSIS (_id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE SPORT_HEART_RATE_ANALYSIS (_id INTEGER PRIMARY KEY)");
        old.execSQL("INSERT INTO SPORT_ITEM (ID, USER_ID) VALUES (?, ?)", new Object[]{"a", "7"});
        old.setVersion(14);
        // The file is closed at version 14 before the helper opens it.
        old.close();

        LSDevOpenHelper helper = new LSDevOpenHelper(app, "calrovia-db", null);
        // The first getWritableDatabase opens the file and runs the upgrade from its stored
        // version 14.
        Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT USER_ID, DEVICE_MODEL FROM SPORT_ITEM WHERE ID = ?", new String[]{"a"});

        assertTrue(cursor.moveToFirst());
        assertEquals("7", cursor.getString(0));
        // The new column reads as an empty string for the old row, not as null.
        assertEquals("", cursor.getString(1));
        cursor.close();
        assertEquals(15, helper.getWritableDatabase().getVersion());
        helper.close();
    }
}
