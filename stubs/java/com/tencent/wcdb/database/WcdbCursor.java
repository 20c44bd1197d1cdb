// Stand-in part of Tencent WCDB: wraps an android.database.sqlite cursor as a com.tencent.wcdb.Cursor.
package com.tencent.wcdb.database;

import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;

final class WcdbCursor extends CursorWrapper implements Cursor {

    WcdbCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
