// Stand-in for Tencent WCDB's com.tencent.wcdb.SQLException (its own unchecked SQL error type,
// apart from android.database.SQLException, as the app's multi-catches need).
package com.tencent.wcdb;

public class SQLException extends RuntimeException {

    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
