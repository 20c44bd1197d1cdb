// Stand-in for Tencent MTA's StatConfig (com.tencent.stat): settings are kept; nothing is reported.
package com.tencent.stat;

public final class StatConfig {

    private static boolean autoExceptionCaught;
    private static boolean debugEnable;

    private StatConfig() {
    }

    public static void setAutoExceptionCaught(boolean enabled) {
        autoExceptionCaught = enabled;
    }

    public static void setDebugEnable(boolean enabled) {
        debugEnable = enabled;
    }
}
