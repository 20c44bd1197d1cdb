// Stand-in for Tencent WCDB's com.tencent.wcdb.Cursor: the app's cursors are Android cursors
// handed on from android.database.sqlite.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
