// Stand-in for Tencent MTA's StatService (com.tencent.stat): statistics calls are accepted and sent nowhere.
package com.tencent.stat;

import android.content.Context;

public final class StatService {

    private StatService() {
    }

    public static void setContext(Context context) {
    }
}
